/*
 * Lets directories through, plus files whose lowercased name ends in a dot and the lowercased
 * extension.
 */
package Dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public
class ExtensionFilter extends FileFilter {

String  description;
String  extension;

public
ExtensionFilter(String ext) {
    this.extension = ext.toLowerCase();
    description = "*." + ext;
    }
public
ExtensionFilter(String ext, String desc) {
    this.extension = ext.toLowerCase();
    description = desc;
    }
@Override
public
boolean accept(File file){
    String name = file.getName();
    // Reads as (isFile and suffix match) or not isFile: with ttf, Font.TTF passes, font.ttc fails,
    // and any non-file passes.
    return file.isFile() && (name.toLowerCase().endsWith("." + extension))||!file.isFile();
    }
@Override
public
String getDescription() { return description ; }
}
