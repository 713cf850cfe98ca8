/*
 * Tests ButtonSelect, which drives a JButton from a list of entries, and TimeUnitComboBox. One
 * test chooses an entry through the menu and checks the command, tooltip and painted icon with its
 * overlay. Another shows the button in a frame and reads screen pixels with a Robot to confirm
 * that a new selection repaints. The last checks the combo box's units and its action events.
 */
package uk.org.synotra.swing.button;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class ButtonTest
{
    /**
     * A solid square of one colour, so a single painted pixel shows which icon was drawn.
     */
    static ImageIcon square( int size, Color c )
    {
        BufferedImage img = new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB );
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor( c );
        g.fillRect( 0, 0, size, size );
        g.dispose();
        return new ImageIcon( img );
    }

    @Test
    void choosingAnEntryGivesTheButtonItsIconWithOverlayCommandAndTip() throws Exception
    {
        edt( () -> {
            JButton button = new JButton();
            ButtonSelect select = new ButtonSelect( button );
            select.setOverlay( square( 4, Color.RED ) );
            select.add( square( 16, Color.BLUE ), "Circle", "circle", "Draw a circle" );
            select.add( square( 16, Color.GREEN ), "Square", "square", "Draw a square" );
            // The first entry added becomes the selection, so the button has its command before
            // any click.
            assertEquals( "circle", button.getActionCommand() );

            // The menu field is read directly, and its items follow the order of add, so index 1
            // is the second entry.
            JMenuItem square = (JMenuItem) select.menu.getComponent( 1 );
            assertEquals( "Square", square.getText() );
            square.doClick();
            assertEquals( 1, select.getSelectedIndex() );
            assertEquals( "square", button.getActionCommand() );
            assertEquals( "Draw a square", button.getToolTipText() );
            // With a 16 wide icon and a 4 wide overlay in the bottom right corner, the overlay
            // covers 12 to 15 on each axis. So pixel 14, 14 is red, while 2, 2 shows the green
            // square.
            BufferedImage shown = new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB );
            button.getIcon().paintIcon( null, shown.getGraphics(), 0, 0 );
            assertEquals( Color.GREEN.getRGB(), shown.getRGB( 2, 2 ) );
            assertEquals( Color.RED.getRGB(), shown.getRGB( 14, 14 ), "overlay in the corner" );
        } );
    }

    @Test
    void theButtonOnScreenShowsANewSelectionAtOnce() throws Exception
    {
        // The components are built off the event thread, but all frame work and selection changes
        // happen inside edt.
        JButton button = new JButton();
        ButtonSelect select = new ButtonSelect( button );
        JFrame frame = new JFrame();
        edt( () -> {
            select.add( square( 16, Color.BLUE ), "blue" );
            select.add( square( 16, Color.GREEN ), "green" );
            frame.add( button );
            frame.setBounds( 60, 60, 160, 100 );
            frame.setVisible( true );
        } );
        Robot robot = new Robot();
        // The pointer is moved to the screen corner so it is not over the button when the centre
        // pixel is sampled.
        robot.mouseMove( 0, 0 );
        Point[] centre = { null };
        // The first await waits until the button is showing. The colour await then allows time for
        // painting to reach the screen before the blue is trusted.
        assertTrue( await( () -> button.isShowing() ) );
        robot.waitForIdle();
        edt( () -> {
            centre[0] = button.getLocationOnScreen();
            centre[0].translate( button.getWidth() / 2, button.getHeight() / 2 );
        } );
        assertTrue( await( () -> Color.BLUE.equals( robot.getPixelColor( centre[0].x, centre[0].y ) ) ) );

        // After the change, an empty edt call flushes the events queued before it, and waitForIdle
        // lets the repaint reach the screen, so a single sample must already read green.
        edt( () -> select.setSelectedIndex( 1 ) );
        robot.waitForIdle();
        edt( () -> {} );
        robot.waitForIdle();
        assertEquals( Color.GREEN, robot.getPixelColor( centre[0].x, centre[0].y ) );
        edt( frame::dispose );
    }

    @Test
    void timeUnitBoxListsEveryUnitAndShowsTheSelection() throws Exception
    {
        edt( () -> {
            TimeUnitComboBox box = new TimeUnitComboBox();
            // The box holds one item per TimeUnit constant and starts on SECONDS. Index 0 is
            // NANOSECONDS, the first constant, and setSelectedIndex fires the action listener.
            assertEquals( TimeUnit.values().length, box.getItemCount() );
            assertEquals( TimeUnit.SECONDS, box.getSelectedTimeUnit() );
            TimeUnit[] changed = { null };
            box.addActionListener( e -> changed[0] = box.getSelectedTimeUnit() );
            box.setSelectedIndex( 0 );
            assertEquals( TimeUnit.NANOSECONDS, box.getSelectedTimeUnit() );
            assertEquals( TimeUnit.NANOSECONDS, changed[0] );
        } );
    }
}
