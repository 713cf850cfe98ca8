/*
 * Base for UI delegates that requires subclasses to implement paint. It also provides helpers that
 * copy a Graphics as a Graphics2D and read anti-aliasing and numeric values from the UIManager
 * defaults.
 */
package uk.org.synotra.swing.plaf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public abstract class AbstractComponentUI
        extends ComponentUI
{

    @Override
    public abstract void paint(Graphics g,
                               JComponent c);

    protected final Graphics2D create(Graphics g)
    {
        // The cast throws ClassCastException if the copy is not a Graphics2D, and the caller owns
        // the copy and should dispose it.
        return Graphics2D.class.cast(g.create());
    }

    /**
     * Set the anti-aliasing hint on the Graphics to the value of UIManager get("synotra.swing.antialias").
     */
    protected final void setAntiAlias(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           UIManager.get("synotra.swing.antialias"));
    }

    protected final <T> T get(Object key,
                              Class<T> clazz)
    {
        return (T) UIManager.get(key);
    }

    protected final float getFloat(Object key)
    {
        return getFloat(key, 0f);
    }

    protected final float getFloat(Object key,
                                   float defaultValue)
    {
        // A missing entry returns the default.
        Object v = UIManager.get(key);
        if (v == null)
        {
            return defaultValue;
        }
        try
        {
            // Any value that is not a Number, such as a String entry, also falls through to the
            // default.
            return Number.class.cast(v).floatValue();
        } catch (Exception ex)
        {
            return defaultValue;
        }
    }
}
