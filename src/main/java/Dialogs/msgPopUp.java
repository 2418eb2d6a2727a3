/*
 * Simple frame titled "PL/PDF" with a message label above an OK button. showMsg sets the text and
 * shows the frame; OK or the close button hides it. It has no owner window and disables nothing.
 */
package Dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

// simple dialog
public class msgPopUp extends JFrame {
    
    JLabel msg;
    JButton ok;
    Font arial12;
    
    public msgPopUp(){
        super("PL/PDF");
        setLayout(new GridLayout(2,1));
        // pack() uses this fixed preferred size, so the frame is 150 by 50 whatever the text.
        setPreferredSize(new Dimension(150,50));
        arial12 = new Font("Arial",Font.PLAIN,12);
        msg = new JLabel();
        msg.setFont(arial12);
        
        ok = new JButton("OK");
        ok.setActionCommand("O");
        ok.setFont(arial12);
        ok.addActionListener(new LocalActionListener());
        
        add(msg);
        add(ok);
        
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }    
    
    public void showMsg (String Msg){
        msg.setText(Msg);
        pack();
        setVisible( true );
    }
    void hidePopUp(){
        setVisible(false);}
    class LocalActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
          hidePopUp();
        }
        
    }
}
