/*
 * Paints a HeapView off screen and checks that the width of its used bar tracks the used share of
 * the heap, both before and after about 40 MB is allocated.
 */
package uk.org.synotra.swing.button;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class HeapViewTest
{
    /** Columns of the top row painted in the used bar's green */
    static int usedColumns( BufferedImage img )
    {
        int n = 0;
        for( int x = 0; x < img.getWidth(); x++ )
        {
            int rgb = img.getRGB( x, 0 );
            // A column counts when its green channel is more than 20 above its red one.
            if( ( rgb >> 8 & 0xFF ) > ( rgb >> 16 & 0xFF ) + 20 )
                n++;
        }
        return n;
    }

    static void assertShowsHeap( HeapView view ) throws Exception
    {
        edt( () -> {
            Runtime rt = Runtime.getRuntime();
            BufferedImage img = paint( view, 400, 20 );
            // The used share of the 400 columns. For example, 60 MB used of 100 MB total expects
            // 240 columns, with 40 of tolerance either way.
            double expected = 400.0 * ( rt.totalMemory() - rt.freeMemory() ) / rt.totalMemory();
            assertEquals( expected, usedColumns( img ), 40 );
        } );
    }

    @Test
    void showsUsedAgainstTotalHeapAsMemoryIsUsed() throws Exception
    {
        HeapView view = new HeapView();
        System.gc();
        assertShowsHeap( view );
        byte[][] held = new byte[40][];
        for( int i = 0; i < held.length; i++ )
            held[i] = new byte[1 << 20];
        assertShowsHeap( view );
        // Reading held keeps the arrays reachable until after the second check.
        assertEquals( 1 << 20, held[39].length );
    }
}
