package uk.org.synotra.swing.action;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import uk.org.synotra.swing.ImageLibrary;

/**
 * An action whose name, descriptions and icon come from a resource bundle, under the keys
 * prefix.name, prefix.description.short, prefix.description.long and prefix.icon (an image path
 * that ImageLibrary loads).
 */
public abstract class ResourceAction
    extends AbstractAction
{
    public ResourceAction( String bundle, String prefix )
    {
        load( this, bundle, prefix );
    }

    /** Give an action its name, descriptions and small icon from the bundle */
    public static void load( Action action, String bundle, String prefix )
    {
        ResourceBundle resources = ResourceBundle.getBundle( bundle );
        action.putValue( NAME, resources.getString( prefix + ".name" ) );
        if( resources.containsKey( prefix + ".description.short" ) )
            action.putValue( SHORT_DESCRIPTION, resources.getString( prefix + ".description.short" ) );
        if( resources.containsKey( prefix + ".description.long" ) )
            action.putValue( LONG_DESCRIPTION, resources.getString( prefix + ".description.long" ) );
        if( resources.containsKey( prefix + ".icon" ) )
            action.putValue( SMALL_ICON, ImageLibrary.getImageIcon( resources.getString( prefix + ".icon" ) ) );
    }
}
