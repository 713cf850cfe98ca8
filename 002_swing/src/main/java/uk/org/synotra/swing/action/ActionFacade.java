/*
 * An Action that forwards every call to the Action it wraps. The wrapper and the wrapped action
 * therefore share one set of values, one enabled state and one listener list. ImageActionFacade
 * relies on this: it sets name, tooltip and icon through the facade, and they land on the wrapped
 * action.
 */
package uk.org.synotra.swing.action;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * An Action that passes everything, its values, enabled state, listeners and actionPerformed, to
 * the action it wraps.
 */
public class ActionFacade
    implements Action
{
    /**
     * Fixed at construction; getAction exposes it.
     */
    private final Action action;

    public ActionFacade( Action action )
    {
        this.action = action;
    }

    public Action getAction()
    {
        return action;
    }

    @Override
    public Object getValue( String key )
    {
        return action.getValue( key );
    }

    @Override
    public void putValue( String key, Object value )
    {
        // Writes through, so anyone else holding the wrapped action sees the new value too.
        action.putValue( key, value );
    }

    @Override
    public void setEnabled( boolean b )
    {
        // Enables or disables the wrapped action itself, not just this wrapper.
        action.setEnabled( b );
    }

    @Override
    public boolean isEnabled()
    {
        return action.isEnabled();
    }

    @Override
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        action.addPropertyChangeListener( listener );
    }

    @Override
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        action.removePropertyChangeListener( listener );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        action.actionPerformed( e );
    }
}
