package uk.org.synotra.swing.glass;

import uk.org.synotra.swing.plaf.AbstractJComponent;

/**
 * Fade state and painting live in the UI delegate. These accessors only forward to getUI().
 */
public class AbstractGlassComponent<T extends AbstractGlassComponentUI>
    extends AbstractJComponent<T>
{

    public AbstractGlassComponent( String uiClassID )
    {
        super( uiClassID );
        // Start hidden, like any glass pane
        super.setVisible( false );
    }

    @Override
    public void setVisible( boolean visible )
    {
        // Hiding is left to the UI, which hides the component when its fade out ends and calls
        // back here with the same value. Its equality check in setVisible stops the loop.
        if( visible || !getUI().isVisible() )
            super.setVisible( visible );
        getUI().setVisible( visible );
    }

    public int getPeriod()
    {
        return getUI().getPeriod();
    }

    public void setPeriod( int period )
    {
        getUI().setPeriod( period );
    }

    public float getRequiredOpacity()
    {
        return getUI().getRequiredOpacity();
    }

    public void setRequiredOpacity( float requiredOpacity )
    {
        getUI().setRequiredOpacity( requiredOpacity );
    }

    public int getSteps()
    {
        return getUI().getSteps();
    }

    public void setSteps( int steps )
    {
        getUI().setSteps( steps );
    }
}
