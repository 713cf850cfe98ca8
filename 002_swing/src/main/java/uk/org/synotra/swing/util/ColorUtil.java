package uk.org.synotra.swing.util;

import java.awt.Color;

import javax.swing.UIManager;

public final class ColorUtil
{

    /**
     * Shared scratch buffers. Four slots leave room for the three components of an RGB colour.
     */
    private final static float[] base = new float[4];
    private final static float[] target = new float[4];

    private ColorUtil()
    {
    }

    /**
     * Returns steps + 2 colours: the base colour, then steps blends, then the target colour. For
     * steps = 4 the blend factors are 0.2, 0.4, 0.6 and 0.8, evenly spaced between the ends. When
     * steps = 0, only the two ends are returned.
     */
    public final static Color[] gradientColours( Color baseColour, Color targetColour, int steps )
    {
        Color[] result = new Color[ steps + 2 ];
        result[ 0 ] = baseColour;
        result[ steps + 1 ] = targetColour;

        targetColour.getColorComponents( target );

        float fSteps = steps;

        for( int step = 0; step < steps; step++ ) {
            // Reloaded on every pass because the loop below overwrites base with the blended
            // values.
            baseColour.getColorComponents( base );
            float factor = ( step + 1 ) / ( fSteps + 1 );

            // Only red, green and blue are blended. Every blend is made fully opaque.
            for( int i = 0; i < 3; i++ ) {
                base[ i ] = saturate( base[ i ] - (factor * (base[ i ] - target[ i ])) );
            }

            result[ step + 1 ] = new Color( base[ 0 ], base[ 1 ], base[ 2 ], 1f );
        }

        return result;
    }

    public final static float saturate( float f )
    {
        return f > 1f ? 1f : f < 0f ? 0f : f;
    }

    public final static int saturate( int f )
    {
        return f > 255 ? 255 : f < 0 ? 0 : f;
    }

    public static Color darker( Color c )
    {
        // The UIManager entry must hold a Float. If it is absent, unboxing the null throws
        // NullPointerException.
        return darker( c, (Float) UIManager.get( "synotra.swing.darker" ) );
    }

    /**
     * A factor above 1 lightens the colour instead. Each channel is clamped to 0..1, and the alpha
     * becomes opaque.
     */
    public static Color darker( Color c, float factor )
    {
        c.getColorComponents( base );
        return new Color( saturate( base[ 0 ] * factor ),
                          saturate( base[ 1 ] * factor ),
                          saturate( base[ 2 ] * factor ),
                          1f );
    }

    public static int darkerRGB( int rgb )
    {
        return darkerRGB( rgb, (Float) UIManager.get( "synotra.swing.darker" ) );
    }

    public static int darkerRGB( int rgb, float factor )
    {
        return getRGB( getRed( rgb ) * factor,
                       getGreen( rgb ) * factor,
                       getBlue( rgb ) * factor
        );
    }

    /**
     * Alpha is always 0xFF here.
     */
    public static int getRGB( float red, float green, float blue )
    {
        return 0xFF000000 |
                ((toInt( red ) << 16)) |
                ((toInt( green ) << 8)) |
                (toInt( blue ));
    }

    /**
     * Truncates rather than rounds: 0.5 gives 127, and anything above 1 clamps to 255.
     */
    public static int toInt( float v )
    {
        return saturate( (int) (255f * v) );
    }

    public static int getRGB( float alpha, float red, float green, float blue )
    {
        return
                ((toInt( alpha ) << 24)) |
                ((toInt( red ) << 16)) |
                ((toInt( green ) << 8)) |
                (toInt( blue ));
    }

    public static int getRGB( int red, int green, int blue )
    {
        return getRGB( 0xFF, red, green, blue );
    }

    /**
     * Components must already lie within 0..255. Nothing masks them, so larger values spill into
     * the neighbouring channels.
     */
    public static int getRGB( int alpha, int red, int green, int blue )
    {
        return
                (alpha << 24) |
                (red << 16) |
                (green << 8) |
                blue;
    }

    /**
     * Return a float 0..1 of the alpha component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return float 0..1
     */
    public static float getAlpha( int rgb )
    {
        // The mask drops the sign bits that >> copies in when alpha is 0x80 or above.
        return ((rgb >> 24) & 0xFF) / 255f;
    }

    /**
     * Return a float 0..1 of the red component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return float 0..1
     */
    public static float getRed( int rgb )
    {
        return ((rgb >> 16) & 0xFF) / 255f;
    }

    /**
     * Return a float 0..1 of the green component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return float 0..1
     */
    public static float getGreen( int rgb )
    {
        return ((rgb >> 8) & 0xFF) / 255f;
    }

    /**
     * Return a float 0..1 of the blue component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return float 0..1
     */
    public static float getBlue( int rgb )
    {
        return (rgb & 0xFF) / 255f;
    }

    /**
     * Return an int 0..255 of the alpha component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return int 0..255
     */
    public static int getAlphaInt( int rgb )
    {
        return (rgb >> 24) & 0xFF;
    }

    /**
     * Return an int 0..255 of the red component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return int 0..255
     */
    public static int getRedInt( int rgb )
    {
        return (rgb >> 16) & 0xFF;
    }

    /**
     * Return an int 0..255 of the green component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return int 0..255
     */
    public static int getGreenInt( int rgb )
    {
        return (rgb >> 8) & 0xFF;
    }

    /**
     * Return an int 0..255 of the blue component in an int rgb
     *
     * @param rgb int rgb
     *
     * @return int 0..255
     */
    public static int getBlueInt( int rgb )
    {
        return rgb & 0xFF;
    }

}
