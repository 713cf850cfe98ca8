/*
 * The calls an application window answers, modelled on the window methods of JFrame and
 * JInternalFrame. Callers can use one type whether the window is a frame, an internal frame or a
 * tab. The docking type says which kind of window it is, and FrameDelegateFactory picks the kind
 * of delegate from it and from the window mode.
 */
package uk.org.synotra.swing.app;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.TransferHandler;

/**
 * What an application window does, whatever shows it: a frame, an internal frame or a tab.
 */
public interface FrameDelegate
{
    void dispose();

    void pack();

    DockingType getDockingType();

    void setDockingType( DockingType dockingType );

    AccessibleContext getAccessibleContext();

    /**
     * Takes the WindowConstants values, as JFrame does.
     */
    int getDefaultCloseOperation();

    void setDefaultCloseOperation( int defaultCloseOperation );

    /**
     * Uses an Icon rather than an Image, so a tab or internal frame can hold it too.
     */
    Icon getIconImage();

    void setIconImage( Icon img );

    JMenuBar getJMenuBar();

    void setJMenuBar( JMenuBar menuBar );

    String getTitle();

    void setTitle( String title );

    void setContentPane( Container contentPane );

    Container getContentPane();

    void setLayeredPane( JLayeredPane layeredPane );

    JLayeredPane getLayeredPane();

    void setGlassPane( Component glassPane );

    Component getGlassPane();

    JRootPane getRootPane();

    boolean isValid();

    boolean isVisible();

    void setVisible( boolean visible );

    TransferHandler getTransferHandler();

    void setTransferHandler( TransferHandler transferHandler );
}
