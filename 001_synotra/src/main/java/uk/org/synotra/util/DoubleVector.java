package uk.org.synotra.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A simple class to define an expandable vector, and mirroring the java.util.Vector class.
 * This class provides an autosizeable resizable vector for double types. When adding a
 * double to it, it will expand as needed. When a value is removed, the data is compacted.
 *
 */
public class DoubleVector
{
    /**
     * Slots 0 to pos-1 hold the elements; data.length is the capacity and is never less than pos.
     */
    private double data[] = null;
    private int pos = 0;

    // The size by which to increase the array
    // if zero then the array will double in size each time
    private int inc = 0;

    /** Create a new vector of capacity 10, expansion=2*/
    public DoubleVector()
    {
	this(10,0);
    }

    /**
     * Create a new vector of a given capacity, expansion=2
     * @param initialCapacity Initial number of items in the vector
     */
    public DoubleVector(int initialCapacity)
    {
	this(initialCapacity,0);
    }

    /**
     * Create a new vector with a given initial capacity and an increase value
     * @param initialCapacity The initial number of items in the vector.
     * @param inc  The number to increase the array by each time it's needed.
     */
    public DoubleVector(int initialCapacity, int inc)
    {
	// A capacity of 0 is accepted, since ensureCapacity never grows to less than the requested
	// minimum. A negative value makes the allocation throw NegativeArraySizeException.
	data=new double [initialCapacity];
	this.inc=inc;
	pos=0;
    }

    /**
     * Add a new double to the vector
     * @param d double to add
     */
    public synchronized void add( double d )
    {
	// Growing first keeps pos+1 inside the array. This method takes the same lock that nextElement
	// and next use.
	ensureCapacity(pos+1);
	data[pos++]=d;
    }

    /**
     * Ensure that we've enough space in the vector
     * @param minimumCapacity The minimum number of elements we need
     */
    public void ensureCapacity(int minimumCapacity)
    {
	// Growth example: capacity 10 becomes 20 when inc is 0, or 15 when inc is 5. If doubling gives
	// 0 (capacity 0) or overflows to a negative number, the requested minimum is used instead.
	// Only the first pos elements are copied.
	int oldCap=data.length;

	// if we've run out of space then create a new array
	if( minimumCapacity > oldCap )
	{
	    // Get reference to current array
	    double oldData[] = data;

	    // Calculate the new array's capacity
	    int newCap=( inc > 0 ? oldCap+inc : oldCap * 2);

	    // Is this bigger than the minimumCapacity
	    if( newCap < minimumCapacity )
		newCap=minimumCapacity;

	    // Create the new array
	    data=new double [newCap];

	    // copy the data from the old array to the new one
	    System.arraycopy(oldData,0,data,0,pos);
	}
    }

    /** Trim the vector to the exact size it's required */
    public void trim()
    {
	// Get reference to current array
	double oldData[] = data;

	// Create the new array
	data=new double[pos];

	// Now copy the data from the old array to the new one
	System.arraycopy(oldData,0,data,0,pos);
    }

    /** Clear the vector of all elements */
    public void clear()
    {
	// Only the count is reset. The array keeps its capacity, and the old values stay in slots that
	// can no longer be reached.
	pos=0;
    }

    /**
     * Return the number of elements in the vector
     * @return number of elements
     */
    public int size()
    {
	return pos;
    }

    /**
     * Return the number of elements in the vector
     * @return number of elements
     * @deprecated The use of size() is preferred
     */
    public int getSize()
    {
	return pos;
    }

    /**
     * Return the double at a given index
     * @param i index of double
     * @return double
     * @throws IllegalArgumentException if index does not exist
     */
    public double getIndex(int i)
    {
	// Checked against pos rather than the capacity, so spare slots past the last element can't be
	// read.
	if( (i<0) | (i>=pos) )
	    throw new IllegalArgumentException("index out of bounds");
	return data[i];
    }


    /**
     * Remove the element at the given index
     * @param i index of double to remove
     * @return double removed
     * @throws IllegalArgumentException if index does not exist
     */
    public double removeIndex(int i)
    {
	if( (i<0) | (i>=pos) )
	    throw new IllegalArgumentException("index out of bounds");

	// Now move everything down by 1 postion, and delete last item
	double r=data[i];
	// Shifts the pos-i-1 elements after i down one slot. For example, pos 5 and i 1 moves 3
	// elements; removing the last element moves none. The old last slot keeps a stale copy past
	// the new pos.
	System.arraycopy(data,i+1,data,i,pos-i-1);
	pos--;
	return r;
    }

    /**
     * Return an enumeration of our data
     * @return Enumeration
     */
    public Enumeration elements()
    {
	return new Enumeration()
	{
	    // counter into vector to allow the iteration
	    int count=0;

	    // Required by Enumeration. See if there is another object
	    // in the iteration still
	    public boolean hasMoreElements()
	    {
		// pos is read live, so elements added during the walk are also returned.
		return (count < pos);
	    }

	    // Don't allow concurrent modification of data whilst a thread
	    // is iterating though using this enumeration.
	    // Return the next object in the collection.
	    public Object nextElement()
	    {
		synchronized (DoubleVector.this)
		{
		    // Checked again under the lock, as the vector may have shrunk since hasMoreElements
		    // returned true.
		    if( count < pos )
			return new Double(data [count++]);
		}
		// The count has reached the size of the vector.
		throw new NoSuchElementException("DoubleVector Enumeration");
	    }
	};
    }

    /**
     * Return an Iterator over this vector
     * @return Iterator
     */
    public Iterator iterator()
    {
	return new Iterator()
	{
	    // counter into vector to allow the iteration
	    int count=0;

	    // Set to true when element removed
	    boolean rem = false;

	    // Required by Iterator. See if there is another object
	    // in the iteration still
	    public boolean hasNext()
	    {
		return (count < pos);
	    }

	    // Don't allow concurrent modification of data whilst a thread
	    // is iterating though using this enumeration.
	    // Return the next object in the collection.
	    public Object next()
	    {
		synchronized (DoubleVector.this)
		{
		    if( count < pos )
		    {
			// Clearing rem lets remove() be called once after each next().
			rem=false;
			return new Double(data [count++]);
		    }
		}
		// The count has reached the size of the vector.
		throw new NoSuchElementException("DoubleVector Iterator");
	    }

	    // Required by Iterator
	    public void remove()
	    {
		synchronized (DoubleVector.this)
		{
		    if( rem )
		    {
			throw new IllegalStateException("DoubleVector Iterator");
		    }
		    // Remove the object
		    removeIndex(--count);
		    if( count < 0 )
			count=0;
		    rem=true;
		}
	    }
	};
    }

    /**
     * Return an array of the data in the vector.
     * @return double array for this vector
     */
    public double[] toArray()
    {
	return toArray(null);
    }

    /**
     * Return an array of the data in the vector.
     * @param a double array for this vector
     * @return the reference passed in, if non null and big enough, or a new array.
     */
    public double[] toArray(double a[])
    {
	// A caller array of at least pos slots is filled and returned. Slots from pos on are left as
	// they were, so callers need size() to know how many are valid. An empty vector with a null a
	// gives a zero-length array.
	if( a==null || a.length<pos )
	{
	    a=new double[pos];
	}
	System.arraycopy(data,0,a,0,pos);
	return a;
    }
}
