/*
 * Builds the non-resizable main window, where the user picks a TrueType font file, chooses Unicode
 * or non-Unicode mode and an encoding, and loads the font into a database over JDBC. Adding a font
 * runs a cache-clearing batch file and starts an external generator that writes a metric file into
 * the work directory. It then polls until that file's size settles, inserts the font bytes and the
 * metric data, and calls a stored procedure with the chosen encoding. Progress goes to an
 * on-screen text pane and, while Main.logStatus is set, to a log file that the constructor opens
 * for appending. Every button, radio button and the check box reports to one listener that
 * dispatches on the first character of its action command. Exiting writes a config file and ends
 * the JVM.
 */
package Dialogs;

import common.DBConnect;
import common.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.GregorianCalendar;
import java.util.Scanner;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

//*********************************************************************
//
// CLASS MainScreen
//	Main screen, Main Window - user defined Windows
//
//*********************************************************************

public class MainScreen extends JFrame   {


    /**
     * Shown by the Browse button; update() later reads the chosen file from it.
     */
    FileChooser FChoose;
    /**
     * File to load; LoadFont replaces it with the text field's path whenever the two differ.
     */
    File FontFile;
    /**
     * Metric file being read; after the wait loop it points at the .ufm or .afm output, and in
     * Unicode mode it is later switched to the .afm.
     */
    File MetricFileP;
    File LogFile;
    LocalActionListener LocalAL;
    /**
     * Scanner over the metric file, shared by the wait loop and the row inserts; it is closed
     * before every reopen and again in LoadFont's finally block.
     */
    Scanner sc;
    /**
     * Stays null when the constructor cannot open the log file, which is why addLog and Exit test
     * it.
     */
    FileWriter LogFileW;
    String FontName;
    /**
     * Command prefix that the launch path concatenates directly with the quoted font and output
     * paths.
     */
    String GeneratorProg;
    /**
     * Full text of the log pane, rebuilt on every addLog and emptied by clearLog.
     */
    String log;
    /**
     * Outcome flag for LoadFont, set separately for the cache step and for the load itself.
     */
    boolean succes;
    /**
     * Chooses the .ufm or .afm extension and the metric column, and whether the .afm is also
     * stored.
     */
    boolean unicode;
    
    JPanel Up;
    JPanel LineNull;
    JPanel LogEnable;
    JPanel LineLocation;
    JPanel LineUnicode;
    JPanel LineEncoding;
    JPanel LogArea;
    JPanel LineAdd;
    JPanel psection;

    JLabel LocLabel;
    JLabel EncLabel;
    JLabel LogLabel;
    
    JTextPane logStatus;
    
    JTextField FontLocation;
    ButtonGroup UnicodeButtonGroup;

    JButton BrowseButton;
    JButton ExitButton;
    JButton AddButton;
    
    JRadioButton URButton;
    JRadioButton NURButton;
    
    JComboBox DEncodings;
    
    
    JCheckBox LogEnableCheck;
    
     //PopUpWindow
     MessagePopUp msgpp;
    
    
	// konstruktor, creates main window container
    public MainScreen(String name)   {
        
        super(name);
        
        setLayout(new BorderLayout());
        setResizable(false);
        setLocation(100,100);
           
        
        add( "North",new plpdfLogo());
        
        
        psection = new JPanel();
        psection.setLayout(new GridLayout(2,1));
        psection.setPreferredSize(new Dimension(500,400));
        
        // Replaced a few lines below when setUnicode(false) sets the generator from
        // Main.nonUniGen.
        GeneratorProg = "ttf2pt1.exe -a ";

        msgpp = new MessagePopUp();
        
        try{
        // The log sits at <uDir>/work/fontLog.txt and is created empty on first use.
        LogFile = new File(Main.uDir +Main.separator +"work"+ Main.separator + "fontLog.txt");
        if (!LogFile.exists()) LogFile.createNewFile();
        // The true argument appends, so text from earlier runs is kept.
        LogFileW = new FileWriter(LogFile, true);
        
        
        } catch (IOException ex) {
        // Turning logging off here also leaves the "Logfile enable" check box unticked, because
        // the box takes its state from this flag.
        Main.logStatus = false;
        }
        
        //initializing fields
        LocalAL = new LocalActionListener();
        succes = false;
        
        // Starts in non-Unicode mode, matching the Non-Unicode button selected below.
        setUnicode(false);
        
       
        Up = new JPanel();
        
        // The rows are filled in order: empty spacer, font location, encoding and mode, log
        // switch, and buttons.
        Up.setLayout(new GridLayout(5,1)); // five rows
        
        LogEnable = new JPanel();
        LineLocation= new JPanel();
        LineUnicode= new JPanel();
        LineEncoding = new JPanel();
        LogArea= new JPanel();
        LineAdd = new JPanel();
        LineNull = new JPanel();
        
        Up.add(LineNull);
       
        LocLabel = new JLabel("Font file: ");
        LocLabel.setFont(Main.arial12);
        LocLabel.setPreferredSize(new Dimension(60,10));
        LineLocation.add(LocLabel);
        
       // Font Location
       FontLocation = new JTextField(30);

       LineLocation.add(FontLocation);
       
       
       BrowseButton = new JButton("Browse");
       BrowseButton.setFont(Main.arial12);
       // The listener switches on the first character only, so each command must start with a
       // different letter.
       BrowseButton.setActionCommand("B");
       BrowseButton.addActionListener(LocalAL);
       LineLocation.add(BrowseButton);
       
       Up.add(LineLocation);
        
     //Unicode
        
        LineUnicode.setLayout(new FlowLayout());
        
        
        EncLabel = new JLabel("Encoding: ");
        EncLabel.setFont(Main.arial12);
        EncLabel.setPreferredSize(new Dimension(80,15));
        LineUnicode.add(EncLabel); 
       
        
         // The selected name is passed unchanged to the stored procedure; cp1252 is selected by
         // default.
         String[] items = {"cp1250","cp1251","cp1252", "cp1253","cp1254","cp1255","cp1256","cp1257","cp1258"
                             ,"cp874","iso-8859-1","iso-8859-2","iso-8859-4", "iso-8859-5",
                             "iso-8859-7", "iso-8859-9", "iso-8859-15", "iso-8859-16", "utf16" };
        
        DEncodings = new JComboBox(items);
        DEncodings.setFont(Main.arial12);
        DEncodings.setSelectedItem("cp1252");
        DEncodings.setPreferredSize(new Dimension(150,20));

        LineUnicode.add(DEncodings);
        
        URButton = new JRadioButton("Unicode");
        URButton.setActionCommand("U");
        URButton.setFont(Main.arial12);
        URButton.setPreferredSize(new Dimension(120,20));
        
        
        NURButton = new JRadioButton("Non-Unicode");
        NURButton.setFont(Main.arial12);
        NURButton.setActionCommand("N");
        URButton.setPreferredSize(new Dimension(120,20));
        
        NURButton.setSelected(true);
        
        // The group keeps exactly one of the two mode buttons selected; each one sends its own
        // command, U or N.
        UnicodeButtonGroup = new ButtonGroup();
        UnicodeButtonGroup.add(NURButton);
        UnicodeButtonGroup.add(URButton);
      
        
        LineUnicode.add(NURButton);
        LineUnicode.add(URButton);
        URButton.addActionListener(LocalAL);
        NURButton.addActionListener(LocalAL);
        
        
        
        Up.add(LineUnicode);
        
        
     // LogStatus
        LogLabel = new JLabel("Logfile enable");
        LogLabel.setFont(Main.arial12);
        
        LogEnableCheck = new JCheckBox();
        
        LogLabel.setPreferredSize(new Dimension(440,20));
        LogEnable.add(LogEnableCheck);
        // Shows the current global flag, which is already false if the log file could not be
        // opened.
        LogEnableCheck.setSelected (Main.logStatus); 
        LogEnable.add(LogLabel);
        
        LogEnableCheck.setActionCommand("E");
        LogEnableCheck.addActionListener(LocalAL);
       
        Up.add(LogEnable);
        
        //Buttons
        
        ExitButton = new JButton("Exit");
        ExitButton.setFont(Main.arial12);
        ExitButton.setPreferredSize(new Dimension(80,25));
        
        AddButton= new JButton("Add TTF");
        AddButton.setFont(Main.arial12);
        AddButton.setPreferredSize(new Dimension(80,25));
        
        ExitButton.setActionCommand("X");
        ExitButton.addActionListener(LocalAL);
        AddButton.setActionCommand("A");
        AddButton.addActionListener(LocalAL);
        
        LineAdd.add(AddButton);
        LineAdd.add(ExitButton);
        Up.add(LineAdd);
       
        
        Up.setPreferredSize(new Dimension(460+38,60));
        
        
        psection.add(Up);
        
        
        
      
        
   //  LOG
        
        
       
       log = new String();
       
       logStatus = new JTextPane();
       logStatus.setEditable(false);
       
       
       JScrollPane logScroll = new JScrollPane();
       
       logScroll.getViewport().add(logStatus);
       logScroll.setPreferredSize(new Dimension(480,170));
       
       LogArea.add(logScroll);
       
       
       psection.add(LogArea);
       
       
       //addingComponentsToMainWindow
     this.add("Center",psection);
       
       
       pack();
       
       FChoose = new FileChooser();
       
       // DISPOSE_ON_CLOSE makes Swing call dispose(), which this class routes to Exit, so closing
       // the window also writes the config and ends the program.
       setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    /**
     * Sets both the generator command taken from Main and the mode flag, so the next load uses a
     * matching program, extension and column.
     */
    void setUnicode(boolean b){
    GeneratorProg= (b?Main.UniGen:Main.nonUniGen);
    unicode = b;
    }
    
    /**
     * Brings the window to the front and copies the chooser's file into FontFile and the path
     * field.
     */
    public void update()
	{
            this.toFront();
        
            FontFile = FChoose.getFile();
            FontLocation.setText(FontFile.getPath());
            repaint();
	}
    /**
     * Routes every close through Exit, which ends the JVM instead of only releasing the frame.
     */
    public void dispose(){ // beim Main-Fenster schliessen
    Exit();
    }
    
    /**
     * Closes the log, then overwrites <uDir>/work/ttfload.cfg with host, port, SID and user, one
     * per line, followed by "Log" or "noLog" with no newline after it.
     */
    public void Exit(){
         try{
             // LogFileW is null if the constructor could not open the log; the config is still written.
             if (LogFileW != null) LogFileW.close();
                  FileWriter conf = new FileWriter(Main.uDir +Main.separator +"work"+ Main.separator + "ttfload.cfg");
                  conf.append(DBConnect.getHostname()+"\n");
                  conf.append(DBConnect.getPort()+"\n");
                  conf.append(DBConnect.getSid()+"\n");
                  conf.append(DBConnect.getUser()+"\n");
                  conf.append(LogEnableCheck.isSelected()?"Log":"noLog");
                  conf.close();
         
         } catch (java.io.IOException ex) {ex.printStackTrace();}
         // Runs even when writing the config failed, because the exception is only printed.
         System.exit(0);}
    
    //*********************************************************************
    //
    // METHOD addLog
    //	ads text to the log
    //
    //*********************************************************************
    
    
    void addLog(String text)
    {
       // The pane is given the whole accumulated text each time, so it shows everything since the
       // last clearLog.
       log += text;
       logStatus.setText(log);
       // Writes to the file only while logging is on and the writer is open; there is no flush, so
       // the file may lag until Exit closes the writer.
       if (Main.logStatus && LogFileW != null) {
           try{
           LogFileW.append(text);
           
           }catch (IOException ex) {ex.printStackTrace();}
       
       }
       repaint();
       
    }
    /**
     * Empties only the pane; the log file keeps its contents.
     */
    void clearLog(){log = new String(); logStatus.setText(log); }

    /**
     * Stores this window's location in Main.pt, then shows the popup, which disables Main.manager
     * until its OK button is pressed.
     */
    void Msg(String msg){
     Main.pt = getLocation();
     msgpp.showMsg("Status", msg, Main.manager);
    }
   
    /**
     * Current date and time in java.util.Date's default text form.
     */
    private String getTime(){
        return (GregorianCalendar.getInstance().getTime().toString());
    }
    
    // LOAD FONT
   
    private void LoadFont() {
        // The batch file is only launched and never awaited, so this step fails only if it cannot
        // be started.
        succes = true;
        clearLog();
        addLog("\n\n" +  getTime());
        //Clear Cache
        addLog("\n - Clear Cache...");
        try{
            Runtime.getRuntime().exec(Main.uDir + Main.separator + "clear_cache.bat");
        } catch (IOException ex) {succes = false;}
        addLog(succes?"OK!":"Failed!");
        
        addLog("\n" + getTime());
        
        // Reset so that a failed cache clear does not mark the font load as failed.
        succes = true;
        PreparedStatement ps = null;
       
        try{
            // Typed edits in the path field take precedence over the file picked through Browse.
            if (FontFile == null || FontFile.getPath().compareTo(FontLocation.getText())!=0)//ak este nie je vybrany
            FontFile = new File(FontLocation.getText());
        
            
        String FontFileName = FontFile.getName();
        // Text before the first dot, so "Arial.Bold.ttf" gives "Arial"; a name with no dot makes
        // substring throw, and the catch below reports a failure.
        FontName = FontFileName.substring(0,FontFileName.indexOf('.'));
    
        String path;
         
        // Builds <uDir>/lib/<GeneratorProg>"<font path>" "work/<FontName>"; the output path is
        // relative to the process working directory.
        path = Main.uDir + Main.separator +"lib"+Main.separator+GeneratorProg+"\"" + FontLocation.getText() + "\" \"work" +Main.separator +FontName+"\"";
        
        addLog("\n" + getTime() +"\n - Trying to add new font: " + FontName);
        
       
        addLog("\n - Generate font metrics...");
        
        // The process is not awaited; the loop below detects its output instead.
        Runtime.getRuntime().exec(path);
       
       // wait until the metric file exists and its size stops changing,
       // giving up the wait after 9000 tries
       int oldLen=0, try_count =0;
     
       // Every 10 ms the file is reopened, and the loop stops once a non-empty length matches the
       // previous check. For example, lengths 0, 512, 1024, 1024 break on the fourth pass. If the
       // file never appears, attempt 9000 throws. A file that keeps growing ends the loop after
       // about 9000 tries, and loading continues.
       while (true){
        if (try_count>9000) break;
        try{
            Thread.sleep(10);
            
            MetricFileP = new File(Main.uDir+Main.separator+"work"+Main.separator+FontName+(unicode ? ".ufm" : ".afm")); 
            // Closes the previous pass's scanner so only one stays open.
            if (sc != null) sc.close();
            sc = new Scanner(MetricFileP);
            
            if (MetricFileP.length()!=0 && oldLen == MetricFileP.length()) break;
            oldLen = (int)MetricFileP.length();
            try_count++;
            
            }catch(FileNotFoundException ex){
                if (try_count==9000) throw new FileNotFoundException();
                try_count++;
                continue;}
        }  
      //load BINARY TTF
        
        FileInputStream in = new FileInputStream(FontFile);
        // The whole font is read into one array with a single read call, so the length must fit in
        // an int.
        int max = (int)FontFile.length();
        byte[] BinaryTTF = new byte[max];
       
        in.read(BinaryTTF, 0, max);
        in.close();
        
        addLog("OK!\n - Get next ID..");
        
        
        // The next ID is one more than the highest ID, or 1 when the table is empty.
        ResultSet rs = DBConnect.DBconnect.createStatement().executeQuery("select nvl(max(id),0)+1 from PLPDF_TTF_FILE"); rs.next();
        int id = rs.getInt(1);
        // Closes the statement that produced rs, which also releases the result set.
        rs.getStatement().close();
     
        addLog("OK!\n - Insert font file..." );
        // The last two columns start null and are filled by the metric updates below.
        ps =   DBConnect.DBconnect.prepareStatement("insert into PLPDF_TTF_FILE values(?,?,?,null,null)"); 
        ps.setInt(1, id); ps.setString(2, FontFileName); ps.setBytes(3, BinaryTTF); ps.execute(); ps.close();
        
        addLog("OK!\n - Insert "+ (unicode ?"UFM" : "AFM" ) + " file into PLPDF_TTF_AFM...");
        //store Generated UFM or AFM where 'unicode' defines type of file
        
        ps =   DBConnect.DBconnect.prepareStatement("insert into PLPDF_TTF_AFM values(?,?,?)"); 
        // x numbers the metric lines from 1; ofset is the next write position in MetricFile.
        int x=0, ofset=0;
        
        byte[] MetricFile = new byte[(int)MetricFileP.length()];
         
                  
        // Each line becomes one row (id, line number, text) and is also appended, with a newline,
        // to a buffer sized from the file's length.
        while (sc.hasNext()) {
		    String temp = sc.nextLine();
       			ps.setInt(1, id); x++; ps.setInt(2, x); ps.setString(3, temp);
        		ps.execute();
                     temp+='\n'; 
                        // The copy uses the line's encoded byte count; a newline added after a last
                        // line that had none is cut at the end of the array.
                        byte[] line = temp.getBytes();
                        System.arraycopy(line, 0, MetricFile, ofset, Math.min(line.length, MetricFile.length - ofset));
                        ofset += line.length;
			// fill char array
        }
        
        
        
    ps.close();
    
    
	    addLog("OK!\n - Insert "+ (unicode ?"UFM" : "AFM" ) + " file into PLPDF_TTF_FILE..." );
	    // The column name is chosen by the mode, so a Unicode load fills UFMFILE_DATA here and
	    // AFMFILE_DATA in the block below.
	    ps =   DBConnect.DBconnect.prepareStatement("update PLPDF_TTF_FILE set "+ (unicode ?"UFMFILE_DATA" : "AFMFILE_DATA" ) + " = ? where id = ?");
         ps.setBytes(1, MetricFile);
        ps.setInt(2, id);
        ps.execute();
        ps.close();
         
        // Unicode mode also stores the .afm from the work directory, read without the size-polling
        // wait.
        if (unicode)
        {
            //store AFM 
           
             addLog("OK!\n - Insert AFM into PLPDF_TTF_FILE...");
            
        MetricFileP = new File(Main.uDir + Main.separator + "work" + Main.separator + FontName + ".afm");
        sc.close();
        sc = new Scanner(MetricFileP);
                 // Same copy rule as above: the buffer is sized from the file's length, and bytes
                 // past its end are dropped.
                 MetricFile = new byte[(int)MetricFileP.length()];
                  ofset =0;
                  while (sc.hasNextLine())
                    {
                    String temp = sc.nextLine();
                    temp+='\n';
                  
                    byte[] line = temp.getBytes();
                    System.arraycopy(line, 0, MetricFile, ofset, Math.min(line.length, MetricFile.length - ofset));
                    ofset += line.length;
                   }
                  ps =   DBConnect.DBconnect.prepareStatement("update PLPDF_TTF_FILE set AFMFILE_DATA = ? where id = ?");
                  ps.setBytes(1, MetricFile); ps.setInt(2, id); ps.execute(); ps.close();
        }
        
       	addLog("OK!\n - Store TTF...");
        
        // Anonymous PL/SQL block calling the stored procedure with the new ID and the selected
        // encoding name.
        ps = DBConnect.DBconnect.prepareStatement("begin plpdf_ttf.StoreTTF(?,?); end;"); 
        ps.setInt(1,id); ps.setString(2,(String)DEncodings.getSelectedItem()); ps.execute();ps.close();
        
        
        addLog("OK!");
    }
     catch (Exception e){addLog("\n"+e.getClass().toString() +"\n"); succes = false;  e.printStackTrace();}
    finally{
    // Closing an already-closed JDBC statement has no effect, so closing ps here again is harmless
    // after a successful run.
    if (sc != null) sc.close();
    try { if (ps != null) ps.close(); } catch (Exception ex) {ex.printStackTrace();}
     
    // On success a popup names the font; on failure only the log shows it, after the exception's
    // class name.
    if (succes){ addLog("\nDone: " + getTime()); Msg("New font, " + FontName + " added!"); }
        else addLog("failed. " + getTime());
    }
 
}
   // handles the actions of the buttons and the check box
    class LocalActionListener implements ActionListener{
    
        /**
         * Commands: X exits, U and N set the mode, B shows the chooser, E toggles logging, and A
         * loads the font.
         */
        public void actionPerformed(ActionEvent e){
        switch (e.getActionCommand().charAt(0))
           {
               case('X'): Exit(); break;
               case('U'): setUnicode(true); break;
               case('N'): setUnicode(false); break;
               // Only shows the chooser; the chosen path arrives later through update().
               case('B'): FChoose.setVisible(true); break;
               // Changes only the global flag; the log writer stays open either way.
               case('E'): Main.logStatus = LogEnableCheck.isSelected(); break;
               // Runs on the event dispatch thread, so log lines added during the load appear on
               // screen only after it returns.
               case('A'): LoadFont(); break;
                      default: break;
               
           }
        }
    
    }
    
}
