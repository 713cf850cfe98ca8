/*
 * Ties the macOS application menu to Swing actions through reflection and a dynamic proxy, so the
 * class loads and runs even where the com.apple.eawt classes are absent. initialiseApplication
 * builds a proxy for the Apple listener interface with this object as its handler, registers it
 * with the Apple application object, and publishes this object as the "MenuManagerHook" property.
 * The add and remove methods store or drop actions in a map keyed by listener method name and
 * toggle the matching Apple menu item. When Apple calls a listener method, invoke finds the action
 * under that name, runs it and marks the event handled. initialiseApplication must run first,
 * because it creates the map the other methods use.
 */
package uk.org.synotra.swing.app.apple;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import uk.org.synotra.annotations.Service;
import uk.org.synotra.swing.app.ApplicationInitialiser;
import uk.org.synotra.swing.app.MenuManager;
import uk.org.synotra.swing.app.SwingApplication;

/**
 * A class that handles the events posted to com.apple.eawt.Application. This just automates the main application menu of MacOS X.
 * <p/>
 * This uses reflection and dynamic proxies to achieve its goal so avoid {@link ClassNotFoundException}'s on machines where the com.apple.eawt package isn't a part of the JDK
 * <p/>
 * This class registers itself with the {@link SwingApplication} as the "MenuManagerHook" property so that the {@link MenuManager} can use it
 */
@Service(ApplicationInitialiser.class)
public class AppleEventHandler
        implements ApplicationInitialiser, MenuManager.MenuManagerHook, InvocationHandler
{

    /**
     * Both class names are resolved only by reflection at runtime, never referenced directly.
     */
    private static final String COM_APPLE_EAWT_APPLICATION = "com.apple.eawt.Application";
    private static final String LISTENER_CLASS = "com.apple.eawt.ApplicationListener";
    /**
     * These four handles are set by initialiseApplication and stay null if any lookup there fails.
     */
    private Class applicationListenerClass;
    private Object applicationListener;
    private Class osxApplicationClass;
    private Object osxApplication;
    /**
     * Filled on the first event that needs it, then reused for every later event.
     */
    private Method setHandled;
    private Method getFilename;
    /**
     * Keys are listener method names such as "handleAbout"; invoke matches incoming calls against
     * them.
     */
    private Map<String, Action> actions;

    @Override
    public void initialiseApplication( SwingApplication application )
    {
        // The map is created before the reflective steps, so the add and remove methods can use it
        // even when the Apple classes are missing.
        actions = new HashMap<>();

        try {
            applicationListenerClass = Class.forName( LISTENER_CLASS );
            // Every call on the proxy, whatever its method, is routed to invoke on this object.
            applicationListener = Proxy.newProxyInstance( Thread.currentThread().getContextClassLoader(),
                                                          new Class[]{ applicationListenerClass },
                                                          this );
            osxApplicationClass = Class.forName( COM_APPLE_EAWT_APPLICATION );
            // getApplication is static, so it is invoked with a null receiver.
            osxApplication = osxApplicationClass.getMethod( "getApplication" ).invoke( null );
            osxApplicationClass.getMethod( "addApplicationListener", applicationListenerClass ).invoke( osxApplication, applicationListener );

            // Reached only if every reflective step above succeeded; any failure skips the
            // registration.
            application.putProperty( "MenuManagerHook", this );
        }
        catch( Exception ex ) {
            // Not running on MacOS X, so there is nothing to hook into
        }
    }

    @Override
    public final Object invoke( Object applicationListener, Method method, Object[] parameters )
            throws Throwable
    {
        // For example, a call to handleAbout finds the action given to addAboutMenu; names with no
        // registered action fall through and nothing runs.
        final Action action = actions.get( method.getName() );
        if( action != null ) {
            // The first argument of a registered listener call is the Apple event object.
            Object applicationEvent = parameters[ 0 ];

            // The action sees this handler as source, id 0, and the event's file name as its
            // command.
            ActionEvent e = new ActionEvent( this, 0, getFilename( applicationEvent ) );
            action.actionPerformed( e );

            // The event is marked handled only after the action returns; if the action throws, the
            // exception propagates through the proxy and the event stays unmarked.
            setHandled( applicationEvent, true );
        }
        return null;
    }

    protected final void setHandled( Object applicationEvent, boolean handled )
    {
        try {
            if( setHandled == null ) {
                // Looked up on the runtime class of the first event seen, with a Boolean
                // parameter; the cached Method is then used for all later events.
                setHandled = applicationEvent.getClass().getMethod( "setHandled", Boolean.class );
            }
            setHandled.invoke( applicationEvent, handled );
        }
        catch( Exception ex ) {
            // Reflective failures are rethrown unchecked, since neither caller declares checked
            // exceptions.
            throw new RuntimeException( ex );
        }
    }

    protected final String getFilename( Object applicationEvent )
    {
        try {
            if( getFilename == null ) {
                // Cached on first use in the same way as setHandled.
                getFilename = applicationEvent.getClass().getMethod( "getFilename" );
            }
            return (String) getFilename.invoke( applicationEvent );
        }
        catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }

    @Override
    public void addAboutMenu( Action action )
    {
        // A null action is treated as a request to remove the About item.
        if( action == null ) {
            removeAboutMenu();
        }
        else {
            try {
                // The action is stored before the reflective calls, so the mapping stays even if
                // those calls fail.
                actions.put( "handleAbout", action );

                osxApplicationClass.getMethod( "addAboutMenuItem" ).invoke( osxApplication );
                osxApplicationClass.getMethod( "setEnabledAboutMenu", Boolean.class ).invoke( osxApplication, true );
            }
            catch( Exception ex ) {
                // ignored
            }
        }
    }

    @Override
    public void removeAboutMenu()
    {
        actions.remove( "handleAbout" );
        try {
            // The item is disabled before it is removed; failures are ignored, so on other
            // platforms only the map entry changes.
            osxApplicationClass.getMethod( "setEnabledAboutMenu", Boolean.class ).invoke( osxApplication, false );
            osxApplicationClass.getMethod( "removeAboutMenuItem" ).invoke( osxApplication );
        }
        catch( Exception ex ) {
            // ignored
        }

    }

    @Override
    public void addPreferencesMenu( Action action )
    {
        if( action == null ) {
            removePreferencesMenu();
        }
        else {
            try {
                // Same order as the About case: store first, then add and enable the menu item.
                actions.put( "handlePreferences", action );

                osxApplicationClass.getMethod( "addPreferencesMenuItem" ).invoke( osxApplication );
                osxApplicationClass.getMethod( "setEnabledPreferencesMenu", Boolean.class ).invoke( osxApplication, true );
            }
            catch( Exception ex ) {
                // ignored
            }
        }
    }

    @Override
    public void removePreferencesMenu()
    {
        actions.remove( "handlePreferences" );
        try {
            // Mirrors removeAboutMenu for the Preferences item.
            osxApplicationClass.getMethod( "setEnabledPreferencesMenu", Boolean.class ).invoke( osxApplication, false );
            osxApplicationClass.getMethod( "removePreferencesMenuItem" ).invoke( osxApplication );
        }
        catch( Exception ex ) {
            // ignored
        }
    }

}
