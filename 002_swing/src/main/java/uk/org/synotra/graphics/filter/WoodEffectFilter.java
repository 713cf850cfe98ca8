package uk.org.synotra.graphics.filter;

import com.jhlabs.image.WoodFilter;

import uk.org.synotra.swing.util.FloatColorModel;

/**
 * A wood grain texture whose colours come from a FloatColorModel.
 */
public class WoodEffectFilter
    extends WoodFilter
{
    public void setFloatColorModel( FloatColorModel model )
    {
        setColormap( model::getColor );
    }
}
