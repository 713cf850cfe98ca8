/*
 * Exercises the library's Swing widgets: the splash screen, exception dialog, list selection
 * dialog, tree popup menu, clock label, image library and file chooser. The public static helpers
 * await, find, dialog and click are also imported by other tests to drive modal dialogs. A dialog
 * is opened with invokeLater so the test thread stays free. await then polls until the dialog
 * shows, and click presses one of its buttons on the event thread.
 */
package uk.org.synotra.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

public class SwingComponentsTest
{
    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all, and returns the final check
     * so the caller can assert on it.
     */
    public static boolean await( BooleanSupplier condition ) throws Exception
    {
        for( int i = 0; i < 100 && !condition.getAsBoolean(); i++ )
            Thread.sleep( 50 );
        return condition.getAsBoolean();
    }

    /**
     * Depth-first search that tests root itself before its children, taken in getComponents order;
     * returns the first match, or null if none is found.
     */
    public static <T extends Component> T find( Component root, Class<T> type, Predicate<T> test )
    {
        if( type.isInstance( root ) && test.test( type.cast( root ) ) )
            return type.cast( root );
        if( root instanceof Container )
            for( Component c : ( (Container) root ).getComponents() )
            {
                T t = find( c, type, test );
                if( t != null )
                    return t;
            }
        return null;
    }

    public static JDialog dialog()
    {
        // Returns the first visible JDialog in the order Window.getWindows lists them, or null
        // when no such dialog is open.
        return (JDialog) Arrays.stream( Window.getWindows() ).filter( w -> w instanceof JDialog && w.isVisible() ).findFirst().orElse( null );
    }

    public static void click( String text ) throws Exception
    {
        SwingUtilities.invokeAndWait( () -> find( dialog(), AbstractButton.class, b -> text.equals( b.getText() ) ).doClick() );
    }

    static JFrame frame() throws Exception
    {
        // The one-element array lets the lambda running on the event thread hand the new frame
        // back to this thread.
        JFrame[] f = { null };
        SwingUtilities.invokeAndWait( () -> {
            f[0] = new JFrame();
            f[0].setBounds( 100, 80, 300, 200 );
            f[0].setVisible( true );
        } );
        return f[0];
    }

    @Test
    void splashShowsProgressAndHidesAfterItsTime() throws Exception
    {
        SplashScreen splash = new SplashScreen( true );
        splash.setMaximum( 10 );
        splash.setProgress( 4 );
        // Progress 4 out of a maximum of 10 must reach the window's progress bar before the splash
        // is shown.
        assertEquals( 4, find( splash.window, JProgressBar.class, p -> true ).getValue() );
        // The splash is shown for 200 ms; the awaits below expect getInstance to become null and
        // the splash to be hidden once that time has passed.
        splash.showSplash( 200 );
        assertTrue( splash.isVisible() );
        assertTrue( await( () -> SplashScreen.getInstance() == null ) );
        assertFalse( splash.isVisible() );
    }

    @Test
    void exceptionDialogShowsTheTraceOnDemand() throws Exception
    {
        // The exception dialog is given an owner frame before anything is shown.
        ExceptionDialog.setFrame( frame() );
        // invokeLater returns at once, so the test thread can keep polling and clicking while the
        // dialog is open.
        SwingUtilities.invokeLater( () -> ExceptionDialog.show( new java.io.IOException( "no disk" ) ) );
        assertTrue( await( () -> dialog() != null ) );
        // The dialog title is the exception's class name.
        assertEquals( "java.io.IOException", dialog().getTitle() );
        // The stack trace area must not be showing until its button is pressed.
        assertNull( find( dialog(), JTextArea.class, JTextArea::isShowing ) );
        click( "Show Stack Trace" );
        JTextArea trace = find( dialog(), JTextArea.class, JTextArea::isShowing );
        assertTrue( trace.getText().startsWith( "java.io.IOException: no disk" ) );
        click( "Close" );
        assertTrue( await( () -> dialog() == null ) );
    }

    @Test
    void listSelectionDialogReturnsTheChosenItemsOrNullAfterCancel() throws Exception
    {
        JFrame owner = frame();
        DefaultListModel<String> model = new DefaultListModel<>();
        model.addElement( "red" );
        model.addElement( "green" );
        model.addElement( "blue" );
        ListSelectionDialog d = new ListSelectionDialog( owner, "Colours", true );
        boolean[] approved = { false };
        // approved is set on the event thread when show returns; the array lets the lambda write
        // it.
        SwingUtilities.invokeLater( () -> approved[0] = d.show( "Pick", model, "Use" ) );
        assertTrue( await( () -> dialog() != null ) );
        // Indices 0 and 2 select "red" and "blue".
        SwingUtilities.invokeAndWait( () -> find( d, JList.class, l -> true ).setSelectedIndices( new int[] { 0, 2 } ) );
        click( "Use" );
        assertTrue( await( () -> dialog() == null && approved[0] ) );
        // The chosen values come back in list order, and getSelectedValue gives the first of them.
        assertArrayEquals( new Object[] { "red", "blue" }, d.getSelectedValues() );
        assertEquals( "red", d.getSelectedValue() );

        // The same dialog is reused through the shorter show overload.
        SwingUtilities.invokeLater( () -> d.show( model ) );
        assertTrue( await( () -> dialog() != null ) );
        click( "Cancel" );
        assertTrue( await( () -> dialog() == null ) );
        assertFalse( d.isApproved() );
        // After Cancel the dialog reports not approved and null values, not the earlier choice.
        assertNull( d.getSelectedValues() );
    }

    @Test
    void treePopupMenuGivesTheNodeUnderTheClickAndRefusesOtherComponents() throws Exception
    {
        JFrame owner = frame();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
        DefaultMutableTreeNode second = new DefaultMutableTreeNode( "second" );
        root.add( new DefaultMutableTreeNode( "first" ) );
        root.add( second );
        root.add( new DefaultMutableTreeNode( "third" ) );
        JTree tree = new JTree( root );
        TreePopupMenu menu = new TreePopupMenu();
        menu.add( "Open" );
        menu.addSeparator();
        menu.add( "Close" );
        // The tree is added and validated on the event thread so its rows are laid out before
        // their bounds are read.
        SwingUtilities.invokeAndWait( () -> {
            owner.add( tree );
            owner.validate();
            assertFalse( menu.isInvoked() );
            // Row 0 is root, row 1 "first" and row 2 "second"; the point lies 2 px inside the row.
            java.awt.Rectangle row = tree.getRowBounds( 2 );
            menu.show( tree, row.x + 2, row.y + 2 );
            assertSame( second, menu.getNode() );
            // The path has two nodes: root and second.
            assertEquals( 2, menu.getNodePath().length );
            menu.setItemsEnabled( false );
            // Index 2 is the "Close" item: 0 is "Open" and 1 is the separator.
            assertFalse( menu.getComponent( 2 ).isEnabled() );
            menu.setVisible( false );
            // Showing the menu over a component that is not a JTree throws
            // IllegalArgumentException.
            assertThrows( IllegalArgumentException.class, () -> menu.show( new JList<>(), 0, 0 ) );
        } );
    }

    @Test
    void clockLabelShowsTheTimeIn24And12HourFormWithAndWithoutSeconds() throws Exception
    {
        ClockLabel clock = new ClockLabel();
        // By default the clock shows 24-hour time without seconds, so hours run 00 to 23.
        assertTrue( await( () -> clock.getText().matches( "([01]\\d|2[0-3]):[0-5]\\d" ) ), clock.getText() );
        clock.setClock24( false );
        clock.setSeconds( true );
        // In 12-hour form with seconds, hours run 01 to 12 and seconds are added.
        assertTrue( await( () -> clock.getText().matches( "(0[1-9]|1[0-2]):[0-5]\\d:[0-5]\\d" ) ), clock.getText() );
        clock.setRunning( false );
        // The stopped clock is serialized to a throw-away byte array; the test passes if no
        // exception is thrown.
        new java.io.ObjectOutputStream( new java.io.ByteArrayOutputStream() ).writeObject( clock );

        // The BeanInfo must expose exactly these five property names, in this order.
        PropertyDescriptor[] pds = new ClockLabelBeanInfo().getPropertyDescriptors();
        assertEquals( "[border, clock24, flashing, running, seconds]",
                      Arrays.toString( Arrays.stream( pds ).map( PropertyDescriptor::getName ).toArray() ) );
    }

    @Test
    void imageLibraryFindsAndCachesEachIcon()
    {
        // Asking twice for the same name must give the same object, which shows the icon is
        // cached.
        assertSame( ImageLibrary.getImageIcon( ImageLibrary.NAVIGATION_BACK16 ), ImageLibrary.getImageIcon( ImageLibrary.NAVIGATION_BACK16 ) );
        assertEquals( 16, ImageLibrary.getImageIcon( ImageLibrary.NAVIGATION_BACK16 ).getIconWidth() );
        assertSame( ImageLibrary.getImage( ImageLibrary.SYNOTRA_SPLASH ), ImageLibrary.getImage( ImageLibrary.SYNOTRA_SPLASH ) );
        String[] sample = { ImageLibrary.DEVELOPMENT_APPLET24, ImageLibrary.GENERAL_ABOUT16, ImageLibrary.MEDIA_PAUSE24,
                            ImageLibrary.NAVIGATION_HOME24, ImageLibrary.TABLE_COLUMNINSERTAFTER16, ImageLibrary.TEXT_ALIGNCENTER16 };
        for( String name : sample )
            assertEquals( name.endsWith( "16.gif" ) ? 16 : 24, ImageLibrary.getImageIcon( name ).getIconHeight(), name );
    }

    @Test
    void fileChooserSelectsTheFileInItsFolder( @org.junit.jupiter.api.io.TempDir File dir )
    {
        File f = new File( dir, "notes.txt" );
        // The file does not exist; setFile must still select it and move the chooser to its
        // folder.
        FileChooser.getInstance().setFile( f );
        assertEquals( f, FileChooser.getInstance().getSelectedFile() );
        // Both sides are made absolute so the comparison does not depend on how the path was
        // formed.
        assertEquals( dir.getAbsoluteFile(), FileChooser.getInstance().getCurrentDirectory().getAbsoluteFile() );
    }
}
