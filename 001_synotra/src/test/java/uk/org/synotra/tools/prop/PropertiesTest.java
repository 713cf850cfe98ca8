/*
 * Tests the editor's own Properties model and its PropertyFrame. One test loads a file and saves
 * it again, checking the result against java.util.Properties. Another covers inserting, renaming,
 * moving and removing rows and counts the change notifications. The last two press the frame's
 * buttons on selected rows and run Save As through a file chooser, including a target that cannot
 * be written. The dialog helpers come from SwingComponentsTest.
 */
package uk.org.synotra.tools.prop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static uk.org.synotra.swing.SwingComponentsTest.*;

class PropertiesTest
{
    /**
     * Collects the keys in row order, using getSize and getKey by index.
     */
    static List<String> keys( Properties p )
    {
        List<String> l = new ArrayList<>();
        for( int i = 0; i < p.getSize(); i++ )
            l.add( p.getKey( i ) );
        return l;
    }

    @Test
    void fileRoundTripKeepsOrderCommentsEscapesAndJoinsContinuedLines( @TempDir File dir ) throws Exception
    {
        File f = new File( dir, "app.properties" );
        Files.writeString( f.toPath(), "# Title\n! old style\nzeta = last\\\n   line\n\nmy\\ key:caf\\u00e9\nalpha\t1\nempty\n# trailing\n", StandardCharsets.ISO_8859_1 );
        Properties p = Properties.loadData( f );
        assertEquals( "app.properties", p.getTitle() );
        assertFalse( p.isModified() );
        // Keys keep their file order, and the blank line adds no key.
        assertEquals( List.of( "zeta", "my key", "alpha", "empty" ), keys( p ) );
        // The continuation joins "last" and "line" and drops the next line's leading spaces.
        assertEquals( "lastline", p.getProperty( "zeta" ) );
        assertEquals( "caf\u00e9", p.getProperty( "my key" ) );
        assertEquals( "1", p.getProperty( "alpha" ) );
        assertEquals( "", p.getProperty( "empty" ) );
        // Comment lines above a key belong to that key, newlines included; a key with no comment
        // gives "".
        assertEquals( "# Title\n! old style\n", p.getComment( "zeta" ) );
        assertEquals( "", p.getComment( "alpha" ) );

        p.setProperty( "alpha", " two" );
        assertTrue( p.isModified() );
        p.save();
        assertFalse( p.isModified() );
        java.util.Properties std = new java.util.Properties();
        try( var in = Files.newInputStream( f.toPath() ) )
        {
            std.load( in );
        }
        // java.util.Properties strips leading blanks from values, so reading back " two" shows the
        // save escaped the leading space.
        assertEquals( " two", std.getProperty( "alpha" ) );
        assertEquals( "caf\u00e9", std.getProperty( "my key" ) );
        String text = Files.readString( f.toPath(), StandardCharsets.ISO_8859_1 );
        // The saved text turns the "!" line into "#! old style", writes key=value with no spaces,
        // and puts the continued value on one line.
        assertTrue( text.startsWith( "# Title\n#! old style\nzeta=lastline\n" ), text );
        // The comment after the last key stays at the end of the file.
        assertTrue( text.endsWith( "# trailing\n" ), text );

        Properties back = Properties.loadData( f );
        assertEquals( keys( p ), keys( back ) );
        assertEquals( " two", back.getProperty( "alpha" ) );
    }

    @Test
    void rowOperationsInsertRenameMoveAndRemove()
    {
        Properties p = new Properties();
        int[] changes = { 0 };
        // The anonymous model counts fireTableDataChanged calls instead of refreshing a table.
        p.addPropertyModel( new PropertyModel( new PropertyFrame() )
        {
            public void fireTableDataChanged()
            {
                changes[0]++;
            }
        } );
        p.setProperty( "a", "1" );
        p.setProperty( "b", "2" );
        p.setProperty( "c", "3" );
        // setProperty(index, key, value) inserts a row and returns the key it used: "new" is free
        // the first time, and the second insert gets "new1".
        assertEquals( "new", p.setProperty( 1, "new", "" ) );
        assertEquals( "new1", p.setProperty( 0, "new", "" ) );
        assertEquals( List.of( "new1", "a", "new", "b", "c" ), keys( p ) );

        p.setComment( "a", "# first" );
        // rename keeps the row's position, value and comment.
        p.rename( "a", "x" );
        assertEquals( List.of( "new1", "x", "new", "b", "c" ), keys( p ) );
        assertEquals( "1", p.getProperty( "x" ) );
        assertEquals( "# first", p.getComment( "x" ) );
        assertFalse( p.containsKey( "a" ) );

        p.moveProperty( "x", 0 );
        assertEquals( List.of( "x", "new1", "new", "b", "c" ), keys( p ) );
        // The target counts rows before the move: "new" at index 2 with target 4, where "c" stood,
        // lands just before "c" at index 3.
        p.moveProperty( "new", 4 );
        assertEquals( List.of( "x", "new1", "b", "new", "c" ), keys( p ) );
        // A target equal to the row count moves the row to the end.
        p.moveProperty( "new", 5 );
        assertEquals( List.of( "x", "new1", "b", "c", "new" ), keys( p ) );

        p.remove( "new1" );
        assertEquals( List.of( "x", "b", "c", "new" ), keys( p ) );
        assertNull( p.getProperty( "new1" ) );
        // 11 notifications: three appends, two inserts, one setComment, one rename, three moves
        // and one remove, so each of these calls fires exactly once.
        assertEquals( 11, changes[0] );
    }

    @Test
    void frameButtonsActOnTheSelectedRows() throws Exception
    {
        // The frame is built and its buttons clicked on the event thread.
        javax.swing.SwingUtilities.invokeAndWait( () -> {
            Properties p = new Properties();
            p.setProperty( "a", "1" );
            p.setProperty( "b", "2" );
            p.setProperty( "c", "3" );
            p.setComment( "b", "# about b" );
            PropertyFrame frame = new PropertyFrame();
            frame.setToolData( p );
            // Selecting row 1 shows b's comment in the comment field.
            frame.table.setRowSelectionInterval( 1, 1 );
            assertEquals( "# about b", frame.comment.getText() );
            // Save is disabled because this data has no file.
            assertFalse( frame.b_save.isEnabled(), "no file to save to" );

            // b moves above a, and the selection follows it to row 0.
            frame.b_moveup.doClick();
            assertEquals( List.of( "b", "a", "c" ), keys( p ) );
            assertEquals( 0, frame.table.getSelectedRow() );
            // Two moves down take b from row 0 to row 2, the last row.
            frame.b_movedn.doClick();
            frame.b_movedn.doClick();
            assertEquals( List.of( "a", "c", "b" ), keys( p ) );
            assertFalse( frame.b_movedn.isEnabled(), "the last row cannot move down" );

            // Copy adds "b1" after b, with b's comment, and leaves a cell editor open; the editor
            // is cancelled before the next selection.
            frame.b_copy.doClick();
            assertEquals( List.of( "a", "c", "b", "b1" ), keys( p ) );
            assertEquals( "# about b", p.getComment( "b1" ) );
            frame.table.getCellEditor().cancelCellEditing();
            frame.table.setRowSelectionInterval( 0, 0 );
            // Insert after row 0 adds "new" at row 1; insert before row 0 then adds "new1" at row
            // 0.
            frame.b_insaft.doClick();
            frame.table.getCellEditor().cancelCellEditing();
            frame.table.setRowSelectionInterval( 0, 0 );
            frame.b_insbef.doClick();
            frame.table.getCellEditor().cancelCellEditing();
            assertEquals( List.of( "new1", "a", "new", "c", "b", "b1" ), keys( p ) );
            // The value is set in column 1 first, then the key in column 0 is renamed from "a" to
            // "x", and the value stays with the key.
            frame.table.setValueAt( "z", 1, 1 );
            frame.table.setValueAt( "x", 1, 0 );
            assertEquals( "z", p.getProperty( "x" ) );
            // Rows 4 and 5, b and b1, are deleted together.
            frame.table.setRowSelectionInterval( 4, 5 );
            frame.b_delrow.doClick();
            assertEquals( List.of( "new1", "x", "new", "c" ), keys( p ) );
        } );
    }

    @Test
    void aNewFileGetsItsFirstKeyThroughInsertAfterAndSavesAs( @TempDir File dir ) throws Exception
    {
        PropertyFrame frame = new PropertyFrame();
        SwingUtilities.invokeAndWait( () -> frame.setToolData( new Properties() ) );
        // Insert after is enabled on an empty table, so a new file can get its first key.
        assertTrue( frame.b_insaft.isEnabled() );
        SwingUtilities.invokeAndWait( () -> {
            // The button opens the key cell of the new row for editing; stopCellEditing commits
            // "greeting", then the value cell is edited to "hello".
            frame.b_insaft.doClick();
            ( (JTextField) frame.table.getEditorComponent() ).setText( "greeting" );
            frame.table.getCellEditor().stopCellEditing();
            frame.table.editCellAt( 0, 1 );
            ( (JTextField) frame.table.getEditorComponent() ).setText( "hello" );
            frame.table.getCellEditor().stopCellEditing();
        } );
        // The save error below is reported through ExceptionDialog, which is given a frame first.
        uk.org.synotra.swing.ExceptionDialog.setFrame( new javax.swing.JFrame() );
        // invokeLater is used because the Save As chooser is a modal dialog that the test must
        // drive from this thread.
        SwingUtilities.invokeLater( frame.b_saveas::doClick );
        assertTrue( await( () -> dialog() != null ) );
        JFileChooser missing = find( dialog(), JFileChooser.class, c -> true );
        SwingUtilities.invokeAndWait( () -> {
            // The folder "missing" does not exist, so the save fails and a dialog titled
            // java.io.FileNotFoundException appears.
            missing.setSelectedFile( new File( dir, "missing/new.properties" ) );
            missing.approveSelection();
        } );
        assertTrue( await( () -> dialog() != null && "java.io.FileNotFoundException".equals( dialog().getTitle() ) ) );
        click( "Close" );
        // After the failure the data's file is still null.
        assertTrue( await( () -> ( (Properties) frame.getToolData() ).getFile() == null ), "a failed Save As keeps the old file" );

        File f = new File( dir, "new.properties" );
        SwingUtilities.invokeLater( frame.b_saveas::doClick );
        assertTrue( await( () -> dialog() != null ) );
        JFileChooser chooser = find( dialog(), JFileChooser.class, c -> true );
        SwingUtilities.invokeAndWait( () -> {
            chooser.setSelectedFile( f );
            chooser.approveSelection();
        } );
        // A successful save creates the file and clears the modified flag.
        assertTrue( await( () -> f.isFile() && !( (Properties) frame.getToolData() ).isModified() ) );
        java.util.Properties std = new java.util.Properties();
        try( var in = Files.newInputStream( f.toPath() ) )
        {
            std.load( in );
        }
        // The saved file can be read by java.util.Properties.
        assertEquals( "hello", std.getProperty( "greeting" ) );
    }
}
