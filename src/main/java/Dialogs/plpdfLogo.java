/*
 * White panel holding an image loaded from the classpath, which the main window places at its top.
 * createImageIcon prints a message and returns null when the resource is missing, leaving the
 * label without an image.
 */
package Dialogs;

import java.awt.Color;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class plpdfLogo extends JPanel {

JLabel picture;
JPanel jp;
JTextArea text;


public plpdfLogo(){
        
        super();
        
        picture = new JLabel(createImageIcon("/plpdf_mid2.jpg"));
        picture.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        this.setBackground(Color.WHITE);
        this.add(picture);
    }
    
       protected static ImageIcon createImageIcon(String path) {
        // The leading slash resolves the path from the classpath root, not from this class's
        // package.
        URL imgURL = plpdfLogo.class.getResource(path);
        if (imgURL != null) {return new ImageIcon(imgURL);} 
        else {System.err.println("Couldn't find file: " +  path);return null;}
    }
    
    
}
