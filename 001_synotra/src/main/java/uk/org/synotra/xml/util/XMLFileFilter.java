package uk.org.synotra.xml.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for folders and XML files.
 */
public class XMLFileFilter extends FileFilter
{
    public boolean accept( File f )
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith( ".xml" );
    }

    public String getDescription()
    {
        return "XML files (*.xml)";
    }
}
