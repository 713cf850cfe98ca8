/*
 * Holds a precomputed colour gradient and a cursor into it, which a Swing timer can advance while
 * repainting a component on each tick. Each tick moves one colour forward until the last one, and
 * the tick after that stops the timer. reset() rewinds to the first colour and restarts the timer;
 * the constructors never start it themselves.
 */
package uk.org.synotra.swing.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.Timer;

import uk.org.synotra.util.collections.ArrayUtils;

public class ColorFader
        implements Iterable<Color>
{

    private Color[] colours;
    private int step;
    private JComponent component;
    private Timer timer;

    public ColorFader( Color start,
                       Color end,
                       int steps )
    {
        // For steps = 3 this holds 5 colours, with start first and end last, so step ranges over
        // 0..4.
        colours = ColorUtil.gradientColours( start, end, steps );
        step = 0;
    }

    public ColorFader( JComponent component, Color start, Color end, int steps, int delay )
    {
        this( component, start, end, steps, delay, delay );
    }

    public ColorFader( JComponent component, Color start, Color end, int steps, int initialDelay, int delay )
    {
        this( start, end, steps );
        this.component = component;

        timer = new Timer( delay, new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                nextColor();
                repaint();
            }
        } );
        timer.setInitialDelay( initialDelay );
    }

    public Color getColor()
    {
        return colours[step];
    }

    public Color nextColor()
    {
        // At the last index step stays put, and a timed fader stops its timer instead of moving.
        if( step + 1 < colours.length ) {
            step++;
        }
        else if( timer != null ) {
            timer.stop();
        }

        return getColor();
    }

    public void reset()
    {
        step = 0;
        if( timer != null ) {
            timer.restart();
        }
    }

    public void stop()
    {
        if( timer != null ) {
            timer.stop();
        }
    }

    public void repaint()
    {
        if( component != null ) {
            component.repaint();
        }
    }

    @Override
    public Iterator<Color> iterator()
    {
        // Walks every colour from the first, whatever the current step is.
        return ArrayUtils.iterator( colours );
    }

}
