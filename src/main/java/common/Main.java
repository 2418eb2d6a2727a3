/*
 * Starts the program: fills public static fields with shared settings such as a 12-point Arial
 * font, the working directory, the file separator and two command prefixes, then builds and shows
 * the login dialog.
 */
package common;

import Dialogs.LoginPopUp;
import Dialogs.MainScreen;

import java.awt.Font;
import java.awt.Point;

public class Main {

    public static Point pt;
    public static Font arial12;
    public static LoginPopUp login;
    public static MainScreen manager;
    public static String uDir;
    public static String OS;
    public static String UniGen;
    public static String nonUniGen;
    public static String separator;
    public static boolean logStatus;

    public static void main(String[]    args) throws InterruptedException {
    
        logStatus=true;
        pt=new     Point();
        arial12=new     Font("Arial",Font.PLAIN,12);
        uDir=System.getProperty("user.dir");
        separator=System.getProperty("file.separator");
        // The prefixes end in a space so a file argument can be appended.
        UniGen="ttf2ufm.exe -a ";
        nonUniGen="ttf2pt1.exe -a ";

        
        login=new     LoginPopUp("Connection Information");
        // pack sizes the dialog to its contents before it is shown.
        login.pack();
        login.setVisible(true);
                
    }
}
