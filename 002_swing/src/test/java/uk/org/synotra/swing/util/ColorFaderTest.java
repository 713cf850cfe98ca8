/*
 * Checks that a black-to-white fader with three steps iterates five colours, ends included, with
 * red never falling, and that nextColor advances, holds on the end colour, and reset returns to
 * the start.
 */
package uk.org.synotra.swing.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ColorFaderTest
{
    @Test
    void stepsFromStartToEndAndIteratesTheGradient()
    {
        ColorFader fader = new ColorFader( Color.BLACK, Color.WHITE, 3 );
        List<Color> all = new ArrayList<>();
        fader.forEach( all::add );
        // Three steps give five colours: the start, three between and the end.
        assertEquals( 5, all.size() );
        assertEquals( Color.BLACK, all.get( 0 ) );
        assertEquals( Color.WHITE, all.get( 4 ) );
        for( int i = 1; i < all.size(); i++ )
            assertTrue( all.get( i ).getRed() >= all.get( i - 1 ).getRed() );
        assertTrue( all.get( 3 ).getRed() > all.get( 2 ).getRed() );

        // Iterating with forEach has left the current colour at the start.
        assertEquals( Color.BLACK, fader.getColor() );
        assertEquals( all.get( 1 ), fader.nextColor() );
        // After index 1, six more calls would reach index 7, past the last index 4.
        for( int i = 0; i < 6; i++ )
            fader.nextColor();
        assertEquals( Color.WHITE, fader.getColor(), "holds on the end colour" );
        fader.reset();
        assertEquals( Color.BLACK, fader.getColor() );
    }
}
