/*
 * Fading UI delegate whose createUI factory installs a new instance on the given component before
 * returning it.
 */
package uk.org.synotra.swing.glass;

import javax.swing.JComponent;

public class FadingGlassPaneUI
    extends AbstractGlassComponentUI
{

    public static FadingGlassPaneUI createUI( JComponent c )
    {
        FadingGlassPaneUI ui = new FadingGlassPaneUI();
        ui.installUI( c );
        return ui;
    }

}
