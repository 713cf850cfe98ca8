// A stand-in for the macOS application API: an event from the application menu, which a listener
// marks handled.
package com.apple.eawt;

public class ApplicationEvent
{
    private final String filename;
    boolean handled;

    ApplicationEvent( String filename )
    {
        this.filename = filename;
    }

    /** The file the event is about, or null for a menu entry */
    public String getFilename()
    {
        return filename;
    }

    public void setHandled( Boolean handled )
    {
        this.handled = handled;
    }
}
