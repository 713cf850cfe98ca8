package uk.org.synotra.app;

import java.io.File;

/**
 * Constants shared by the desktop and the programs that write its files.
 */
public interface Constants
{
    /** The workspace file, in the working folder */
    public static final File DEFAULT_WORKSPACE = new File( "workspace.xml" );
}
