package uk.org.synotra.swing.util;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A generic file filter for use with the file chooser dialogue box.
 */
public class GenericFileFilter extends FileFilter
{

    /**
     * Constructs an instance of this filter.
     *
     * @param description The description to display in the file type box in the file chooser
     * @param extensions  The file extensions to match. This is a space delimited list of extensions without the leading fullstops.
     *                    <p>
     *                    eg "xml xml.gz"
     */
    public GenericFileFilter(String description, String extensions)
    {
        this.description = description;
        // Extensions are split on spaces, lowercased and given a leading dot. Blank or empty input
        // yields no suffixes, so only directories are accepted.
        StringTokenizer st = new StringTokenizer(extensions, " ");
        while (st.hasMoreTokens())
        {
            suffixes.add("." + st.nextToken().toLowerCase());
        }
    }

    /**
     * Whether the given file is accepted by this filter.
     */
    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            // Directories are always accepted so the chooser can navigate into them.
            return true;
        } else
        {
            // Matching ignores case and uses the whole suffix, so "xml.gz" accepts "A.XML.GZ" and
            // "xml" rejects "a.xmlx".
            String u = f.getName().toLowerCase();
            for (Enumeration e = suffixes.elements(); e.hasMoreElements(); )
            {
                if (u.endsWith((String) e.nextElement()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The description of this filter, as defined in the constructor
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * The description for this filter
     */
    private String description;
    /**
     * The list of suffixes to match to determine if this is the correct type of file or not.
     */
    private Vector suffixes = new Vector();

}
