// A stand-in for the macOS application API: the one application, its listeners and the About and
// Preferences entries of its menu. about() and preferences() do what choosing an entry does.
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class Application
{
    private static final Application APPLICATION = new Application();

    /** Kept in a list: a listener may be a proxy that answers equals and hashCode with null */
    private final List<ApplicationListener> listeners = new ArrayList<>();
    private boolean aboutPresent, aboutEnabled, preferencesPresent, preferencesEnabled;

    public static Application getApplication()
    {
        return APPLICATION;
    }

    public void addApplicationListener( ApplicationListener listener )
    {
        listeners.add( listener );
    }

    public void addAboutMenuItem()
    {
        aboutPresent = true;
    }

    public void removeAboutMenuItem()
    {
        aboutPresent = false;
    }

    public void setEnabledAboutMenu( Boolean enabled )
    {
        aboutEnabled = enabled;
    }

    public boolean isAboutMenuItemPresent()
    {
        return aboutPresent;
    }

    public boolean isAboutMenuItemEnabled()
    {
        return aboutEnabled;
    }

    public void addPreferencesMenuItem()
    {
        preferencesPresent = true;
    }

    public void removePreferencesMenuItem()
    {
        preferencesPresent = false;
    }

    public void setEnabledPreferencesMenu( Boolean enabled )
    {
        preferencesEnabled = enabled;
    }

    public boolean isPreferencesMenuItemPresent()
    {
        return preferencesPresent;
    }

    public boolean isPreferencesMenuItemEnabled()
    {
        return preferencesEnabled;
    }

    /** Choose About: true when a listener handled it. A missing or disabled entry cannot be chosen. */
    public boolean about()
    {
        return choose( aboutPresent && aboutEnabled, ApplicationListener::handleAbout );
    }

    /** Choose Preferences: true when a listener handled it */
    public boolean preferences()
    {
        return choose( preferencesPresent && preferencesEnabled, ApplicationListener::handlePreferences );
    }

    private boolean choose( boolean enabled, BiConsumer<ApplicationListener, ApplicationEvent> handler )
    {
        if( !enabled )
            return false;
        ApplicationEvent event = new ApplicationEvent( null );
        for( ApplicationListener l : new ArrayList<>( listeners ) )
            handler.accept( l, event );
        return event.handled;
    }
}
