/*
 * Paints a geometric node component into a 200 by 200 image and reads pixels to check where nodes
 * and their joining lines land. It then removes a node by name and looks both nodes up again.
 */
package uk.org.synotra.swing.node;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class NodeTest
{
    static boolean black( BufferedImage img, int x, int y )
    {
        // Masks off alpha so only the RGB part is compared with pure black.
        return ( img.getRGB( x, y ) & 0xFFFFFF ) == 0;
    }

    @Test
    void nodesArePaintedRoundTheCentreJoinedByLines() throws Exception
    {
        GeometricNodeComponent c = new GeometricNodeComponent();
        c.setBackground( Color.WHITE );
        c.setForeground( Color.BLACK );
        c.add( new DefaultNode( "one" ) );
        BufferedImage img = paint( c, 200, 200 );
        // With a white background and black foreground, a black centre pixel shows the lone node
        // is drawn at (100, 100).
        assertTrue( black( img, 100, 100 ), "a lone node sits at the centre" );

        BufferedImage red = new BufferedImage( 8, 8, BufferedImage.TYPE_INT_RGB );
        java.awt.Graphics g = red.getGraphics();
        g.setColor( Color.RED );
        g.fillRect( 0, 0, 8, 8 );
        c.add( new IconNode( "two", new ImageIcon( red ) ) );
        img = paint( c, 200, 200 );
        // Two nodes are expected to sit left and right of centre, joined by a line through (100,
        // 100); the pixel 20 below it stays non-black.
        assertTrue( black( img, 100, 100 ), "the line between the two nodes, left and right, crosses the centre" );
        assertFalse( black( img, 100, 120 ) );
        boolean sawRed = false;
        // Scans row 100 for the exact red of the 8 by 8 icon image to show the icon node is
        // painted.
        for( int x = 0; x < 200; x++ )
            sawRed |= img.getRGB( x, 100 ) == Color.RED.getRGB();
        assertTrue( sawRed, "the icon node is drawn" );

        c.remove( "one" );
        assertNull( c.get( "one" ) );
        assertNotNull( c.get( "two" ) );
    }
}
