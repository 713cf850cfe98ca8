package uk.org.synotra.swing.util;

/**
 * Maps a float position onto a packed ARGB colour.
 */
public interface FloatColorModel
{
    /**
     * Return an ARGB value.
     * @param v float 0.0-1.0
     * @return int (0xAARRGGBB)
     */
    public int getColor(float v);
}
