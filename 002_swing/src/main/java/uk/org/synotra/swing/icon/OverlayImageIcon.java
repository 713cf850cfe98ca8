package uk.org.synotra.swing.icon;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An ImageIcon whose image is an icon with an overlay drawn over its bottom right corner.
 */
public class OverlayImageIcon
    extends ImageIcon
{
    private final ImageIcon overlay;

    public OverlayImageIcon( Icon icon, ImageIcon overlay )
    {
        this.overlay = overlay;
        setIcon( icon );
    }

    /** Draw the overlay over this icon and make that the image */
    public void setIcon( Icon icon )
    {
        int ow = overlay == null ? 0 : overlay.getIconWidth();
        int oh = overlay == null ? 0 : overlay.getIconHeight();
        int w = Math.max( 1, Math.max( icon.getIconWidth(), ow ) );
        int h = Math.max( 1, Math.max( icon.getIconHeight(), oh ) );
        BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        Graphics2D g = image.createGraphics();
        icon.paintIcon( null, g, 0, 0 );
        if( overlay != null )
            overlay.paintIcon( null, g, w - ow, h - oh );
        g.dispose();
        setImage( image );
    }
}
