/*
 * Hosts a single-selection file chooser in its own hidden frame, with a ttf filter, starting in
 * the working directory when that is a directory. Showing the frame disables Main.manager, and
 * hiding it re-enables and refreshes it. Any chooser button hides the frame, and an approve also
 * records the chosen file for getFile.
 */
package Dialogs;

import common.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * performs external file selection.
 **/
public
class FileChooser extends JFrame {

private
JFileChooser  choose = new JFileChooser();

private
File selectedFile;

private
ExtensionFilter ttf;

public
FileChooser() {
    super("Select TTF");

    choose.setMultiSelectionEnabled(false);
    ttf = new ExtensionFilter("ttf","True Type Font (*.ttf)");
    
    choose.addChoosableFileFilter(ttf);
    
    
    add(choose);
    pack();

    setDefaultCloseOperation(HIDE_ON_CLOSE);
    
    // Goes through the override below, so construction also enables and updates Main.manager.
    setVisible(false);

    choose.addActionListener(new LocalActionListener());

    File f = new File(System.getProperty("user.dir"));

    if(f.isDirectory())
        choose.setCurrentDirectory(f);
    }

class LocalActionListener implements ActionListener{
    public
    void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().compareTo(JFileChooser.CANCEL_SELECTION) ==0){
            CloseDialog();
            }

        if(e.getActionCommand().compareTo(JFileChooser.APPROVE_SELECTION)==0){
            selectedFile = choose.getSelectedFile();
            }

        // Runs for every command, so both cancel and approve end with the frame hidden.
        CloseDialog();
        }
    }

@Override
public
void setVisible(boolean visible) {
    super.setVisible(visible);
    setAlwaysOnTop(visible);
    // Exceptions from the manager calls are swallowed, so the frame still shows or hides.
    try{
        if(visible){
            Main.manager.setEnabled(false);
            }
        else{
            Main.manager.setEnabled(true);
            Main.manager.update();
            }
        }
        catch(Exception ex) {}
    }

/**
 * Null until an approve is seen; a later cancel keeps the last chosen file.
 */
File getFile(){
    return selectedFile;
    }

public
String getcurrdir(){
    return choose.getCurrentDirectory().getPath();
    }

void CloseDialog(){
    setVisible(false);
    }
}
