/*
 * Checks that a change listener manager delivers each fired event to every added listener, and
 * stops delivering to one once it is removed.
 */
package uk.org.synotra.swing.listener;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.Test;

class ChangeListenerManagerTest
{
    @Test
    void addedListenersHearEachEventRemovedOnesNoLonger()
    {
        ChangeListenerManager manager = new ChangeListenerManager();
        List<String> heard = new ArrayList<>();
        ChangeListener a = e -> heard.add( "a:" + e.getSource() );
        ChangeListener b = e -> heard.add( "b:" + e.getSource() );
        manager.addChangeListener( a );
        manager.addChangeListener( b );
        // Event "1" should reach both a and b; event "2", fired after a is removed, only b.
        manager.fireChangeEvent( new ChangeEvent( "1" ) );
        manager.removeChangeListener( a );
        manager.fireChangeEvent( new ChangeEvent( "2" ) );
        // Sorting removes any dependence on the order in which listeners are called; only the set
        // of calls is compared.
        heard.sort( null );
        assertEquals( List.of( "a:1", "b:1", "b:2" ), heard );
    }
}
