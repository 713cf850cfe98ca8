/*
 * Drives the real desktop end to end. It starts the application once through main, then clicks
 * menu items and the file chooser as a user would. It checks the tools tree, the internal frames
 * in the manager's pane and the saved workspace file. All tests share that one Desktop and the
 * singleton ToolManager and Workspace, so frames and settings left by one test remain for the
 * next. Swing work runs through invokeAndWait, or through invokeLater where a dialog would block
 * the caller.
 */
package uk.org.synotra.app;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static uk.org.synotra.swing.SwingComponentsTest.*;

import uk.org.synotra.help.Help;
import uk.org.synotra.tools.ToolData;
import uk.org.synotra.tools.ToolManager;
import uk.org.synotra.tools.prop.PropertyFrame;
import uk.org.synotra.xml.core.XMLWriter;

class DesktopTest
{
    static Desktop desktop;

    @BeforeAll
    static void start() throws Exception
    {
        Desktop.main( new String[0] );
        // An empty task queued behind main's startup task runs only after it, so once it returns
        // the frame exists and getInstance is no longer null.
        SwingUtilities.invokeAndWait( () -> {} );
        desktop = Desktop.getInstance();
    }

    /**
     * Finds a menu entry by its exact label. A missing entry makes orElseThrow fail the test
     * instead of returning null.
     */
    static JMenuItem item( JMenu menu, String text )
    {
        return (JMenuItem) Arrays.stream( menu.getMenuComponents() )
            .filter( c -> c instanceof JMenuItem && text.equals( ( (JMenuItem) c ).getText() ) )
            .findFirst().orElseThrow();
    }

    @Test
    void desktopShowsToolsMenusAndSavesTheWorkspace( @TempDir File dir ) throws Exception
    {
        assertTrue( desktop.isShowing() );
        TreeModel tree = find( desktop.getContentPane(), JTree.class, t -> true ).getModel();
        assertEquals( "Properties", tree.getChild( tree.getRoot(), 0 ).toString() );

        JMenuBar bar = desktop.getJMenuBar();
        JMenu file = bar.getMenu( 0 );
        JMenu newMenu = (JMenu) item( file, "New" );
        assertEquals( "Properties", newMenu.getItem( 0 ).getText() );
        assertNotNull( item( file, "Open..." ) );
        assertNotNull( item( file, "Exit" ) );

        // Clicking New, Properties must add an untitled node under the Properties tool node and a
        // PropertyFrame to the pane.
        SwingUtilities.invokeAndWait( () -> newMenu.getItem( 0 ).doClick() );
        assertEquals( "untitled", tree.getChild( tree.getChild( tree.getRoot(), 0 ), 0 ).toString() );
        assertInstanceOf( PropertyFrame.class, ToolManager.getInstance().getDesktop().getAllFrames()[0] );

        SwingUtilities.invokeAndWait( () -> item( bar.getMenu( 1 ), "Contents" ).doClick() );
        assertTrue( Arrays.stream( ToolManager.getInstance().getDesktop().getAllFrames() ).anyMatch( f -> f instanceof Help ) );

        File ws = new File( dir, "ws.xml" );
        // The save goes to a temporary file, and the test checks only that a GEOMETRY element was
        // written.
        Workspace.getInstance().setFile( ws );
        SwingUtilities.invokeAndWait( () -> item( file, "Save Workspace" ).doClick() );
        assertTrue( Files.readString( ws.toPath() ).contains( "<GEOMETRY" ) );
    }

    @Test
    void workspaceRestoresPropertiesGeometryAndToolWindows( @TempDir File dir ) throws Exception
    {
        ToolManager manager = ToolManager.getInstance();
        File props = new File( dir, "a.properties" );
        // One comment line and one key; the data is found again later by its title, a.properties.
        Files.writeString( props.toPath(), "# about a\na=1\n" );
        Rectangle frameBounds = new Rectangle( 30, 40, 640, 480 );
        Rectangle toolBounds = new Rectangle( 5, 6, 300, 200 );
        File ws = new File( dir, "ws.xml" );

        // Everything runs in one event-thread task. Checked exceptions are wrapped because a
        // Runnable cannot throw them.
        SwingUtilities.invokeAndWait( () -> {
            try
            {
                ToolData data = manager.readFile( "properties", props );
                ( (Component) manager.openTool( "properties", data ) ).setBounds( toolBounds );
                desktop.setBounds( frameBounds );
                Workspace.getInstance().set( "colour", "blue" );
                XMLWriter out = new XMLWriter( new FileOutputStream( ws ) );
                Workspace.getInstance().writeXML( out );
                out.close();

                // The data is closed and the bounds and colour are changed after the save, so the
                // asserts below pass only if openWorkspace puts the saved values back.
                manager.close( data );
                desktop.setBounds( 0, 0, 300, 300 );
                Workspace.getInstance().set( "colour", "red" );
                Workspace.getInstance().openWorkspace( ws, false );
            }
            catch( Exception ex )
            {
                throw new RuntimeException( ex );
            }
        } );

        assertEquals( "blue", Workspace.getInstance().get( "colour" ) );
        assertEquals( frameBounds, desktop.getBounds() );
        // The reopened data is looked up by its title, which follows the file's name.
        ToolData back = manager.getToolData( "properties", "a.properties" );
        assertEquals( props.getAbsoluteFile(), back.getFile() );
        assertEquals( toolBounds, ( (Component) back.getTool() ).getBounds() );
        assertTrue( ( (Component) back.getTool() ).isVisible() );
    }

    @Test
    void openingAFileThatNoToolHandlesShowsOneDialogAndOpensNothing( @TempDir File dir ) throws Exception
    {
        File notes = new File( dir, "notes.txt" );
        Files.writeString( notes.toPath(), "not for any tool" );
        int frames = ToolManager.getInstance().getDesktop().getAllFrames().length;
        // The click uses invokeLater, not invokeAndWait, because the chooser it shows stays up
        // until a file is approved, and waiting on it would hang this thread.
        SwingUtilities.invokeLater( () -> item( desktop.getJMenuBar().getMenu( 0 ), "Open..." ).doClick() );
        assertTrue( await( () -> dialog() != null ) );
        JFileChooser chooser = find( dialog(), JFileChooser.class, c -> true );
        SwingUtilities.invokeAndWait( () -> {
            chooser.setSelectedFile( notes );
            chooser.approveSelection();
        } );
        // The wait ends once the chooser has gone and a dialog is showing again, which is the
        // error dialog.
        assertTrue( await( () -> dialog() != null && find( dialog(), JFileChooser.class, c -> true ) == null ) );
        // The text is the IOException message that Desktop.open builds for a file no tool claims.
        assertNotNull( find( dialog(), JLabel.class, l -> String.valueOf( l.getText() ).contains( "No tool opens " + notes ) ) );
        click( "Close" );
        // The pause gives a second dialog time to appear before the test checks that none did and
        // that no frame was opened.
        Thread.sleep( 500 );
        assertNull( dialog(), "a second dialog" );
        assertEquals( frames, ToolManager.getInstance().getDesktop().getAllFrames().length );
    }
}
