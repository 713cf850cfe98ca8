package uk.org.synotra.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Provide a single import point for the FileChooser so that setFile() is added.
 */
public class FileChooser
        extends JFileChooser
{

    /**
     * One shared instance, so the last directory and selection carry over between dialogs.
     */
    private static FileChooser SINGLETON = new FileChooser();

    public static FileChooser getInstance()
    {
        return SINGLETON;
    }

    private FileChooser()
    {
    }

    /** Set the selected file, which also sets the current directory to the file's parent directory. */
    public void setFile( File file )
    {
        setSelectedFile( file );
        // A null file clears the selection and leaves the directory unchanged.
        if( file != null )
            setCurrentDirectory( file.getAbsoluteFile().getParentFile() );
    }

    public int showSingleOpenDialog( Component parent )
    {
        // The selection mode is reset on every call because the instance is shared.
        setMultiSelectionEnabled( false );
        return super.showOpenDialog( parent );
    }

    public int showMultiOpenDialog( Component parent )
    {
        setMultiSelectionEnabled( true );
        return super.showOpenDialog( parent );
    }

    public int showSingleSaveDialog( Component parent )
    {
        setMultiSelectionEnabled( false );
        return super.showSaveDialog( parent );
    }

    public int showMultiSaveDialog( Component parent )
    {
        setMultiSelectionEnabled( true );
        return super.showSaveDialog( parent );
    }
}
