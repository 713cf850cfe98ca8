/*
 * Paints a live bar of used versus total JVM heap, optionally with a centred "used / total MB"
 * label and an offset shadow. installUI copies colours, flags and sizes from UIManager keys into
 * fields, which paint then reads on every call, so the setters take effect at the next repaint.
 * The first paint starts a one-second Swing Timer that keeps repainting the component, and
 * uninstallUI stops it and drops it. HeapGrowTimer is a separate repeating timer that advances a
 * growth fraction over heapGrowAnimateTime milliseconds.
 */
package uk.org.synotra.swing.button;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

import uk.org.synotra.swing.plaf.AbstractComponentUI;

public class HeapViewUI
       extends AbstractComponentUI
{

    /**
     * When the heap size grows, this is how long it should take to animate the rise. Smaller values cause it to "grow" more quickly (longer ticks) and larger values smoothly blend in the change (shorter
     * ticks).
     */
    private int heapGrowAnimateTime;
    /**
     * Colours forming the grid.
     */
    private Color[] gridColors;
    /**
     * The colour to draw the left side vertical line for the currently used area.
     */
    private Color minTickColor;
    /**
     * The colour to draw the right vertical line for currently used bar.
     */
    private Color maxTickColor;
    /**
     * Colour of the shadow copy of the label, drawn before the main text.
     */
    private Color blurTickColor;
    private Color textTickColor;
    /**
     * The background gradient runs from this colour at the top to backgroundEndColor at the
     * bottom.
     */
    private Color backgroundStartColor;
    private Color backgroundEndColor;
    private boolean showShadow;
    private boolean showText;
    /**
     * Held for the getters and setters; paint does not read kernelSize or blurFactor.
     */
    private int kernelSize;
    private float blurFactor;
    /**
     * Offset in pixels of the shadow label from the main label.
     */
    private int shadowX;
    private int shadowY;
    private transient ConvolveOp blurOp;
    /**
     * Built on the first paint that shows text, then reused.
     */
    private transient MessageFormat msgFormat;
    private float[] graph;
    /**
     * Index into {@link #graph}.
     */
    private int graphIndex;
    private boolean graphFilled;
    /**
     * The amount of total heap.
     */
    private long lastTotal;
    /**
     * The timer.
     */
    private Timer updateTimer;
    /**
     * Cached background image.
     */
    private Image bgImage;
    /**
     * Size of the cached images.
     */
    private int cachedWidth;
    private int cachedHeight;
    /**
     * Cached rendering of the text.
     */
    private BufferedImage textImage;
    private BufferedImage dropShadowImage;
    /**
     * Timer
     */
    private HeapGrowTimer heapGrowTimer;
    /**
     * Maximum width of the text
     */
    private int maxTextWidth;
    /**
     * The label text from the latest paint.
     */
    private String heapSizeText;
    private Image tickGradientImage;
    private BufferedImage gridOverlayImage;

    /**
     * Returns a new UI for each component, with its settings already loaded by installUI.
     */
    public static HeapViewUI createUI( JComponent c )
    {
        HeapViewUI ui = new HeapViewUI();
        ui.installUI( c );
        return ui;
    }

    @Override
    public void installUI( JComponent c )
    {
        // A missing key leaves defaults: getInt gives 0, getBoolean gives false, getColor gives
        // null.
        heapGrowAnimateTime = UIManager.getInt( "synotra.swing.heapview.grow.time" );
        // The stored value must be a Color array or null, otherwise the cast throws
        // ClassCastException.
        gridColors = (Color[]) UIManager.get( "synotra.swing.heapview.grid.colors" );
        minTickColor = UIManager.getColor( "synotra.swing.heapview.tick.min.color" );
        maxTickColor = UIManager.getColor( "synotra.swing.heapview.tick.max.color" );
        blurTickColor = UIManager.getColor( "synotra.swing.heapview.blur.color" );
        textTickColor = UIManager.getColor( "synotra.swing.heapview.text.color" );
        backgroundStartColor = UIManager.getColor( "synotra.swing.heapview.background.start.color" );
        backgroundEndColor = UIManager.getColor( "synotra.swing.heapview.background.end.color" );
        showShadow = UIManager.getBoolean( "synotra.swing.heapview.text.shadow.visible" );
        showText = UIManager.getBoolean( "synotra.swing.heapview.text.visible" );
        kernelSize = UIManager.getInt( "synotra.swing.heapview.text.shadow_size" );
        blurFactor = getFloat( "synotra.swing.heapview.text.blur.factor" );
        shadowX = UIManager.getInt( "synotra.swing.heapview.text.x" );
        shadowY = UIManager.getInt( "synotra.swing.heapview.text.y" );
    }

    @Override
    public void uninstallUI( JComponent c )
    {
        // Stopping and clearing the timer lets a later paint start a fresh one after the UI is
        // installed again.
        if( updateTimer != null )
            updateTimer.stop();
        updateTimer = null;
    }

    /**
     * Paints the used heap as a bar across the total heap, with the figures as text. A timer
     * repaints it each second, so it stays current.
     */
    @Override
    public void paint( Graphics g, JComponent c )
    {
        if( updateTimer == null )
        {
            // The timer runs on the event dispatch thread and repaints the component passed to
            // this first paint, so the meter refreshes about once a second without outside calls.
            updateTimer = new Timer( 1000, e -> c.repaint() );
            updateTimer.start();
        }
        Runtime rt = Runtime.getRuntime();
        // Used heap is the total the JVM currently holds minus its free part, read once per paint.
        lastTotal = rt.totalMemory();
        long used = lastTotal - rt.freeMemory();

        Insets insets = c.getInsets();
        // Drawing uses the content area inside the insets, and the translate below moves the
        // origin to its top-left corner.
        int w = c.getWidth() - insets.left - insets.right;
        int h = c.getHeight() - insets.top - insets.bottom;
        Graphics2D g2 = create( g );
        try
        {
            g2.translate( insets.left, insets.top );
            setAntiAlias( g2 );
            g2.setPaint( new GradientPaint( 0, 0, backgroundStartColor, 0, h, backgroundEndColor ) );
            g2.fillRect( 0, 0, w, h );
            // Computed in long arithmetic, and Math.max guards against a zero total. Example: w =
            // 160, used = 64 MB, total = 256 MB gives 160 * 67108864 / 268435456 = 40 pixels.
            int usedWidth = (int) ( w * used / Math.max( 1, lastTotal ) );
            g2.setPaint( new GradientPaint( 0, 0, minTickColor, usedWidth, 0, maxTickColor ) );
            g2.fillRect( 0, 0, usedWidth, h );

            if( showText )
            {
                if( msgFormat == null )
                    msgFormat = new MessageFormat( "{0,number,0.0} / {1,number,0.0} MB" );
                // Bytes become megabytes by dividing by 1048576, so 67108864 used of 268435456
                // total formats as "64.0 / 256.0 MB".
                heapSizeText = msgFormat.format( new Object[] { used / 1048576.0, lastTotal / 1048576.0 } );
                FontMetrics fm = g2.getFontMetrics();
                // Centres the text horizontally; for example, w = 160 with a 90-pixel string gives
                // x = 35.
                int x = ( w - fm.stringWidth( heapSizeText ) ) / 2;
                // Puts the baseline so the glyphs sit centred vertically; for example, h = 20,
                // ascent 12, descent 3 gives y = 29 / 2 = 14.
                int y = ( h + fm.getAscent() - fm.getDescent() ) / 2;
                if( showShadow )
                {
                    g2.setColor( blurTickColor );
                    // The shadow is drawn first, so the main text covers it.
                    g2.drawString( heapSizeText, x + shadowX, y + shadowY );
                }
                g2.setColor( textTickColor );
                g2.drawString( heapSizeText, x, y );
            }
        }
        finally
        {
            // Disposing in finally releases the graphics object even if painting throws.
            g2.dispose();
        }
    }

    @Override
    public java.awt.Dimension getPreferredSize( JComponent c )
    {
        // A fixed 160 by 20, independent of insets and font.
        return new java.awt.Dimension( 160, 20 );
    }

    public Color getBackgroundEndColor()
    {
        return backgroundEndColor;
    }

    /**
     * Like the other setters, it only stores the value; the next paint, at most about a second
     * later via the update timer, uses it.
     */
    public void setBackgroundEndColor( Color backgroundEndColor )
    {
        this.backgroundEndColor = backgroundEndColor;
    }

    public Color getBackgroundStartColor()
    {
        return backgroundStartColor;
    }

    public void setBackgroundStartColor( Color backgroundStartColor )
    {
        this.backgroundStartColor = backgroundStartColor;
    }

    public float getBlurFactor()
    {
        return blurFactor;
    }

    public void setBlurFactor( float blurFactor )
    {
        this.blurFactor = blurFactor;
    }

    public Color getBlurTickColor()
    {
        return blurTickColor;
    }

    public void setBlurTickColor( Color blurTickColor )
    {
        this.blurTickColor = blurTickColor;
    }

    public Color[] getGridColors()
    {
        return gridColors;
    }

    public void setGridColors( Color[] gridColors )
    {
        this.gridColors = gridColors;
    }

    public int getHeapGrowAnimateTime()
    {
        return heapGrowAnimateTime;
    }

    public void setHeapGrowAnimateTime( int heapGrowAnimateTime )
    {
        this.heapGrowAnimateTime = heapGrowAnimateTime;
    }

    public int getKernelSize()
    {
        return kernelSize;
    }

    public void setKernelSize( int kernelSize )
    {
        this.kernelSize = kernelSize;
    }

    public Color getMaxTickColor()
    {
        return maxTickColor;
    }

    public void setMaxTickColor( Color maxTickColor )
    {
        this.maxTickColor = maxTickColor;
    }

    public Color getMinTickColor()
    {
        return minTickColor;
    }

    public void setMinTickColor( Color minTickColor )
    {
        this.minTickColor = minTickColor;
    }

    public int getShadowX()
    {
        return shadowX;
    }

    public void setShadowX( int shadowX )
    {
        this.shadowX = shadowX;
    }

    public int getShadowY()
    {
        return shadowY;
    }

    public void setShadowY( int shadowY )
    {
        this.shadowY = shadowY;
    }

    public boolean isShowShadow()
    {
        return showShadow;
    }

    public void setShowShadow( boolean showShadow )
    {
        this.showShadow = showShadow;
    }

    public boolean isShowText()
    {
        return showText;
    }

    public void setShowText( boolean showText )
    {
        this.showText = showText;
    }

    public Color getTextTickColor()
    {
        return textTickColor;
    }

    public void setTextTickColor( Color textTickColor )
    {
        this.textTickColor = textTickColor;
    }

    private final class HeapGrowTimer
            extends Timer
    {

        private final JComponent component;
        private final long startTime;
        private float percent;
        BufferedImage image;

        HeapGrowTimer( JComponent component )
        {
            // A 30 ms repeating timer created with no listener; ticks are handled by the
            // overridden fireActionPerformed.
            super( 30, null );
            setRepeats( true );
            this.component = component;
            // Set start time to now
            this.startTime = System.currentTimeMillis();
            // & Percent to zero (no growth yet)
            percent = 0f;

            // Create the buffered image
            // Get required areas 
            Insets insets = component.getInsets();
            // The image covers the content area inside the insets; BufferedImage throws
            // IllegalArgumentException if either size is zero or less.
            int w = component.getWidth() - insets.left - insets.right;
            int h = component.getHeight() - insets.top - insets.bottom;

            // Create the image
            image = new BufferedImage( w,
                                       h,
                                       BufferedImage.TYPE_INT_ARGB );
            // Get it's graphics
            Graphics2D g = image.createGraphics();

            g.dispose();
        }

        public float getPercent()
        {
            // Fraction of the growth animation elapsed, from 0 toward 1.
            return percent;
        }

        @Override
        protected void fireActionPerformed( ActionEvent e )
        {
            // Overriding this means registered listeners are not notified; each tick instead
            // updates the growth fraction.
            long time = System.currentTimeMillis();
            long delta = time - startTime;

            // While within the animation time, the fraction is elapsed over total time, for
            // example 150 ms of 300 gives 0.5; later ticks leave the fraction and the display
            // unchanged.
            if( delta <= heapGrowAnimateTime ) {
                // Update the % of growth
                percent = (float) delta / (float) heapGrowAnimateTime;
                // Update the screen if not finished
                component.repaint();
            }
        }

    }

}
