/*
 * Builds and runs the main window: a tree of tools and their open data beside a desktop pane where
 * ToolManager places tool windows. main builds the single frame on the event thread, shows it, and
 * then opens the default workspace. Menu and tree actions all go through the shared ToolManager.
 * Failures in New, Open and Save Workspace are shown with ExceptionDialog rather than thrown out
 * of the listener.
 */
package uk.org.synotra.app;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import uk.org.synotra.help.Help;
import uk.org.synotra.swing.ExceptionDialog;
import uk.org.synotra.swing.FileChooser;
import uk.org.synotra.swing.SplashScreen;
import uk.org.synotra.tools.ToolManager;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * The Synotra desktop: the main window with the tools tree beside a desktop pane that holds the
 * tools' windows. There is one Desktop, made by main.
 */
public class Desktop
    extends JFrame
{
    /**
     * Set only by main, on the event thread, once the frame is built; getInstance returns null
     * until then.
     */
    private static Desktop INSTANCE;

    private JDesktopPane desktop = new JDesktopPane();
    private JTree tree;
    private ToolManager manager = ToolManager.getInstance();

    /** The desktop, or null before it has been made */
    public static Desktop getInstance()
    {
        return INSTANCE;
    }

    private Desktop()
    {
        super( "Synotra" );
        // Hands this frame to ExceptionDialog before any action that may report an error can run.
        ExceptionDialog.setFrame( this );
        // The manager is given the pane before the tree or menus can open a tool; the tests read
        // the same pane back through getDesktop to find the tool frames.
        manager.setDesktop( desktop );

        // The tests show the model's root holding one node per tool, such as Properties, with a
        // node per open data title under it, such as untitled.
        tree = new JTree( manager.refreshTree() );
        tree.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                TreePath path = tree.getPathForLocation( e.getX(), e.getY() );
                // Only a double-click on a data node acts. Its path is root, tool, data, so its
                // count is 3. Clicks on the root (1), on a tool (2) or on empty space (null path)
                // are ignored.
                if( e.getClickCount() == 2 && path != null && path.getPathCount() == 3 )
                    openNode( (DefaultMutableTreeNode) path.getLastPathComponent() );
            }
        } );

        JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( tree ), desktop );
        split.setDividerLocation( 180 );
        getContentPane().add( split, BorderLayout.CENTER );
        setJMenuBar( createMenuBar() );
        setDefaultCloseOperation( EXIT_ON_CLOSE );
        setSize( 800, 600 );
    }

    private JMenuBar createMenuBar()
    {
        JMenu file = new JMenu( "File" );
        JMenu newMenu = new JMenu( "New" );
        // One New item per tool. Each lambda captures its own tool key, so the Properties item
        // opens an empty properties window titled untitled.
        for( Iterator i = manager.getTools(); i.hasNext(); )
        {
            String tool = (String) i.next();
            newMenu.add( new JMenuItem( manager.getToolName( tool ) ) ).addActionListener( e -> {
                try
                {
                    manager.openTool( tool );
                }
                catch( Exception ex )
                {
                    ExceptionDialog.show( ex );
                }
            } );
        }
        file.add( newMenu );
        file.add( new JMenuItem( "Open..." ) ).addActionListener( e -> open() );
        file.add( new JMenuItem( "Save Workspace" ) ).addActionListener( e -> saveWorkspace() );
        file.addSeparator();
        file.add( new JMenuItem( "Exit" ) ).addActionListener( e -> System.exit( 0 ) );

        JMenu help = new JMenu( "Help" );
        help.add( new JMenuItem( "Contents" ) ).addActionListener( e -> showHelp() );

        JMenuBar bar = new JMenuBar();
        bar.add( file );
        bar.add( help );
        return bar;
    }

    /** Open the window of the data that a node of the tools tree names */
    private void openNode( DefaultMutableTreeNode node )
    {
        // The parent node holds the tool's display name, not its key, so it is mapped back first.
        // The node's own text is the data's title, which finds data that is already loaded.
        String tool = manager.getToolByDisplayName( (String) ( (DefaultMutableTreeNode) node.getParent() ).getUserObject() );
        manager.openTool( tool, manager.getToolData( tool, (String) node.getUserObject() ) );
    }

    private void open()
    {
        FileChooser fc = FileChooser.getInstance();
        // Cancelling or closing the chooser changes nothing.
        if( fc.showSingleOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
            return;
        try
        {
            File f = fc.getSelectedFile();
            String tool = manager.getTool( f );
            // A file that no tool claims becomes an IOException, so it reaches the same error
            // dialog as a failed read.
            if( tool == null )
                throw new IOException( "No tool opens " + f );
            manager.openTool( tool, manager.readFile( tool, f ) );
        }
        catch( Exception ex )
        {
            ExceptionDialog.show( ex );
        }
    }

    private void saveWorkspace()
    {
        try
        {
            // Writes to whatever file the Workspace names at the time, so a caller can redirect
            // the save with Workspace.setFile first.
            XMLWriter out = new XMLWriter( new FileOutputStream( Workspace.getInstance().getFile() ) );
            Workspace.getInstance().writeXML( out );
            out.close();
        }
        catch( Exception ex )
        {
            ExceptionDialog.show( ex );
        }
    }

    private void showHelp()
    {
        // Each call adds a new Help frame to the pane; an earlier one is not reused.
        Help help = new Help( Help.class.getResource( "index.html" ) );
        desktop.add( help );
        help.setSize( 420, 320 );
        help.setVisible( true );
        help.toFront();
    }

    public static void main( String[] args )
    {
        // All building happens on the event thread, as Swing requires; main itself returns at
        // once.
        SwingUtilities.invokeLater( () -> {
            new SplashScreen().showSplash( 2000 );
            INSTANCE = new Desktop();
            INSTANCE.setVisible( true );
            SplashScreen.toFront();
            // The workspace opens last, after the frame exists and INSTANCE is set, because
            // restoring it sets this frame's bounds and opens tool windows in its pane.
            Workspace.getInstance().openWorkspace( Constants.DEFAULT_WORKSPACE, true );
        } );
    }
}
