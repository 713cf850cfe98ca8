/*
 * Accepts directories and any file whose name ends with one of the given suffixes, using one
 * alternation regex compiled in the constructor. fix appends the first suffix to a file name that
 * matches none of them.
 */
package uk.org.synotra.swing.file;

import java.io.File;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A easily way to define a File filter based on a number of file suffixes
 *
 */
public class GenericFileFilter
    extends FileFilter
{

    private String description;
    private String[] suffixes;
    private Pattern pattern;

    public GenericFileFilter(String aDesc,
                             String aSuffixes)
    {
        // Splits on single spaces, so ".txt .log" gives the two suffixes ".txt" and ".log".
        this(aDesc, aSuffixes.split(" "));
    }

    public GenericFileFilter(String aDesc,
                             String... aSuffixes)
    {
        this.description = aDesc;
        this.suffixes = aSuffixes;

        StringBuilder sb = new StringBuilder();
        for (String suffix : suffixes) {
            // For ".txt" and ".log" this builds ((.*)\Q.txt\E)|((.*)\Q.log\E). Quoting makes the
            // dots literal, and matches() requires the whole name, so the match is case-sensitive
            // and the suffix must end the name.
            sb.append("((.*)").append(Pattern.quote(suffix)).append(")|");
        }
        if (sb.length() > 0) {
            // Drops the trailing "|". With no suffixes the pattern stays empty, so apart from
            // directories only empty names pass.
            sb.setLength(sb.length() - 1);
        }
        pattern = Pattern.compile(sb.toString());
    }

    public GenericFileFilter(String aDesc,
                             Collection<String> aSuffixes)
    {
        this(aDesc, aSuffixes.toArray(new String[aSuffixes.size()]));
    }

    @Override
    public boolean accept(File pathname)
    {
        if (pathname.isDirectory()) {
            return true;
        }

        String filename = pathname.getName();
        return pattern.matcher(filename).matches();
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    /**
     * An accepted file, directories included, is returned as is. Otherwise, with suffixes ".txt
     * .log", "notes" becomes "notes.txt" in the same parent. This needs at least one suffix, or
     * suffixes[0] throws.
     */
    public File fix(File f)
    {
        File ret = f;
        if (!accept(f)) {
            ret = new File(f.getParent(), f.getName() + suffixes[0]);
        }
        return ret;
    }

}
