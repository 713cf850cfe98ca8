/*
 * Shows an exception dialog for a component inside a visible frame. It checks the dialog's owner,
 * its title, its message label and its stack-trace text. The dialog is opened with invokeLater and
 * found by scanning all windows for a visible ExceptionDialog. The test then closes it with its
 * Close button on the event thread.
 */
package uk.org.synotra.swing.exception;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ExceptionDialogTest
{
    static ExceptionDialog showing()
    {
        return (ExceptionDialog) Arrays.stream( Window.getWindows() ).filter( w -> w instanceof ExceptionDialog && w.isVisible() ).findFirst().orElse( null );
    }

    @Test
    void showsTheExceptionsClassMessageAndTraceUntilClosed() throws Exception
    {
        JPanel inside = new JPanel();
        edt( () -> {
            JFrame frame = new JFrame();
            frame.add( inside );
            frame.setVisible( true );
        } );
        IllegalStateException ex = new IllegalStateException( "disk on fire" );
        SwingUtilities.invokeLater( () -> ExceptionDialog.show( inside, ex ) );
        assertTrue( await( () -> showing() != null ) );
        edt( () -> {
            ExceptionDialog d = showing();
            // The owner is the window that holds the given component, not the component itself.
            assertSame( SwingUtilities.getWindowAncestor( inside ), d.getOwner() );
            // The title is the exception's fully qualified class name, and a label carries its
            // message.
            assertEquals( "java.lang.IllegalStateException", d.getTitle() );
            assertNotNull( find( d, JLabel.class, l -> "disk on fire".equals( l.getText() ) ) );
            // The exception was created in this method, so the trace text must name it.
            assertTrue( find( d, JTextArea.class, t -> true ).getText().contains( "ExceptionDialogTest.showsTheExceptionsClassMessageAndTraceUntilClosed" ) );
            button( d, "Close" ).doClick();
        } );
        assertTrue( await( () -> showing() == null ) );
    }
}
