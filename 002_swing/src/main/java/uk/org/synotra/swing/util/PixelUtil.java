package uk.org.synotra.swing.util;

/**
 * Helpers for pixel values.
 */
public abstract class PixelUtil
{
    /**
     * Linear interpolation: start at 0, end at 1.
     */
    public static float interp( float start, float end, float v )
    {
        return start + ( end - start ) * v;
    }
}
