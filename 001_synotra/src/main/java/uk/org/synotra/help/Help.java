/*
 * Shows help documents in an internal frame: a WebBrowser inside a scroll pane, with a WebToolBar
 * above it working on that same browser. The URL constructor chains to the no-argument one, so the
 * components are laid out before display loads the first document. Closing the frame fires a
 * listener that hides it.
 */
package uk.org.synotra.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import uk.org.synotra.swing.WebBrowser;
import uk.org.synotra.swing.WebToolBar;

/**
 * A Swing component capable of displaying Help for the callee
 */
public class Help
        extends JInternalFrame
{

    private WebBrowser content = new WebBrowser();
    /**
     * Fields initialise in textual order, so content already exists when the toolbar is built
     * around it; swapping these two lines would hand the toolbar null.
     */
    private WebToolBar toolbar = new WebToolBar( content );
    private JScrollPane jScrollPane1 = new JScrollPane();
    private BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Create an empty Help internal frame
     */
    public Help()
    {
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Create an Help internal frame, and display a document.
     * @param url The default document to display on creation
     */
    public Help( URL url )
    {
        // Runs jbInit first, so the browser is placed in the frame before a document is loaded
        // into it.
        this();
        display( url );
    }

    public void display( URL url )
    {
        // Loading and any failure handling for the URL are left to WebBrowser.
        content.display( url );
    }

    private void jbInit()
            throws Exception
    {
        this.setResizable( true );
        this.setClosable( true );
        this.setMaximizable( true );
        this.setIconifiable( true );
        this.setTitle( "Help" );
        // Preferred 300x200 with a minimum of 120x200: the frame can be made narrower but never
        // shorter than its preferred height.
        this.setPreferredSize( new Dimension( 300, 200 ) );
        this.setMinimumSize( new Dimension( 120, 200 ) );
        this.addInternalFrameListener( new InternalFrameAdapter()
        {

            public void internalFrameClosing( InternalFrameEvent event )
            {
                this_internalFrameClosing( event );
            }
        } );
        this.getContentPane().setLayout( borderLayout1 );
        // Read-only, so the browser only shows documents and cannot be edited.
        content.setEditable( false );
        this.getContentPane().add( jScrollPane1, BorderLayout.CENTER );
        this.getContentPane().add( toolbar, BorderLayout.NORTH );
        jScrollPane1.getViewport().add( content, null );
    }

    /**
     * Reached only through the adapter registered in jbInit when the user closes the frame.
     */
    void this_internalFrameClosing( InternalFrameEvent event )
    {
        // Make the frame invisible
        setVisible( false );
    }
}
