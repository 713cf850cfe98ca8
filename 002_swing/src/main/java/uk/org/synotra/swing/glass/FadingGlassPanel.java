/*
 * Fading glass component registered under the panel UI key that also holds a content component
 * reference; the setter only stores that reference and does not add it as a child.
 */
package uk.org.synotra.swing.glass;

import javax.swing.JComponent;

public class FadingGlassPanel
    extends AbstractGlassComponent<FadingGlassPanelUI>
{

    private JComponent contentPane;

    public FadingGlassPanel()
    {
        super( "synotra.swing.glass.fading.panel.ui" );
    }

    public JComponent getContentPane()
    {
        return contentPane;
    }

    public void setContentPane( JComponent contentPane )
    {
        this.contentPane = contentPane;
    }

}
