package uk.org.synotra.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A simple Iterator implementation for when no output is actually required, or found.
 */
public class EmptyIterator
    implements Iterator, Enumeration
{
    private static final String MSG="This Iterator is always empty!";

    public EmptyIterator()
    {
    }

    /**
     * Implementing both interfaces lets one instance stand in for either. Both fetch methods
     * always throw NoSuchElementException.
     */
    public boolean hasMoreElements()
    {
	return false;
    }

    public boolean hasNext()
    {
	return false;
    }

    public Object next()
    {
	throw new NoSuchElementException(MSG);
    }

    public Object nextElement()
    {
	throw new NoSuchElementException(MSG);
    }

    // Required by Iterator
    public void remove()
    {
	// Always fails, as no element is ever returned.
	throw new UnsupportedOperationException(MSG);
    }
}
