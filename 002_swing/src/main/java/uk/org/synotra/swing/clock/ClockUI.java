/*
 * Paints a round clock face for a component, filling as much of the component as its insets allow.
 * installUI reads the wood-effect settings by key and builds a filter chain that joins the wood
 * filter with a clock-face filter. Each paint draws a fresh square image of a white disc with a
 * black inner disc. It then clips the graphics to a circle and draws the image through that chain,
 * centred in the area inside the insets.
 */
package uk.org.synotra.swing.clock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import javax.swing.JComponent;
import javax.swing.UIManager;

import uk.org.synotra.graphics.filter.BrushedMetalFilter;
import uk.org.synotra.graphics.filter.BufferedImageOpChain;
import uk.org.synotra.graphics.filter.ClockFaceFilter;
import uk.org.synotra.graphics.filter.WoodEffectFilter;
import uk.org.synotra.swing.plaf.AbstractComponentUI;
import uk.org.synotra.swing.util.FloatColorModel;
import uk.org.synotra.util.graphics.Shapes;

public class ClockUI
        extends AbstractComponentUI {

    /**
     * Factory that Swing calls reflectively to get a delegate for a component; the delegate is
     * installed on that component before it is returned.
     */
    public static ClockUI createUI(JComponent c) {
        ClockUI ui = new ClockUI();
        ui.installUI(c);
        return ui;
    }
        
    /**
     * Built by installUI and applied by paint to every face image, so installUI must run before
     * the first paint.
     */
    private BufferedImageOp filter;

    private WoodEffectFilter woodFilter;
    private BufferedImageOp metalFilter;
    private int hr;
    private int mn;
    private int se;
    
    
    /**
     * Each wood setting is read by key when the delegate is installed, so later changes to those
     * keys do not reach a delegate that is already installed. The component's border is replaced
     * with the status bar border.
     */
    @Override
    public void installUI(JComponent c) {
        System.out.println("installUI");
        woodFilter = new WoodEffectFilter();
        woodFilter.setAngle(getFloat("synotra.swing.clock.angle"));
        woodFilter.setFloatColorModel(get("synotra.swing.clock.colormap", FloatColorModel.class));
        woodFilter.setFibres(getFloat("synotra.swing.clock.fibres"));
        woodFilter.setGain(getFloat("synotra.swing.clock.gain"));
        woodFilter.setRings(getFloat("synotra.swing.clock.rings"));
        woodFilter.setScale(getFloat("synotra.swing.clock.scale"));
        woodFilter.setStretch(getFloat("synotra.swing.clock.stretch"));
        woodFilter.setTurbulence(getFloat("synotra.swing.clock.turbulence"));
        // The wood filter is configured in full before it is wrapped, and paint uses only this
        // combined op.
        filter = new BufferedImageOpChain(woodFilter, new ClockFaceFilter());
        metalFilter = new BrushedMetalFilter();
        c.setBorder(UIManager.getBorder("synotra.swing.statusbar.border"));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Insets insets = c.getInsets();

        int width = c.getWidth() - insets.left - insets.right;
        int height = c.getHeight() - insets.top - insets.bottom;
        // Example: a 120x80 area with no insets gives cx=60, cy=40, r=40 and d=80, so the face is
        // drawn at (20,0). The face is then moved in by the left and top insets.
        int cx = width >> 1;
        int cy = height >> 1;
        int r = Math.min(cx, cy);
        int d = Math.min(width, height);
        // If the insets leave no room, there is no face to draw
        if (d <= 0) {
            return;
        }

        // The copy is disposed in the finally block, so the clip set below never leaks into the
        // caller's graphics.
        Graphics2D g2 = create(g);
        try {
            // A new d-by-d image is made on every paint, so the face follows size changes with no
            // cached state to reset.
            BufferedImage img = new BufferedImage(d, d, BufferedImage.TYPE_INT_RGB);

            // Draw the face: a white disc with a black inner disc
            Graphics2D g3 = img.createGraphics();
            try {

                Rectangle rect = new Rectangle(0, 0, d, d);
                g3.setColor(Color.WHITE);
                g3.fill(Shapes.CIRCLE.getShape(rect));

                // Small circle
                int t = r / 10;
                rect = new Rectangle(t, t, d - t - t, d - t - t);
                g3.setColor(Color.BLACK);
                g3.fill(Shapes.CIRCLE.getShape(rect));
            } finally {
                g3.dispose();
            }

            // Clip to the face and draw it through the filter chain
            g2.clip(Shapes.CIRCLE.getShape(new Rectangle(insets.left + cx - r, insets.top + cy - r, d, d)));
            g2.drawImage(img, filter, insets.left + cx - r, insets.top + cy - r);
        } finally {
            g2.dispose();
        }

    }

    /**
     * Fixed 100 by 100 preference, whatever the insets or settings.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(100, 100);
    }

    /**
     * No upper bound, so a layout may stretch the clock; paint keeps the face round by using the
     * smaller side.
     */
    @Override
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
