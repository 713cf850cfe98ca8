package uk.org.synotra.swing.glass;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;

/**
 * The delegate of a FadingGlassPanel: it fades like a FadingGlassPane and, while the panel is
 * visible, shows the panel's content pane in its centre.
 */
public class FadingGlassPanelUI
    extends AbstractGlassComponentUI
{
    public static FadingGlassPanelUI createUI( JComponent c )
    {
        FadingGlassPanelUI ui = new FadingGlassPanelUI();
        ui.installUI( c );
        return ui;
    }

    @Override
    public void installUI( JComponent c )
    {
        super.installUI( c );
        c.setLayout( new GridBagLayout() );
    }

    @Override
    protected void initVisibility( boolean visibility )
    {
        super.initVisibility( visibility );
        JComponent content = ( (FadingGlassPanel) getComponent() ).getContentPane();
        if( visibility && content != null )
        {
            getComponent().add( content, new GridBagConstraints() );
            getComponent().revalidate();
        }
    }

    @Override
    protected void setComponentVisible( boolean visible )
    {
        if( !visible )
            getComponent().removeAll();
        super.setComponentVisible( visible );
    }
}
