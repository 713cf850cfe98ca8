/*
 * Maps a float in 0..1 to a packed ARGB int by blending each channel between two ARGB end colours.
 * The end colours are split into 0..1 channel floats once, at construction, and reused on every
 * call.
 */
package uk.org.synotra.swing.util;

public class LinearColorModel
        implements FloatColorModel
{

    private final float startA;
    private final float startR;
    private final float startG;
    private final float startB;
    private final float endA;
    private final float endR;
    private final float endG;
    private final float endB;

    public LinearColorModel()
    {
        this( 0xFF000000, 0xFFFFFFFF );
    }

    public LinearColorModel( long start, long end )
    {
        // Keeping only the low 32 bits lets long literals such as 0xFFFF0000L, which are too large
        // for a positive int, be passed in and read as ARGB ints.
        this( (int) (start & 0xFFFFFFFFL), (int) (end & 0xFFFFFFFFL) );
    }

    public LinearColorModel( int start, int end )
    {

        startA = ColorUtil.getAlpha( start );
        startR = ColorUtil.getRed( start );
        startG = ColorUtil.getGreen( start );
        startB = ColorUtil.getBlue( start );

        endA = ColorUtil.getAlpha( end );
        endR = ColorUtil.getRed( end );
        endG = ColorUtil.getGreen( end );
        endB = ColorUtil.getBlue( end );

    }

    @Override
    public int getColor( float v )
    {
        return ColorUtil.getRGB(
                PixelUtil.interp( startA, endA, v ),
                PixelUtil.interp( startR, endR, v ),
                PixelUtil.interp( startG, endG, v ),
                PixelUtil.interp( startB, endB, v )
        );
    }

}
