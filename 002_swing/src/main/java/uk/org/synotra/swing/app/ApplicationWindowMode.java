package uk.org.synotra.swing.app;

/**
 * How an application shows its document windows.
 */
public enum ApplicationWindowMode
{
    /** Each document window is an internal frame in the desktop pane of the application frame */
    SINGLE_DOCUMENT_INTERFACE,
    /** Each document window is a frame of its own */
    MULTIPLE_DOCUMENT_INTERFACE;

    public static ApplicationWindowMode defaultApplicationWindowMode()
    {
        return MULTIPLE_DOCUMENT_INTERFACE;
    }
}
