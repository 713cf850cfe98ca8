/*
 * Glass pane whose fading delegate is looked up under the fading pane UI key.
 */
package uk.org.synotra.swing.glass;

public class FadingGlassPane
    extends AbstractGlassComponent<FadingGlassPaneUI>
{

    public FadingGlassPane()
    {
        super( "synotra.swing.glass.fading.pane.ui" );
    }

}
