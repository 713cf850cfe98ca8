/*
 * UI delegate that fades a component in or out by painting its clip area white at an opacity that
 * a Swing Timer moves toward a target in equal steps. setVisible records the target state.
 * initVisibility picks the starting opacity and a signed step size. start then either finishes at
 * once when steps is below 2, or runs the timer, whose ticks call nextStep until step reaches
 * steps. At that point stopImpl sets the final opacity and the component's visibility is set to
 * the target. The target opacity, step count and period are read from UIManager in installUI.
 */
package uk.org.synotra.swing.glass;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

import uk.org.synotra.swing.plaf.AbstractComponentUI;

/**
 * This is essentially an Abstract JGlassPane
 *
 */
public class AbstractGlassComponentUI
    extends AbstractComponentUI
{

    private JComponent component;
    private boolean visible = false;
    private float opacity = 0.0f;
    private float requiredOpacity;
    private int steps;
    private int step;
    private int period;
    private float stepSize;
    private Timer timer;
    private boolean initial = true;

    @Override
    public void installUI( JComponent c )
    {
        component = c;

        // Reads the fade's target opacity, step count and period in milliseconds from UIManager
        // keys.
        requiredOpacity = getFloat( "synotra.swing.glass.fading.opacity" );
        steps = UIManager.getInt( "synotra.swing.glass.fading.steps" );
        period = UIManager.getInt( "synotra.swing.glass.fading.period" );
    }

    @Override
    public void uninstallUI( JComponent c )
    {
        // Dropping the timer makes the next start create a new one.
        stop();
        timer = null;
    }

    public void start()
    {
        // if not doing steps then immediately end animation
        if( steps < 2 ) {
            nextStep();
        } else if( timer == null ) {
            // The tick delay is period / steps milliseconds with integer division; for example,
            // 500 ms over 10 steps ticks every 50 ms. Steps is at least 2 here, so the divisor is
            // never zero.
            timer = new Timer( period / steps, new ActionListener()
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    nextStep();
                }
            } );
            timer.start();
        } else {
            // Later fades reuse the same timer, at the current period and steps.
            timer.setInitialDelay( period / steps );
            timer.setDelay( period / steps );
            timer.restart();
        }
    }

    public void stop()
    {
        stopImpl();
    }

    public void stopImpl()
    {
        if( timer != null ) {
            timer.stop();
        }

        // Snaps to the target opacity, whichever direction the fade was going.
        opacity = requiredOpacity;

        component.repaint();
    }

    @Override
    public void paint( Graphics g, JComponent c )
    {
        Rectangle clip = g.getClipBounds();

        // This Color constructor throws unless each component, the opacity included, lies between
        // 0 and 1.
        Color alphaWhite = new Color( 1.0f, 1.0f, 1.0f, opacity );

        g.setColor( alphaWhite );
        g.fillRect( clip.x, clip.y, clip.width, clip.height );
    }

    public void setVisible( boolean visibility )
    {
        // The first call always runs, even for false, so the initial hide also goes through a
        // fade. After that, repeating the current state does nothing.
        if( !initial && visible == visibility ) {
            return;
        }

        initial = false;
        visible = visibility;

        initVisibility( visibility );

        start();
    }

    protected void initVisibility( boolean visibility )
    {
        // Only a finished count restarts from zero.
        if( step >= steps ) {
            step = 0;
        }

        if( visibility ) {

            // For example, requiredOpacity 0.6 over 6 steps adds 0.1 per tick starting from 0.
            // Fading out starts at 0.6 and subtracts 0.1 per tick.
            stepSize = requiredOpacity / steps;
            opacity = 0;

        } else {

            stepSize = -(requiredOpacity / steps);
            opacity = requiredOpacity;

        }
    }

    protected void setComponentVisible( boolean visible )
    {
        component.setVisible( visible );
    }

    protected void nextStep()
    {
        System.out.printf( "step %d/%d visible=%s opacity=%.2f requiredOpacity=%.2f\n",
                           step, steps, visible, opacity, requiredOpacity );
        // The component's visibility changes only here, after the last step. A fade out therefore
        // keeps the component shown until the fade finishes.
        if( step >= steps || steps < 2 ) {
            stopImpl();
            setComponentVisible( visible );
        } else {
            step++;
            // Kept within 0 to 1, since float steps may add up to a little past either end.
            opacity = Math.max( 0f, Math.min( 1f, opacity + stepSize ) );
            component.repaint();
        }
    }

    /**
     * Returns the target state, which can differ from the component's own visibility while a fade
     * is running.
     */
    public boolean isVisible()
    {
        return visible;
    }

    protected JComponent getComponent()
    {
        return component;
    }

    protected boolean isInitial()
    {
        return initial;
    }

    public int getPeriod()
    {
        return period;
    }

    public void setPeriod( int period )
    {
        this.period = period;
        // Stopping snaps to the current target opacity. The new value takes effect when the next
        // fade starts.
        stop();
    }

    public float getRequiredOpacity()
    {
        return requiredOpacity;
    }

    public void setRequiredOpacity( float requiredOpacity )
    {
        this.requiredOpacity = requiredOpacity;
        stop();
    }

    public int getSteps()
    {
        return steps;
    }

    public void setSteps( int steps )
    {
        this.steps = steps;
        stop();
    }
}
