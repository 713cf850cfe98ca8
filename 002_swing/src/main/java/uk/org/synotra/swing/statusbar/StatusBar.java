package uk.org.synotra.swing.statusbar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A status line for the foot of a frame.
 */
public class StatusBar
    extends JLabel
{
    public StatusBar()
    {
        super( " " );
        setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLoweredBevelBorder(),
                                                       BorderFactory.createEmptyBorder( 1, 4, 1, 4 ) ) );
    }
}
