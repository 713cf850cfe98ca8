/*
 * A BufferedImageOp that runs a fixed list of ops in order, each on the result of the one before.
 * Each op gets null as its destination, so it makes its own image. The last result is returned as
 * is, or drawn onto dest when one is given. Bounds, points and compatible images are reported from
 * the source, as if the chain kept size and geometry unchanged.
 */
package uk.org.synotra.graphics.filter;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * Applies its operations one after another, each to the result of the one before.
 */
public class BufferedImageOpChain
    implements BufferedImageOp
{
    /**
     * Holds the varargs array as passed in.
     */
    private final BufferedImageOp[] ops;

    public BufferedImageOpChain( BufferedImageOp... ops )
    {
        this.ops = ops;
    }

    @Override
    public BufferedImage filter( BufferedImage src, BufferedImage dest )
    {
        // With no ops, the result is src itself.
        BufferedImage img = src;
        for( BufferedImageOp op : ops )
            img = op.filter( img, null );
        if( dest == null )
            return img;
        // The result is drawn at dest's origin. Any part of dest outside the result keeps its old
        // pixels.
        dest.createGraphics().drawImage( img, 0, 0, null );
        return dest;
    }

    @Override
    public Rectangle2D getBounds2D( BufferedImage src )
    {
        return src.getRaster().getBounds();
    }

    @Override
    public BufferedImage createCompatibleDestImage( BufferedImage src, ColorModel destCM )
    {
        ColorModel cm = destCM == null ? src.getColorModel() : destCM;
        // Same width and height as src, in destCM or else in src's colour model.
        return new BufferedImage( cm, cm.createCompatibleWritableRaster( src.getWidth(), src.getHeight() ),
                                  cm.isAlphaPremultiplied(), null );
    }

    @Override
    public Point2D getPoint2D( Point2D srcPt, Point2D dstPt )
    {
        return (Point2D) srcPt.clone();
    }

    @Override
    public RenderingHints getRenderingHints()
    {
        return null;
    }
}
