package uk.org.synotra.swing.action;

import javax.swing.Action;

/**
 * An ActionFacade that gives the action it wraps a name, tooltip and small icon from a bundle.
 */
public class ImageActionFacade
    extends ActionFacade
{
    public ImageActionFacade( Action action )
    {
        super( action );
    }

    /** Wrap the action and give it its name, tooltip and small icon from the bundle, under the prefix */
    public static Action createSmallAction( Action action, String bundle, String prefix )
    {
        ImageActionFacade facade = new ImageActionFacade( action );
        ResourceAction.load( facade, bundle, prefix );
        return facade;
    }
}
