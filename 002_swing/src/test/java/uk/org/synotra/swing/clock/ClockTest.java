/*
 * Tests the clock face filter, the image operation chain, the linear colour model and the Clock
 * component. Filtering a white image at a fixed 15:00 checks pixels on the hands and marks. The
 * chain is checked with two rescales applied in both orders. Clock is painted off screen to check
 * its round shape, then shown to count its repaints.
 */
package uk.org.synotra.swing.clock;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.time.LocalTime;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import uk.org.synotra.graphics.filter.BufferedImageOpChain;
import uk.org.synotra.graphics.filter.ClockFaceFilter;
import uk.org.synotra.swing.util.LinearColorModel;

class ClockTest
{
    static boolean dark( BufferedImage img, int x, int y )
    {
        // The low byte is the blue channel; a value below 100 counts as drawn on.
        return ( img.getRGB( x, y ) & 0xFF ) < 100;
    }

    @Test
    void faceShowsHandsAtTheGivenTime()
    {
        BufferedImage white = new BufferedImage( 200, 200, BufferedImage.TYPE_INT_RGB );
        Graphics2D g = white.createGraphics();
        g.setColor( Color.WHITE );
        g.fillRect( 0, 0, 200, 200 );
        g.dispose();
        BufferedImage face = new ClockFaceFilter()
        {
            // A fixed time makes the hands predictable: at 15:00 the hour hand points to three,
            // right of the centre at 100, 100, and the minute hand points to twelve, above it.
            protected LocalTime getTime()
            {
                return LocalTime.of( 15, 0 );
            }
        }.filter( white, null );
        assertTrue( dark( face, 140, 100 ), "hour hand at three" );
        assertTrue( dark( face, 100, 50 ), "minute hand at twelve" );
        assertFalse( dark( face, 60, 100 ), "nothing at nine inside the marks" );
        assertTrue( dark( face, 100, 180 ), "hour mark at six" );
        // With a null destination the filter must return a new image and leave white unchanged.
        assertEquals( Color.WHITE.getRGB(), white.getRGB( 140, 100 ), "the source is left alone" );
    }

    @Test
    void chainAppliesItsOperationsInOrder()
    {
        BufferedImage img = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_RGB );
        img.setRGB( 0, 0, 0xC8C8C8 );
        RescaleOp half = new RescaleOp( 0.5f, 0, null ), plus = new RescaleOp( 1f, 100, null );
        // 200 halved is 100, plus 100 gives 200. In the other order, 200 plus 100 clips to 255,
        // and half of that truncates to 127, so the order of operations matters.
        assertEquals( 200, new BufferedImageOpChain( half, plus ).filter( img, null ).getRGB( 0, 0 ) & 0xFF );
        assertEquals( 127, new BufferedImageOpChain( plus, half ).filter( img, null ).getRGB( 0, 0 ) & 0xFF );
    }

    @Test
    void colourModelInterpolatesEveryChannel()
    {
        LinearColorModel m = new LinearColorModel( 0x00000000, 0xFFFF8000 );
        assertEquals( 0x00000000, m.getColor( 0 ) );
        assertEquals( 0xFFFF8000, m.getColor( 1 ) );
        // Each channel moves halfway: 0xFF becomes 0x7F and 0x80 becomes 0x40, so fractions are
        // truncated.
        assertEquals( 0x7F7F4000, m.getColor( 0.5f ) );
    }

    @Test
    void clockPaintsARoundFaceAndRepaintsEachSecondWhileShown() throws Exception
    {
        int[] repaints = { 0 };
        // repaint is overridden to count calls without painting, so the count reflects only how
        // often a repaint is requested.
        Clock clock = new Clock()
        {
            public void repaint()
            {
                repaints[0]++;
            }
        };
        edt( () -> {
            BufferedImage img = paint( clock, 120, 120 );
            // Zero alpha at the corner shows the face is round and leaves the area outside it
            // transparent.
            assertEquals( 0, img.getRGB( 1, 1 ) >>> 24, "corner outside the face" );
            assertEquals( 255, img.getRGB( 60, 20 ) >>> 24, "inside the face" );
            Clock framed = new Clock();
            // The border takes 20 at the top and 40 on the left, so the face sits in the remaining
            // 80 by 100 area, and 100, 70 must fall inside it.
            framed.setBorder( javax.swing.BorderFactory.createEmptyBorder( 20, 40, 0, 0 ) );
            assertEquals( 255, paint( framed, 120, 120 ).getRGB( 100, 70 ) >>> 24, "the face sits inside the border" );
            JFrame frame = new JFrame();
            frame.add( clock );
            frame.pack();
            frame.setVisible( true );
        } );
        // The first 200 ms let showing start the timer. The count is then reset, and 2.3 seconds
        // must bring at least two ticks of the once-a-second repaint.
        Thread.sleep( 200 );
        repaints[0] = 0;
        Thread.sleep( 2300 );
        assertTrue( repaints[0] >= 2, "repaints: " + repaints[0] );
    }
}
