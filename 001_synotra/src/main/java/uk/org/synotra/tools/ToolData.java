package uk.org.synotra.tools;

import java.io.File;

/**************************
   Description : This is the interface for all Tool Data Objects
   **************/
public interface ToolData
{

   public File getFile();

   public void setFile( File f );

   public String getTitle();

   public void setTitle( String title );

   public Tool getTool();

   /**
    * Set by the window showing this data; null means no window is open for it.
    */
   public void setTool( Tool t );

   /** This method is to indicate whether this ToolData object has been modified or not.
          */
   public boolean isModified();
}
