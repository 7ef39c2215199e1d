/*
 * Lets a file chooser list only directories and files whose names end in ".ini", with
 * case-sensitive matching.
 */
package tea;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class filter  extends FileFilter {
    public boolean accept(File b)
    {
        String n = b.getName();
        if (b.isDirectory() || n.endsWith(".ini")) 
        {
          return true;
        } 
        else return false;
    }
      public String getDescription()
    {
        return  "ini files   (Dont overwrite rules files!)";
    }
}
