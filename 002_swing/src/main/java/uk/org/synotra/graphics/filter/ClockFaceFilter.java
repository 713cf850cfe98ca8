package uk.org.synotra.graphics.filter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.time.LocalTime;

import com.jhlabs.image.AbstractBufferedImageOp;

/**
 * Draws a clock face on the image it filters: twelve hour marks and the hour, minute and second
 * hands at the current time.
 */
public class ClockFaceFilter
    extends AbstractBufferedImageOp
{
    private static final Color INK = new Color( 0x2B1A0E );

    @Override
    public BufferedImage filter( BufferedImage src, BufferedImage dst )
    {
        if( dst == null )
            dst = createCompatibleDestImage( src, null );
        Graphics2D g = dst.createGraphics();
        g.drawImage( src, 0, 0, null );
        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g.setColor( INK );
        double r = Math.min( src.getWidth(), src.getHeight() ) / 2.0;
        g.translate( src.getWidth() / 2.0, src.getHeight() / 2.0 );

        g.setStroke( new BasicStroke( (float) Math.max( 1, r / 25 ) ) );
        for( int hour = 0; hour < 12; hour++ )
            line( g, hour / 12.0, r * 0.75, r * 0.88 );

        LocalTime t = getTime();
        double minutes = t.getMinute() + t.getSecond() / 60.0;
        g.setStroke( new BasicStroke( (float) Math.max( 2, r / 12 ), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
        line( g, ( t.getHour() % 12 + minutes / 60 ) / 12, 0, r * 0.5 );
        g.setStroke( new BasicStroke( (float) Math.max( 1.5, r / 20 ), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
        line( g, minutes / 60, 0, r * 0.72 );
        g.setColor( Color.RED.darker() );
        g.setStroke( new BasicStroke( 1f ) );
        line( g, t.getSecond() / 60.0, -r * 0.1, r * 0.8 );
        g.dispose();
        return dst;
    }

    /** The time the hands show */
    protected LocalTime getTime()
    {
        return LocalTime.now();
    }

    /** A line along the direction of the turn, 0 up at twelve, from radius r0 to r1 */
    private static void line( Graphics2D g, double turn, double r0, double r1 )
    {
        double a = turn * 2 * Math.PI;
        double x = Math.sin( a ), y = -Math.cos( a );
        g.drawLine( (int) Math.round( x * r0 ), (int) Math.round( y * r0 ), (int) Math.round( x * r1 ), (int) Math.round( y * r1 ) );
    }
}
