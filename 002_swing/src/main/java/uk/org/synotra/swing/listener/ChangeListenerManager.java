package uk.org.synotra.swing.listener;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.concurrent.ThreadSafe;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import uk.org.synotra.annotations.ReadLock;
import uk.org.synotra.annotations.WriteLock;
import uk.org.synotra.util.concurrent.ConcurrencySupport;

/**
 * A class that can manage a set of {@link ChangeListener}s. This could be used say in a composite that uses a simple
 * ChangeListener internally, and you want it exposed to its source of data.
 * <p>
 */
@ThreadSafe
public class ChangeListenerManager
        extends ConcurrencySupport
{

    /**
     * Backed by a HashSet, so adding the same listener twice registers it only once, and listeners
     * are notified in no fixed order.
     */
    private Set<ChangeListener> listeners = new HashSet<ChangeListener>();

    @WriteLock
    public void addChangeListener(ChangeListener l)
    {
        writeLock().lock();
        try
        {
            listeners.add(l);
        } finally
        {
            writeLock().unlock();
        }

    }

    /**
     * Removing a listener that was never added does nothing.
     */
    @WriteLock
    public void removeChangeListener(ChangeListener l)
    {
        writeLock().lock();
        try
        {
            listeners.remove(l);
        } finally
        {
            writeLock().unlock();
        }
    }

    @ReadLock
    public void fireChangeEvent(ChangeEvent evt)
    {
        // Listeners run while the read lock is held, so several fires can proceed together, but
        // add and remove wait until every listener has returned.
        readLock().lock();
        try
        {
            for (ChangeListener l : listeners)
            {
                l.stateChanged(evt);
            }
        } finally
        {
            readLock().unlock();
        }

    }
}
