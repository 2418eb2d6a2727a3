/*
 * Small frame that shows a title and message above an OK button and acts as a modal message for a
 * MainScreen. showMsg fills in and packs the frame, shows it and disables the given screen. OK
 * hides the frame and re-enables and shows that screen. The close button does nothing, so OK is
 * the only way to dismiss it.
 */
package Dialogs;

import common.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

// MessageWindow with an Ok button
public class MessagePopUp extends JFrame {
    
    JTextArea msg;
    JButton ok;
    Font arial11;
    
    JPanel JMSG;
    JPanel JOK;
    
        /**
         * Set by showMsg and used by hidePopUp, so showMsg must be called first.
         */
        MainScreen cr; //current Reference
        
    public MessagePopUp(){
        super("");
        setLayout(new BorderLayout());
        // The position is read from Main.pt only once, when the frame is constructed.
        setLocation(Main.pt.x+200, Main.pt.y+180);
        setMinimumSize(new Dimension(240,120));
        
        arial11 = new Font("Arial",Font.PLAIN,11);
        msg = new JTextArea();
        msg.setFont(arial11);
        // Color.getColor reads the "myGray" system property and falls back to the given RGB value
        // when it is absent.
        msg.setBackground(Color.getColor("myGray",15658734));
        msg.setEditable(false);
        msg.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        JMSG = new JPanel();
        JMSG.setLayout(new FlowLayout());
        JMSG.add(msg);
        
        ok = new JButton("OK");
        ok.setActionCommand("O");
        ok.setFont(arial11);
        ok.addActionListener(new LocalActionListener());
        ok.setPreferredSize(new Dimension(80,25));
        
        JOK = new JPanel();
        JOK.setLayout(new FlowLayout());
        JOK.add(ok);
        
        add("North",JMSG);
        add("South",JOK);
        
        setResizable(false);
        // Keeps the owner disabled until OK is pressed, because only hidePopUp re-enables it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }    
    
    public void showMsg (String Title, String Msg, MainScreen cr){
        setTitle(Title);
        msg.setText(Msg);
        pack();
        setVisible( true );
        this.cr = cr;
        cr.setEnabled(false);
    }
    void hidePopUp(){
        setVisible(false);
        cr.setEnabled(true);
        cr.setVisible(true);
    }
    class LocalActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
          hidePopUp();
        }
        
    }
}
