package uk.org.synotra.graphics.paint.effects;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import com.jhlabs.image.GaussianFilter;

/**
 * Paints a blurred picture of what a glass component covers, with an alpha.
 */
public class BlurEffect
{
    private final JComponent component;
    private float alpha;
    private BufferedImage blur;

    public BlurEffect( JComponent component, float alpha )
    {
        this.component = component;
        this.alpha = alpha;
    }

    public void setAlpha( float alpha )
    {
        this.alpha = alpha;
    }

    /**
     * Take a picture of what the component covers, its root pane's layered pane or else its
     * parent, and blur it.
     */
    public void createBlur()
    {
        JRootPane root = SwingUtilities.getRootPane( component );
        Component covered = root != null ? root.getLayeredPane() : component.getParent();
        BufferedImage picture = new BufferedImage( Math.max( 1, component.getWidth() ), Math.max( 1, component.getHeight() ),
                                                   BufferedImage.TYPE_INT_ARGB );
        Graphics2D g = picture.createGraphics();
        covered.paint( g );
        g.dispose();
        blur = new GaussianFilter( 6 ).filter( picture, null );
    }

    /** Draw the blurred picture with the alpha */
    public void paintComponent( Graphics g )
    {
        if( blur == null )
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );
        g2.drawImage( blur, 0, 0, null );
        g2.dispose();
    }
}
