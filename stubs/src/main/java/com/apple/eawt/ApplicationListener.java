// A stand-in for the macOS application API: the listener that the application menu sends its
// events to.
package com.apple.eawt;

public interface ApplicationListener
{
    public void handleAbout( ApplicationEvent event );

    public void handlePreferences( ApplicationEvent event );
}
