/*
 * Wraps a user component as an application window whose real frame is a FrameDelegate that
 * SwingApplication picks for the current window mode and docking type. Until a delegate is
 * assigned the window only stores its docking type and component; most FrameDelegate methods here
 * first register the window with SwingApplication.add, which creates the delegate and calls
 * setFrameDelegate, and then forward the call. setFrameDelegate moves delegates in and out of the
 * shared application frame through removeDelegate and addDelegate and puts the stored component
 * into the new delegate's content pane.
 */
package uk.org.synotra.swing.app;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import uk.org.synotra.swing.app.FrameDelegateFactory.AbstractFrameDelegate;

/**
 * This class represents a window for an application that can be displayed various positions depending upon the DockingType and the
 * ApplicationWindowMode used.
 */
public final class WindowComponent implements FrameDelegate
{

    public static WindowComponent createDocumentWindow()
    {
        return new WindowComponent( DockingType.DOCUMENT );
    }

    public static WindowComponent createDocumentWindow(Component component)
    {
        return createWindow( createDocumentWindow(), null, component );
    }

    public static WindowComponent createDocumentWindow(String title, Component component)
    {
        return createWindow( createDocumentWindow(), title, component );
    }

    /**
     * Creates a WindowComponent with a Docking Type set to {@link DockingType#CONTROL}.
     *
     * @return
     */
    public static WindowComponent createControlWindow()
    {
        return new WindowComponent( DockingType.CONTROL );
    }

    /**
     * Create a WindowComponent for a Control component. Uses createControlWindow() and sets the component using
     * setComponent(component).
     *
     * @param component
     * @return
     */
    public static WindowComponent createControlWindow(Component component)
    {
        return createWindow( createControlWindow(), null, component );
    }

    /**
     * Create a WindowComponent for a Control component. Uses createControlWindow() and sets the component using
     * setComponent(component) and sets the title using setTitle(title).
     *
     * @param title title to display
     * @param component Component to use as the main GUI
     * @return instance of WindowComponent
     */
    public static WindowComponent createControlWindow(String title, Component component)
    {
        return createWindow( createControlWindow(), title, component );
    }

    /**
     * A non-null title goes through setTitle, which registers the window and creates its delegate
     * before setComponent runs, so the component lands straight in the delegate; with a null title
     * the window stays unregistered and the component is only stored.
     */
    private static WindowComponent createWindow(WindowComponent c, String title, Component component)
    {
        if( title != null )
        {
            c.setTitle( title );
        }
        c.setComponent( component );
        return c;
    }
    /**
     * Serves as the docking type only while no delegate exists; afterwards getDockingType reads
     * the delegate's type.
     */
    private DockingType dockingType;
    private FrameDelegate frameDelegate;
    private Component component;

    private WindowComponent(DockingType dockingType)
    {
        this.dockingType = dockingType;
    }

    public Component getComponent()
    {
        return component;
    }

    /**
     * Without a delegate the component is only stored and setFrameDelegate adds it later; a null
     * component is stored but never added.
     */
    public void setComponent(Component component)
    {
        this.component = component;

        // Add the component immediately if we have a delegate
        if( frameDelegate != null )
        {
            if( component != null )
            {
                frameDelegate.getContentPane().add( component );
            }
        }
    }

    public final FrameDelegate getFrameDelegate()
    {
        return frameDelegate;
    }

    /**
     * Called by SwingApplication when a window is registered or the mode changes. The old delegate
     * leaves the shared frame before the field changes, and the new one is added only after the
     * component is in its content pane; both steps run only while the window is registered.
     * Delegates must be AbstractFrameDelegate instances, or the casts throw ClassCastException.
     */
    final void setFrameDelegate(FrameDelegate frameDelegate)
    {
        SwingApplication app = SwingApplication.getInstance();

        // Remove existing
        if( this.frameDelegate != null && app.containsWindowComponent( this ) )
        {
            app.removeDelegate( AbstractFrameDelegate.class.cast( this.frameDelegate ) );
        }

        // Insert new
        this.frameDelegate = frameDelegate;
        if( this.frameDelegate != null )
        {
            setComponent( component );

            if( app.containsWindowComponent( this ) )
            {
                app.addDelegate( AbstractFrameDelegate.class.cast( this.frameDelegate ) );
            }
        }
    }

    @Override
    public final void dispose()
    {
        SwingApplication app = SwingApplication.getInstance();

        // Hides the delegate and takes it out of the shared frame before disposing it; a window
        // with no delegate is only unregistered.
        if( frameDelegate != null )
        {
            frameDelegate.setVisible( false );

            app.removeDelegate( AbstractFrameDelegate.class.cast( frameDelegate ) );
            frameDelegate.dispose();
        }

        // If the window is still registered, SwingApplication.remove calls back into dispose, and
        // that second pass stops here because the window has left the set.
        app.remove( this );
    }

    /**
     * On first use, registering through SwingApplication.add is what creates the delegate; the
     * same lazy step guards most of the methods below.
     */
    @Override
    public void pack()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.pack();
    }

    @Override
    public final DockingType getDockingType()
    {
        // Before registration this returns the stored type, which SwingApplication.add hands to
        // the factory; after it, the delegate's own type.
        return frameDelegate == null ? dockingType : frameDelegate.getDockingType();
    }

    @Override
    public final void setDockingType(DockingType dockingType)
    {
        // Called before registration, this decides which kind of delegate the factory builds;
        // afterwards the delegate is changed as well.
        this.dockingType = dockingType;
        if( frameDelegate != null )
        {
            frameDelegate.setDockingType( dockingType );
        }
    }

    /**
     * Answers from the wrapped component rather than the delegate, so a non-null component must
     * have been set first.
     */
    @Override
    public AccessibleContext getAccessibleContext()
    {
        return component.getAccessibleContext();
    }

    @Override
    public final int getDefaultCloseOperation()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getDefaultCloseOperation();
    }

    @Override
    public final void setDefaultCloseOperation(int defaultCloseOperation)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setDefaultCloseOperation( defaultCloseOperation );
    }

    @Override
    public final Icon getIconImage()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getIconImage();
    }

    @Override
    public final void setIconImage(Icon img)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setIconImage( img );
    }

    @Override
    public final JMenuBar getJMenuBar()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getJMenuBar();
    }

    @Override
    public final void setJMenuBar(JMenuBar menuBar)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setJMenuBar( menuBar );
    }

    @Override
    public final String getTitle()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getTitle();
    }

    @Override
    public final void setTitle(String title)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setTitle( title );
    }

    @Override
    public final void setContentPane(Container contentPane)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setContentPane( contentPane );
    }

    @Override
    public final Container getContentPane()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getContentPane();
    }

    @Override
    public final void setLayeredPane(JLayeredPane layeredPane)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setLayeredPane( layeredPane );
    }

    @Override
    public final JLayeredPane getLayeredPane()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getLayeredPane();
    }

    @Override
    public final void setGlassPane(Component glassPane)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setGlassPane( glassPane );
    }

    @Override
    public final Component getGlassPane()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getGlassPane();
    }

    @Override
    public JRootPane getRootPane()
    {
        // Finds the root pane of whatever container now holds the wrapped component, not one asked
        // from the delegate.
        return SwingUtilities.getRootPane( component );
    }

    @Override
    public boolean isValid()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.isValid();
    }

    /**
     * setApplicationWindowMode records this before a rebuild; on an unregistered window the call
     * registers it as a side effect.
     */
    @Override
    public final boolean isVisible()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.isVisible();
    }

    @Override
    public final void setVisible(boolean visible)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setVisible( visible );
    }

    @Override
    public final TransferHandler getTransferHandler()
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        return frameDelegate.getTransferHandler();
    }

    @Override
    public final void setTransferHandler(TransferHandler transferHandler)
    {
        if( frameDelegate == null )
        {
            SwingApplication.getInstance().add( this );
        }
        frameDelegate.setTransferHandler( transferHandler );
    }

}
