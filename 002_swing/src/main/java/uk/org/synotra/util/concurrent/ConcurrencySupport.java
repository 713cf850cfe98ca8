package uk.org.synotra.util.concurrent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A base class holding one read/write lock for its subclass.
 */
public class ConcurrencySupport
{
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    protected Lock readLock()
    {
        return lock.readLock();
    }

    protected Lock writeLock()
    {
        return lock.writeLock();
    }
}
