package uk.org.synotra.util.graphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Shapes that fill a given rectangle.
 */
public enum Shapes
{
    /** The circle or ellipse inside the rectangle */
    CIRCLE
    {
        @Override
        public Shape getShape( Rectangle r )
        {
            return new Ellipse2D.Double( r.x, r.y, r.width, r.height );
        }
    };

    public abstract Shape getShape( Rectangle r );
}
