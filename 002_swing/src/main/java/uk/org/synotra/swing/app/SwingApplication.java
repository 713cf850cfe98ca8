/*
 * Holds the single application-wide registry of WindowComponent instances, a thread-safe property
 * map, and the shared frame in which docked windows are laid out. Registering a window through add
 * asks FrameDelegateFactory for a delegate matching the current ApplicationWindowMode and the
 * window's docking type. WindowComponent.setFrameDelegate then calls back into addDelegate, which
 * lazily builds the frame, a tabbed control pane, a desktop pane and, when both panes exist in
 * single-document mode, a split pane joining them. removeDelegate takes those panes apart as their
 * last child leaves, and setApplicationWindowMode disposes the frame and rebuilds each registered
 * window's delegate in registration order.
 */
package uk.org.synotra.swing.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

import uk.org.synotra.swing.app.FrameDelegateFactory.AbstractFrameDelegate;
import uk.org.synotra.swing.container.DynamicJTabbedPane;
import uk.org.synotra.swing.statusbar.StatusBar;

/**
 * Central class representing a Swing application.
 */
public class SwingApplication
{

    /**
     * Created eagerly when the class loads, so the ServiceLoader initialisers run on first use of
     * SwingApplication; while they run this field is still null, so an initialiser must use the
     * instance passed to it rather than calling getInstance.
     */
    private static final SwingApplication instance = new SwingApplication();

    public static final SwingApplication getInstance()
    {
        return instance;
    }
    private ApplicationWindowMode applicationWindowMode = ApplicationWindowMode.defaultApplicationWindowMode();
    /**
     * Registered windows in insertion order; that order decides the order in which
     * setApplicationWindowMode replaces delegates and so the order tabs are rebuilt.
     */
    private Set<WindowComponent> windows = new LinkedHashSet<>();
    /**
     * The frame and the three panes below are built lazily by addDelegate and are all reset
     * together when the window mode changes; splitPane is non-null only while it joins controlPane
     * and desktopPane.
     */
    private JFrame sdiFrame;
    private DynamicJTabbedPane<Component> controlPane;
    private StatusBar statusBar;
    private JDesktopPane desktopPane;
    private JSplitPane splitPane;
    /**
     * ConcurrentHashMap rejects null names and values, so putProperty with a null value throws
     * NullPointerException rather than clearing the entry.
     */
    private Map<String, Object> properties = new ConcurrentHashMap<>();

    /**
     * This uses {@link ServiceLoader} to load all {@link ApplicationInitialiser} instances that are registered.
     */
    private SwingApplication()
    {
        ServiceLoader<ApplicationInitialiser> loader = ServiceLoader.load(ApplicationInitialiser.class);
        for( Iterator<ApplicationInitialiser> it = loader.iterator(); it.hasNext(); )
        {
            try
            {
                // next() sits inside the try, so a provider that fails to load is skipped in the
                // same way as one whose initialiser throws.
                it.next().initialiseApplication( this );
            }
            catch( Throwable ex )
            {
                // A failing initialiser must not stop the others
            }
        }
    }

    /**
     * Get a named application property
     *
     * @param <T>
     * @param name
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String name)
    {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller's assignment, not here; an unknown name yields null.
        return (T) properties.get( name );
    }

    /**
     * Set a named application property
     *
     * @param name
     * @param value
     * @return old value
     */
    public Object putProperty(String name, Object value)
    {
        return properties.put( name, value );
    }

    /**
     * Get the set of defined properties
     *
     * @return set of property names
     */
    public Set<String> getPropertyNames()
    {
        // This is the live key view of the map, so it reflects later puts, and removing a name
        // from it removes that property.
        return properties.keySet();
    }

    /**
     * Get the mode this application will show windows
     *
     * @return mode
     */
    public ApplicationWindowMode getApplicationWindowMode()
    {
        return applicationWindowMode;
    }

    /**
     * Set the mode this application will show windows
     *
     * @param mode mode
     */
    public void setApplicationWindowMode(ApplicationWindowMode mode)
    {
        // The new mode is stored before the equality check, so the check only decides whether the
        // rebuild below runs.
        ApplicationWindowMode oldMode = applicationWindowMode;
        applicationWindowMode = mode;
        if( oldMode == mode )
        {
            return;
        }

        // Visibility is captured before anything is torn down, because disposing the frame and
        // swapping delegates would otherwise lose it; the last loop restores it.
        Map<WindowComponent, Boolean> visible = new HashMap<>();
        for( WindowComponent c : windows )
        {
            visible.put( c, c.isVisible() );
        }

        // Clearing the frame and panes first makes the addDelegate calls triggered below start a
        // fresh layout, and makes removeDelegate on the old delegates return at once.
        if( sdiFrame != null )
        {
            sdiFrame.setVisible( false );
            sdiFrame.dispose();
            sdiFrame = null;
            controlPane = null;
            desktopPane = null;
            splitPane = null;
        }
        for( WindowComponent c : windows )
        {
            FrameDelegate oldDelegate = c.getFrameDelegate();
            if( oldDelegate != null && oldDelegate.getDockingType() != DockingType.CONTROL )
            {
                oldDelegate.setVisible( false );
            }
            // Passing the new delegate to the window calls addDelegate, which may create a new
            // frame and pack and show it as soon as the first docked window arrives; the old
            // delegate is disposed only after the new one is in place.
            AbstractFrameDelegate delegate = FrameDelegateFactory.createFrameDelegate( applicationWindowMode, c.getDockingType(),
                                                                                       c.getFrameDelegate() );
            c.setFrameDelegate( delegate );
            if( !delegate.isValid() )
            {
                delegate.pack();
            }

            if( oldDelegate != null )
            {
                oldDelegate.dispose();
            }
        }

        // A frame rebuilt in the loop may have gained panes after it was first packed, so it is
        // packed again if invalid and then shown.
        if( sdiFrame != null )
        {
            if( !sdiFrame.isValid() )
            {
                sdiFrame.pack();
            }
            sdiFrame.setVisible( true );
        }

        // Unboxes the saved flag; each window has an entry because the set is not changed between
        // the first loop and this one.
        for( WindowComponent c : windows )
        {
            c.setVisible( visible.get( c ) );
        }

    }

    /**
     * Builds the shared frame with a status bar at the bottom and returns true only when it had to
     * create it, which addDelegate uses to decide whether to pack and show it.
     */
    private boolean createSdiFrame()
    {
        if( sdiFrame == null )
        {
            sdiFrame = new JFrame();
            sdiFrame.setMinimumSize( new Dimension( 300, 200 ) );
            sdiFrame.getContentPane().setLayout( new BorderLayout() );

            // Add status bar
            statusBar = new StatusBar();
            sdiFrame.getContentPane().add( statusBar, BorderLayout.SOUTH );

            return true;
        }
        return false;
    }

    void addDelegate(AbstractFrameDelegate delegate)
    {
        addDelegate( delegate, true );
    }

    /**
     * Control delegates become tabs in controlPane in any mode, document delegates go onto
     * desktopPane only in single-document mode, and any other combination leaves the frame
     * untouched. For example, a document window then a control window in single-document mode
     * first puts desktopPane in the centre, then swaps it for a split pane with the tabs left and
     * the desktop right.
     */
    private void addDelegate(AbstractFrameDelegate delegate, boolean pack)
    {
        boolean newFrame = false;

        DockingType dockingType = delegate.getDockingType();
        if( dockingType == DockingType.CONTROL )
        {
            newFrame = createSdiFrame();

            // Use split pane if we have both a control pane and a desktop pane
            if( controlPane == null )
            {
                controlPane = new DynamicJTabbedPane<>();
                controlPane.setMinimizable( true );
                if( desktopPane != null && applicationWindowMode == ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE )
                {
                    if( splitPane == null )
                    {
                        sdiFrame.getContentPane().remove( desktopPane );
                        splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, controlPane, desktopPane );
                        sdiFrame.getContentPane().add( splitPane, BorderLayout.CENTER );
                    }
                    else
                    {
                        // An existing split pane keeps the desktop on the right, so only its left
                        // side is replaced.
                        splitPane.setLeftComponent( controlPane );
                    }
                    sdiFrame.validate();
                }
                else
                {
                    sdiFrame.getContentPane().add( controlPane, BorderLayout.CENTER );
                }
            }

            controlPane.addChild( delegate.getTitle(), delegate.getComponent() );
        }
        else if( ( dockingType == DockingType.DOCUMENT )
            && ( applicationWindowMode == ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE ) )
        {
            newFrame = createSdiFrame();

            // Use split pane if we have both a control pane and a desktop pane
            if( desktopPane == null )
            {
                desktopPane = new JDesktopPane();
                desktopPane.setMinimumSize( new Dimension( 600, 300 ) );
                if( controlPane != null && applicationWindowMode == ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE )
                {
                    if( splitPane == null )
                    {
                        sdiFrame.getContentPane().remove( controlPane );
                        splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, controlPane, desktopPane );
                        sdiFrame.getContentPane().add( splitPane, BorderLayout.CENTER );
                    }
                    else
                    {
                        splitPane.setRightComponent( desktopPane );
                    }
                }
                else
                {
                    sdiFrame.getContentPane().add( desktopPane, BorderLayout.CENTER );
                }
                sdiFrame.validate();
            }

            // Packing before adding gives the component a size, since JDesktopPane places its
            // children without a layout manager.
            if( !delegate.isValid() )
            {
                delegate.pack();
            }

            desktopPane.add( delegate.getComponent() );
        }

        // Show the frame if it has just been created
        if( pack && newFrame )
        {
            sdiFrame.pack();
            sdiFrame.setVisible( true );
        }
    }

    /**
     * Reverses addDelegate; with no frame there is nothing to take apart.
     */
    void removeDelegate(AbstractFrameDelegate delegate)
    {
        if( sdiFrame == null )
        {
            return;
        }

        DockingType dockingType = delegate.getDockingType();
        if( dockingType == DockingType.CONTROL )
        {
            if( controlPane != null )
            {
                controlPane.removeChild( delegate.getComponent() );
                // When the last tab goes, the tab pane leaves the frame; if a split pane held it
                // beside the desktop, the desktop takes the centre back and the split pane is
                // dropped, so the next control delegate builds a new one.
                if( controlPane.getChildCount() == 0 )
                {
                    if( splitPane != null && desktopPane != null )
                    {
                        sdiFrame.getContentPane().remove( splitPane );
                        sdiFrame.getContentPane().add( desktopPane, BorderLayout.CENTER );
                        splitPane = null;
                    }
                    else
                    {
                        sdiFrame.getContentPane().remove( controlPane );
                    }
                    controlPane = null;
                }
            }
        }
        else if( ( dockingType == DockingType.DOCUMENT )
            && ( applicationWindowMode == ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE ) )
        {
            if( desktopPane != null )
            {
                desktopPane.remove( delegate.getComponent() );
            }
        }
    }

    public boolean containsWindowComponent(WindowComponent component)
    {
        return windows.contains( component );
    }

    /**
     * The window enters the set before its delegate is set, so WindowComponent.setFrameDelegate
     * finds it registered and calls addDelegate; adding the same window again returns false and
     * keeps its current delegate.
     */
    public boolean add(WindowComponent component)
    {
        if( windows.add( component ) )
        {
            component.setFrameDelegate( FrameDelegateFactory
                .createFrameDelegate( applicationWindowMode, component.getDockingType(), component.getFrameDelegate() ) );
            return true;
        }
        return false;
    }

    /**
     * Taking the window out of the set before dispose means the call back into remove from
     * WindowComponent.dispose finds nothing and returns false, which ends the recursion.
     */
    public boolean remove(WindowComponent component)
    {
        if( windows.remove( component ) )
        {
            component.dispose();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the shared frame, and with it the status bar, exists. Without arguments
     * the text is shown as given, so it needs no escaping of percent signs; with arguments it is a
     * format string, so setStatus("Loaded %d files", 3) shows "Loaded 3 files".
     */
    public void setStatus(String text, Object... args)
    {
        if( statusBar != null )
        {
            if( ( args == null ) || ( args.length == 0 ) )
            {
                statusBar.setText( text );
            }
            else
            {
                statusBar.setText( String.format( text, args ) );
            }
        }
    }

}
