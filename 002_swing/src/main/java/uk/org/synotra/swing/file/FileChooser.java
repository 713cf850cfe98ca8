/*
 * One file chooser shared by the whole application, created when the class loads. The current
 * directory, selection and filters therefore carry over from one dialog to the next. Each show
 * method sets the multi-selection mode before opening, because that mode is shared state left by
 * the previous call.
 */
package uk.org.synotra.swing.file;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * {@link JFileChooser} singleton
 *
 */
public class FileChooser
    extends JFileChooser
{

    private static FileChooser SINGLETON = new FileChooser();

    /**
     * Get the singleton filechooser instance.
     * @return the shared instance
     */
    public static FileChooser getInstance()
    {
        return SINGLETON;
    }

    private FileChooser()
    {
    }

    /**
     * Null clears the selection and leaves the directory as it is. Otherwise the directory becomes
     * the file's absolute parent, so a relative path is resolved against the working directory.
     */
    public void setFile(File aFile)
    {
        setSelectedFile(aFile);
        if (aFile != null) {
            setCurrentDirectory(aFile.getAbsoluteFile().getParentFile());
        }
    }

    public int showSingleOpenDialog(Component parent)
    {
        setMultiSelectionEnabled(false);
        return super.showOpenDialog(parent);
    }

    public int showMultiOpenDialog(Component parent)
    {
        setMultiSelectionEnabled(true);
        return super.showOpenDialog(parent);
    }

    public int showSingleSaveDialog(Component parent)
    {
        setMultiSelectionEnabled(false);
        return super.showSaveDialog(parent);
    }

    public int showMultiSaveDialog(Component parent)
    {
        setMultiSelectionEnabled(true);
        return super.showSaveDialog(parent);
    }
}
