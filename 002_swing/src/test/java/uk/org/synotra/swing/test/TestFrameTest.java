/*
 * Runs the demo frame and clicks its buttons, checking after each click which glass pane is
 * installed and shown and what the status bar says. A blurred panel with a Dismiss button is
 * expected as soon as the frame appears. Fade toggles a fading pane in and out, Search and Dialog
 * install other panels, and changing tab updates the status text.
 */
package uk.org.synotra.swing.test;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import uk.org.synotra.swing.glass.BlurredGlassPanel;
import uk.org.synotra.swing.glass.FadingGlassPane;
import uk.org.synotra.swing.glass.FadingGlassPanel;
import uk.org.synotra.swing.statusbar.StatusBar;

class TestFrameTest
{
    @Test
    void buttonsToggleTheGlassPanesAndReportInTheStatusBar() throws Exception
    {
        TestFrame[] f = { null };
        edt( () -> {
            f[0] = new TestFrame();
            f[0].setSize( 400, 300 );
            f[0].setVisible( true );
        } );
        TestFrame frame = f[0];
        // The status bar is found by type; the first match is used.
        StatusBar status = find( frame, StatusBar.class, s -> true );
        // The opening blurred panel appears asynchronously, so the test waits for it.
        assertTrue( await( () -> frame.getGlassPane() instanceof BlurredGlassPanel && frame.getGlassPane().isVisible() ) );
        edt( () -> {
            assertEquals( "Clock", status.getText() );
            button( frame.getGlassPane(), "Dismiss" ).doClick();
            assertFalse( frame.getGlassPane().isVisible() );

            button( frame, "Fade" ).doClick();
            assertEquals( "Fading in", status.getText() );
            assertInstanceOf( FadingGlassPane.class, frame.getGlassPane() );
            assertTrue( frame.getGlassPane().isVisible() );
            // A second Fade click starts the fade-out. The pane stays visible until the fade ends,
            // which is why the wait follows this block.
            button( frame, "Fade" ).doClick();
            assertEquals( "Fading out", status.getText() );
        } );
        assertTrue( await( () -> !frame.getGlassPane().isVisible() ) );
        edt( () -> {
            button( frame, "Search" ).doClick();
            assertEquals( "Search in", status.getText() );
            FadingGlassPanel panel = (FadingGlassPanel) frame.getGlassPane();
            assertNotNull( find( panel, JLabel.class, l -> "This is a test pane".equals( l.getText() ) ) );

            button( frame, "Dialog" ).doClick();
            assertEquals( "Dialog in", status.getText() );
            assertTrue( frame.getGlassPane() instanceof BlurredGlassPanel && frame.getGlassPane().isVisible() );

            // Selecting the second tab is expected to put its name, "Label", in the status bar.
            find( frame, JTabbedPane.class, t -> true ).setSelectedIndex( 1 );
            assertEquals( "Label", status.getText() );
        } );
    }
}
