/*
 * Drives a look-and-feel chooser dialog and the action that opens it. The first test, on the event
 * thread, checks the list of installed look and feels. It selects Nimbus to enable OK and apply it
 * to an existing button, uses Reset to return to the system look and feel, and hides the dialog
 * with Cancel. The second test fires the action with invokeLater, waits for a visible chooser
 * among all windows, and checks it is the instance the action holds.
 */
package uk.org.synotra.swing.plaf;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class PlafChooserTest
{
    @Test
    void chooserListsAppliesResetsAndCancels() throws Exception
    {
        edt( () -> {
            JFrame frame = new JFrame();
            JButton open = new JButton( "open" );
            frame.add( open );
            frame.pack();
            frame.setVisible( true );

            // setVisible is expected to return at once here, because the checks that follow run in
            // the same block.
            PlafChooser chooser = new PlafChooser( frame, false );
            chooser.setVisible( true );
            String system = PlafUtils.getInstance().getSystemLookAndFeel().getName();
            // The label naming the system look and feel should match UIManager's current one
            // before anything is chosen.
            assertEquals( UIManager.getLookAndFeel().getName(), find( chooser, JLabel.class, l -> l.getText().equals( system ) ).getText() );
            JList list = find( chooser, JList.class, l -> true );
            assertEquals( UIManager.getInstalledLookAndFeels().length, list.getModel().getSize() );
            JButton ok = (JButton) button( chooser, "OK" );
            // OK stays disabled until an entry in the list is selected.
            assertFalse( ok.isEnabled() );

            // Finds Nimbus by name in the installed list; the loop keeps the last match.
            int nimbus = -1;
            for( int i = 0; i < list.getModel().getSize(); i++ )
                if( "Nimbus".equals( ( (UIManager.LookAndFeelInfo) list.getModel().getElementAt( i ) ).getName() ) )
                    nimbus = i;
            list.setSelectedIndex( nimbus );
            assertTrue( ok.isEnabled() );
            ok.doClick();
            assertEquals( "Nimbus", UIManager.getLookAndFeel().getName() );
            // Nimbus is built on Synth, so an existing button whose UI class name contains "Synth"
            // shows that live components were updated.
            assertTrue( open.getUI().getClass().getName().contains( "Synth" ), open.getUI().getClass().getName() );
            assertFalse( chooser.isVisible() );

            chooser.setVisible( true );
            // Reset goes back to the system look and feel and moves the button's UI away from
            // Synth.
            button( chooser, "Reset" ).doClick();
            assertEquals( system, UIManager.getLookAndFeel().getName() );
            assertFalse( open.getUI().getClass().getName().contains( "Synth" ) );
            button( chooser, "Cancel" ).doClick();
            assertFalse( chooser.isVisible() );
        } );
    }

    @Test
    void actionOpensTheChooser() throws Exception
    {
        PlafChooserAction action = new PlafChooserAction();
        assertEquals( "Look and Feel...", action.getValue( javax.swing.Action.NAME ) );
        // The action is fired through invokeLater so the test thread stays free to wait for the
        // window.
        javax.swing.SwingUtilities.invokeLater( () -> action.actionPerformed( null ) );
        assertTrue( await( () -> Arrays.stream( Window.getWindows() ).anyMatch( w -> w instanceof PlafChooser && w.isVisible() ) ) );
        edt( () -> {
            assertSame( action.getPlafChooser(), Arrays.stream( Window.getWindows() ).filter( w -> w instanceof PlafChooser && w.isVisible() ).findFirst().get() );
            button( action.getPlafChooser(), "Cancel" ).doClick();
        } );
        assertTrue( await( () -> !action.getPlafChooser().isVisible() ) );
    }
}
