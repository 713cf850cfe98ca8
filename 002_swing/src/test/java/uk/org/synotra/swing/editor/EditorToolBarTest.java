/*
 * Checks edit tool bars against real, focused text components. The show helper puts the bar above
 * the text in a visible frame and waits until the text owns focus, because the buttons act on the
 * focused field. The tests then click buttons by index: 0 cut, 1 copy and 2 paste on the plain
 * bar, and 4 to 6 for the three styles on the styled bar. A third test checks that a null action
 * becomes a separator.
 */
package uk.org.synotra.swing.editor;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class EditorToolBarTest
{
    static JFrame show( JToolBar bar, java.awt.Component text ) throws Exception
    {
        // The one-element array lets the lambda hand the new frame back out.
        JFrame[] f = { null };
        edt( () -> {
            f[0] = new JFrame();
            f[0].add( bar, BorderLayout.NORTH );
            f[0].add( text, BorderLayout.CENTER );
            f[0].setSize( 300, 200 );
            f[0].setVisible( true );
            text.requestFocusInWindow();
        } );
        // The clicks that follow need the field to own focus already, so the helper waits for it
        // here.
        assertTrue( await( text::isFocusOwner ) );
        return f[0];
    }

    @Test
    void cutCopyAndPasteActOnTheFocusedField() throws Exception
    {
        EditorToolBar bar = new EditorToolBar();
        JTextField field = new JTextField( "hello world" );
        show( bar, field );
        edt( () -> {
            assertEquals( "Cut", ( (JButton) bar.getComponent( 0 ) ).getToolTipText() );
            // Selecting 0 to 6 covers "hello "; cutting leaves "world" and puts "hello " on the
            // clipboard.
            field.select( 0, 6 );
            ( (JButton) bar.getComponent( 0 ) ).doClick();
            assertEquals( "world", field.getText() );
            // Caret 5 is the end of "world", so pasting there gives "worldhello ".
            field.setCaretPosition( 5 );
            ( (JButton) bar.getComponent( 2 ) ).doClick();
            assertEquals( "worldhello ", field.getText() );
            // Copy "world" without changing the text, then paste it at the end: "worldhello " +
            // "world" = "worldhello world".
            field.select( 0, 5 );
            ( (JButton) bar.getComponent( 1 ) ).doClick();
            field.setCaretPosition( field.getText().length() );
            ( (JButton) bar.getComponent( 2 ) ).doClick();
            assertEquals( "worldhello world", field.getText() );
        } );
    }

    @Test
    void styledToolBarSetsBoldUnderlineAndItalic() throws Exception
    {
        StyledEditorToolBar bar = new StyledEditorToolBar();
        JTextPane pane = new JTextPane();
        pane.setText( "styled text" );
        show( bar, pane );
        edt( () -> {
            assertEquals( "Bold", ( (JButton) bar.getComponent( 4 ) ).getToolTipText() );
            pane.select( 0, 6 );
            // Clicks the three style buttons at indices 4, 5 and 6 with "styled" (0 to 6)
            // selected; offset 2 below lies inside that word.
            for( int i = 4; i < 7; i++ )
                ( (JButton) bar.getComponent( i ) ).doClick();
            javax.swing.text.AttributeSet a = pane.getStyledDocument().getCharacterElement( 2 ).getAttributes();
            assertTrue( StyleConstants.isBold( a ) && StyleConstants.isUnderline( a ) && StyleConstants.isItalic( a ) );
            // Offset 8 falls in "text", outside the selection, so it must stay plain.
            assertFalse( StyleConstants.isBold( pane.getStyledDocument().getCharacterElement( 8 ).getAttributes() ) );
        } );
    }

    @Test
    void compactActionToolbarSeparatesActionsAtNulls()
    {
        AbstractAction a = new AbstractAction( "A" )
        {
            public void actionPerformed( ActionEvent e )
            {
            }
        };
        // The null between the two actions is expected to become a JSeparator, giving three
        // components in all.
        CompactActionToolbar bar = new CompactActionToolbar( a, null, a );
        assertEquals( 3, bar.getComponentCount() );
        assertInstanceOf( JButton.class, bar.getComponent( 0 ) );
        assertInstanceOf( JSeparator.class, bar.getComponent( 1 ) );
        assertSame( a, ( (JButton) bar.getComponent( 2 ) ).getAction() );
    }
}
