/*
 * Builds and implements the three kinds of window delegate. createFrameDelegate picks a kind from
 * the docking type and window mode, sets its docking type, and copies some settings from an old
 * delegate so a window can change kind. AbstractFrameDelegate keeps the docking type and icon
 * itself. It sends pane, menu bar and transfer handler calls to the root pane that each subclass
 * returns, and validity and visibility to the component it returns. Each subclass supplies its own
 * title, close operation, pack and dispose.
 */
package uk.org.synotra.swing.app;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;

import uk.org.synotra.swing.container.DynamicJTabbedPane;

/**
 * Makes the delegate that shows a window for its docking type and the application's window mode.
 */
public abstract class FrameDelegateFactory
{
    /**
     * A control window becomes a tab of the application frame in every mode; a document window
     * an internal frame in single document mode and a frame of its own otherwise. The old
     * delegate's title and settings are carried over.
     */
    public static AbstractFrameDelegate createFrameDelegate( ApplicationWindowMode mode, DockingType dockingType, FrameDelegate old )
    {
        // A CONTROL type wins over the mode, so a control window becomes a TabDelegate even in
        // MULTIPLE_DOCUMENT_INTERFACE. Any other docking type, null included, becomes an
        // InternalFrameDelegate only in SINGLE_DOCUMENT_INTERFACE. A null mode also gives a
        // WindowDelegate.
        AbstractFrameDelegate delegate;
        if( dockingType == DockingType.CONTROL )
            delegate = new TabDelegate();
        else if( mode == ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE )
            delegate = new InternalFrameDelegate();
        else
            delegate = new WindowDelegate();
        delegate.setDockingType( dockingType );
        // Only title, close operation, icon, menu bar and transfer handler are copied. The
        // content, glass and layered panes stay with the old delegate. A Swing component has one
        // parent, so setting the menu bar on the new root pane takes it out of the old one.
        if( old != null )
        {
            delegate.setTitle( old.getTitle() );
            delegate.setDefaultCloseOperation( old.getDefaultCloseOperation() );
            delegate.setIconImage( old.getIconImage() );
            delegate.setJMenuBar( old.getJMenuBar() );
            delegate.setTransferHandler( old.getTransferHandler() );
        }
        return delegate;
    }

    /**
     * A delegate and the component that SwingApplication places: the root pane of a frame, an
     * internal frame or a tab.
     */
    public abstract static class AbstractFrameDelegate
        implements FrameDelegate
    {
        /**
         * No Swing component holds these two values, so the delegate stores them.
         */
        private DockingType dockingType;
        /**
         * Stored as given. Subclasses also pass it on to their frame where the frame can take it.
         */
        private Icon icon;

        /** The component SwingApplication puts in a tab or in the desktop pane */
        public abstract Component getComponent();

        @Override
        public DockingType getDockingType()
        {
            return dockingType;
        }

        @Override
        public void setDockingType( DockingType dockingType )
        {
            this.dockingType = dockingType;
        }

        @Override
        public AccessibleContext getAccessibleContext()
        {
            return getComponent().getAccessibleContext();
        }

        @Override
        public Icon getIconImage()
        {
            return icon;
        }

        @Override
        public void setIconImage( Icon img )
        {
            icon = img;
        }

        @Override
        public JMenuBar getJMenuBar()
        {
            // This and every pane, menu bar and transfer handler call use the subclass's
            // getRootPane, so it must return a root pane from construction on.
            return getRootPane().getJMenuBar();
        }

        @Override
        public void setJMenuBar( JMenuBar menuBar )
        {
            getRootPane().setJMenuBar( menuBar );
        }

        @Override
        public void setContentPane( Container contentPane )
        {
            getRootPane().setContentPane( contentPane );
        }

        @Override
        public Container getContentPane()
        {
            return getRootPane().getContentPane();
        }

        @Override
        public void setLayeredPane( JLayeredPane layeredPane )
        {
            getRootPane().setLayeredPane( layeredPane );
        }

        @Override
        public JLayeredPane getLayeredPane()
        {
            return getRootPane().getLayeredPane();
        }

        @Override
        public void setGlassPane( Component glassPane )
        {
            getRootPane().setGlassPane( glassPane );
        }

        @Override
        public Component getGlassPane()
        {
            return getRootPane().getGlassPane();
        }

        @Override
        public TransferHandler getTransferHandler()
        {
            return getRootPane().getTransferHandler();
        }

        @Override
        public void setTransferHandler( TransferHandler transferHandler )
        {
            getRootPane().setTransferHandler( transferHandler );
        }

        @Override
        public boolean isValid()
        {
            // Validity and visibility are those of getComponent: the frame, the internal frame, or
            // the tab's root pane.
            return getComponent().isValid();
        }

        @Override
        public boolean isVisible()
        {
            return getComponent().isVisible();
        }

        @Override
        public void setVisible( boolean visible )
        {
            getComponent().setVisible( visible );
        }
    }

    /** A control window: a root pane shown as a tab of the application frame */
    static class TabDelegate
        extends AbstractFrameDelegate
    {
        /**
         * Made once and returned by both getComponent and getRootPane, so the tab's component and
         * its panes are one object.
         */
        private final JRootPane rootPane = new JRootPane();
        /**
         * Kept here because a bare root pane has no title.
         */
        private String title;
        /**
         * Starts as HIDE_ON_CLOSE, JFrame's default too. It is only stored; nothing in this class
         * acts on it.
         */
        private int defaultCloseOperation = WindowConstants.HIDE_ON_CLOSE;

        @Override
        public Component getComponent()
        {
            return rootPane;
        }

        @Override
        public JRootPane getRootPane()
        {
            return rootPane;
        }

        @Override
        public String getTitle()
        {
            return title;
        }

        /** The tab shows the title */
        @Override
        public void setTitle( String title )
        {
            this.title = title;
            // Looks for the nearest DynamicJTabbedPane ancestor. Until the root pane is inside
            // one, the title is only stored.
            DynamicJTabbedPane tabs = (DynamicJTabbedPane) SwingUtilities.getAncestorOfClass( DynamicJTabbedPane.class, rootPane );
            if( tabs != null )
                tabs.setTitle( rootPane, title );
        }

        @Override
        public int getDefaultCloseOperation()
        {
            return defaultCloseOperation;
        }

        @Override
        public void setDefaultCloseOperation( int defaultCloseOperation )
        {
            this.defaultCloseOperation = defaultCloseOperation;
        }

        /** A tab is shown by selecting it; its tabbed pane hides the others */
        @Override
        public void setVisible( boolean visible )
        {
            // Any JTabbedPane ancestor counts here, not only a DynamicJTabbedPane. Hiding, or
            // showing before the pane sits in a tabbed pane, falls back to the component's own
            // visibility.
            JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass( JTabbedPane.class, rootPane );
            if( visible && tabs != null )
                tabs.setSelectedComponent( rootPane );
            else
                super.setVisible( visible );
        }

        @Override
        public void pack()
        {
            // A tab takes the size its tabbed pane gives it, so packing only lays out the root
            // pane within that space.
            rootPane.validate();
        }

        /**
         * Does nothing; the root pane stays wherever it has been added.
         */
        @Override
        public void dispose()
        {
        }
    }

    /** A document window in single document mode: an internal frame */
    static class InternalFrameDelegate
        extends AbstractFrameDelegate
    {
        /**
         * No title yet; resizable, closable, maximizable and iconifiable.
         */
        private final JInternalFrame frame = new JInternalFrame( null, true, true, true, true );

        @Override
        public Component getComponent()
        {
            return frame;
        }

        @Override
        public JRootPane getRootPane()
        {
            return frame.getRootPane();
        }

        @Override
        public String getTitle()
        {
            return frame.getTitle();
        }

        @Override
        public void setTitle( String title )
        {
            frame.setTitle( title );
        }

        @Override
        public int getDefaultCloseOperation()
        {
            return frame.getDefaultCloseOperation();
        }

        @Override
        public void setDefaultCloseOperation( int defaultCloseOperation )
        {
            frame.setDefaultCloseOperation( defaultCloseOperation );
        }

        @Override
        public void setIconImage( Icon img )
        {
            super.setIconImage( img );
            // Shows the icon in the title bar. The stored copy is what getIconImage returns.
            frame.setFrameIcon( img );
        }

        @Override
        public void pack()
        {
            frame.pack();
        }

        @Override
        public void dispose()
        {
            frame.dispose();
        }
    }

    /** A document window that is a frame of its own */
    static class WindowDelegate
        extends AbstractFrameDelegate
    {
        private final JFrame frame = new JFrame();

        @Override
        public Component getComponent()
        {
            return frame;
        }

        @Override
        public JRootPane getRootPane()
        {
            return frame.getRootPane();
        }

        @Override
        public String getTitle()
        {
            return frame.getTitle();
        }

        @Override
        public void setTitle( String title )
        {
            frame.setTitle( title );
        }

        @Override
        public int getDefaultCloseOperation()
        {
            return frame.getDefaultCloseOperation();
        }

        @Override
        public void setDefaultCloseOperation( int defaultCloseOperation )
        {
            frame.setDefaultCloseOperation( defaultCloseOperation );
        }

        @Override
        public void setIconImage( Icon img )
        {
            super.setIconImage( img );
            // JFrame takes an Image, so only an ImageIcon reaches the frame. Any other Icon is
            // stored, but the frame keeps its previous image.
            if( img instanceof ImageIcon )
                frame.setIconImage( ( (ImageIcon) img ).getImage() );
        }

        @Override
        public void pack()
        {
            frame.pack();
        }

        @Override
        public void dispose()
        {
            frame.dispose();
        }
    }
}
