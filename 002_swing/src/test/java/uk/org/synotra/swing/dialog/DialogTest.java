/*
 * Drives modal message, OK and yes/no dialogs against one owner frame, which is shown once for the
 * whole class. Each dialog is opened with invokeLater, so the test thread is free while the dialog
 * is up. The test finds it as the first visible JDialog among all windows, clicks a button on the
 * event thread, and waits until no visible dialog remains. Listener callbacks go into a list,
 * which shows which choice was reported and with what content.
 */
package uk.org.synotra.swing.dialog;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DialogTest
{
    static JFrame frame;

    @BeforeAll
    static void frame() throws Exception
    {
        edt( () -> {
            frame = new JFrame( "owner" );
            frame.setSize( 300, 200 );
            frame.setVisible( true );
        } );
    }

    static JDialog showing()
    {
        // Returns null when no JDialog is visible. Since the first match wins, the tests rely on
        // at most one dialog being visible at a time.
        return (JDialog) Arrays.stream( Window.getWindows() ).filter( w -> w instanceof JDialog && w.isVisible() ).findFirst().orElse( null );
    }

    /** Show a modal dialog from the event thread, press a button in it, and wait until it closes */
    static void press( Runnable show, String button ) throws Exception
    {
        SwingUtilities.invokeLater( show );
        // The wait is needed because invokeLater returns before the dialog exists.
        assertTrue( await( () -> showing() != null ) );
        edt( () -> button( showing(), button ).doClick() );
        assertTrue( await( () -> showing() == null ) );
    }

    @Test
    void messageDialogShowsTitleAndMessageUntilOk() throws Exception
    {
        SwingUtilities.invokeLater( () -> MessageDialog.showMessage( frame, "Saved", "All files were saved" ) );
        assertTrue( await( () -> showing() != null ) );
        edt( () -> {
            assertEquals( "Saved", showing().getTitle() );
            assertNotNull( find( showing(), JLabel.class, l -> "All files were saved".equals( l.getText() ) ) );
            // While the message dialog is open, the owner's glass pane is expected to be showing.
            assertTrue( frame.getGlassPane().isVisible(), "the owner is faded" );
            button( showing(), "OK" ).doClick();
        } );
        assertTrue( await( () -> showing() == null ) );
    }

    @Test
    void okAndYesNoDialogsReportTheChoiceWithTheirContent() throws Exception
    {
        JLabel content = new JLabel( "content" );
        List<Object> seen = new ArrayList<>();
        OkDialog ok = new OkDialog();
        ok.setContentPane( content );
        // The OK listener is passed the content pane, so after OK the list should hold exactly
        // that component.
        ok.setListener( seen::add );
        press( () -> ok.show( frame ), "OK" );
        assertEquals( List.of( content ), seen );

        YesNoDialog yesNo = new YesNoDialog();
        yesNo.setContentPane( content );
        yesNo.setListener( new YesNoDialog.Listener<Object>()
        {
            public void okSelected( Object c )
            {
                seen.add( "ok" );
            }

            public void cancelSelected( Object c )
            {
                seen.add( "cancel" );
                // Cancel also passes the content pane back to the listener.
                assertSame( content, c );
            }
        } );
        press( () -> yesNo.show( frame ), "Cancel" );
        press( () -> yesNo.show( frame ), "OK" );
        // Expected order: the content from the OK dialog, then "cancel" and "ok" from the two
        // yes/no runs.
        assertEquals( List.of( content, "cancel", "ok" ), seen );
    }
}
