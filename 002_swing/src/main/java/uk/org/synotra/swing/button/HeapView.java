/*
 * Swing component for the heap meter, with its painting supplied by HeapViewUI through the base
 * class.
 */
package uk.org.synotra.swing.button;

import uk.org.synotra.swing.plaf.AbstractJComponent;

public class HeapView
       extends AbstractJComponent<HeapViewUI>
{

    private static final long serialVersionUID = 3555076892769878558L;

    public HeapView()
    {
        super( "synotra.swing.heapview.ui" );
    }

}
