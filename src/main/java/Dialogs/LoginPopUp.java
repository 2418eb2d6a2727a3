/*
 * Builds the login window, with rows for host, port, SID, user and password plus Connect and
 * Cancel, prefilled from a config file in the work folder when it can be read. Connect hands the
 * fields to DBConnect and tries a normal-user connection. On success it creates the MainScreen as
 * Main.manager and swaps the windows; otherwise it shows a red error line. Cancel, like closing
 * the window, ends the program.
 */
package Dialogs;

import common.DBConnect;
import common.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * creates a simple popup window,
 * handles login and connection logic
 **/ 
public
class LoginPopUp extends JFrame {
private
JButton ConnectBut, OfflineBut;

private
JLabel  ErrMsgLabel,
        HostLabel,
        UserLabel,
        PassLabel ;
    
private
JTextField HostField, UserField;

private
JPasswordField PassField;

private
JPanel  LineHost,
        LineUserName,
        LinePassword,
        LineButtons,
        LineErrMsg,
        LineNull;

private
LocalActionListener LocalAL;
private
File conf;
    
/**
 * Set true only after connectAsNormalUser returns without an SQLException; starts false.
 */
boolean CSucces;
    
/**
 * Shared 80 by 20 preferred size of the Host and Port labels.
 */
Dimension labelSize;

private
JLabel  PortLabel;
    
private
JTextField  Port;

private
JLabel  SIDLabel;

private
JTextField  SID;

private
JPanel  LinePortSID;
JPanel psection;

private
JButton CancelBut;

public 
LoginPopUp(String name){
    super(name);
    this.setLayout(new BorderLayout());
    this.setMaximumSize(new Dimension(100,150));
    this.setLocation(120, 120);
    LocalAL = new LocalActionListener();
    // Resolves to Main.uDir, then work, then ttfload.cfg, joined by Main.separator.
    conf = new File(Main.uDir+Main.separator+"work"+Main.separator+"ttfload.cfg");
    CSucces = false;
    labelSize = new Dimension(80,20);
    
    
    this.add("North", new plpdfLogo());
    
    psection = new JPanel();
    // Seven rows, one per panel added below in order: spacer, host, port and SID, user, password,
    // buttons, message.
    psection.setLayout(new GridLayout(7, 1));
    
        
        // start inner panel management
    LineNull = new JPanel();
    psection.add(LineNull);
        // end inner panel management
        
        // add host fields
    LineHost = new JPanel();
    LineHost.setLayout(new FlowLayout());
    HostLabel = new JLabel("Host: ");
    HostLabel.setFont(Main.arial12);
    HostLabel.setPreferredSize(labelSize);
    HostField = new JTextField(30);
    HostField.addActionListener(LocalAL);
    // Enter in the Host field connects, as Connect does; its text is not the command.
    HostField.setActionCommand("C");
    HostField.setText("localhost");
    LineHost.add(HostLabel);
    LineHost.add(HostField);
    psection.add(LineHost);
        // end host
    
        // start port and SID fields
    LinePortSID = new JPanel();
    LinePortSID.setLayout(new FlowLayout());
    PortLabel = new JLabel("Port:");
    PortLabel.setFont(Main.arial12);
    PortLabel.setPreferredSize(labelSize);
    Port = new JTextField(10);
    // Default port, replaced by the second config line when present.
    Port.setText("1521");
    SIDLabel = new JLabel("SID:");
    SIDLabel.setFont(Main.arial12);
    SIDLabel.setPreferredSize(new Dimension(94,20));
    SIDLabel.setBorder(BorderFactory.createEmptyBorder(0,50,0,0));
    SID = new JTextField(10);
    LinePortSID.add(PortLabel);
    LinePortSID.add(Port);
    LinePortSID.add(SIDLabel);
    LinePortSID.add(SID);
    psection.add(LinePortSID);
        // end port and SID
    
        // start username fields
    LineUserName = new JPanel();
    UserLabel = new JLabel("Username: ");
    UserLabel.setFont(Main.arial12);
    UserField = new JTextField(30);
    UserLabel.setPreferredSize(new Dimension(80,10));
    LineUserName.add(UserLabel);
    LineUserName.add(UserField);
    psection.add(LineUserName);
        // end username
    
        // start password
    LinePassword = new JPanel();
    PassLabel = new JLabel("Password: ");
    PassLabel.setFont(Main.arial12);
    PassField = new JPasswordField(30);
    PassLabel.setPreferredSize(new Dimension(80,10));
    LinePassword.add(PassLabel);
    PassField.setEchoChar('*');
    LinePassword.add(PassField);
    psection.add(LinePassword);
        // end password
    
        // start buttons
    LineButtons = new JPanel();
    ConnectBut = new JButton("Connect");
    ConnectBut.setFont(Main.arial12);
    LineButtons.add(ConnectBut);
    ConnectBut.addActionListener(LocalAL);
    CancelBut = new JButton("Cancel");
    // The listener switches on the first character of the command, so X picks the exit case, while
    // Connect's default command, its label, picks C.
    CancelBut.setActionCommand("X");
    CancelBut.setFont(Main.arial12);
    LineButtons.add(CancelBut);
    CancelBut.addActionListener(LocalAL);
    psection.add(LineButtons);
        // end buttons

        // start message status
    LineErrMsg = new JPanel();
    ErrMsgLabel = new JLabel();
    ErrMsgLabel.setForeground(Color.RED);
    LineErrMsg.add(ErrMsgLabel);
    psection.add(LineErrMsg);
        // end message status


    this.add("South", psection);
    // Closing the login window ends the whole program, not just this frame.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    
    // Reads lines in a fixed order: host, port, SID, user, then a log flag; the password is never
    // read from the file. If the file is missing or runs short, the exception is ignored. Fields
    // already set keep their file values, and the rest keep the defaults above.
    try (Scanner sc = new Scanner(conf)) {

        HostField.setText(sc.nextLine());
        Port.setText(sc.nextLine());
        SID.setText(sc.nextLine());
        UserField.setText(sc.nextLine());
        // Logging is on only when the fifth line is exactly Log; any other text turns it off.
        Main.logStatus = sc.nextLine().compareTo("Log")==0;
        }
        catch(Exception ex){
        }
    }

/**
 * Main.manager must be assigned before this runs, since it is shown here.
 */
public
void close(){
    this.setVisible(false);
    Main.manager.setVisible(true);
    }

public
void Exit(){
    System.exit(0);
    }

/**
 * Builds a String by appending each char in turn; an empty array gives an empty string.
 */
private
String toStr(char[] chars){
    String result = new String();
    for(int i = 0; i<chars.length ; i++)
        result = result+chars[i];
        
    return result;
    }

class LocalActionListener implements ActionListener{
    public 
    void actionPerformed(ActionEvent e) {
        switch(e.getActionCommand().charAt(0)){
            case 'C':{
                try{
                    try {
                        // All settings are handed to DBConnect first; only then is the connection
                        // attempted.
                        DBConnect.createURL(HostField.getText(), Port.getText(), SID.getText());
                        DBConnect.setUser(UserField.getText());
                        DBConnect.setPass(PassField.getPassword());
                    
                        DBConnect.connectAsNormalUser();
                        CSucces = true;
                    }
                    catch(SQLException ex){
                        // An SQLException is the only failure caught here; other exceptions still
                        // pass through the finally block, which shows the error message before
                        // they propagate.
                        CSucces = false;
                    }
                }finally{
                    // The MainScreen is created and packed before close, which makes it visible.
                    if(CSucces){
                        Main.manager = new MainScreen("PL/PDF TTF Loader");
                        Main.manager.pack();
                        close();
                        }
                    else
                        ErrMsgLabel.setText("Connection Failed!");
                    }
                }
                break;
            
            case 'X':
                CSucces = false;
                Exit();
                break;
            }
        }
    }
}
