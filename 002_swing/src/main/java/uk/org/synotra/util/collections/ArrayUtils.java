package uk.org.synotra.util.collections;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Helpers for arrays.
 */
public abstract class ArrayUtils
{
    /** An iterator over the array's elements, in order */
    @SafeVarargs
    public static <T> Iterator<T> iterator( T... array )
    {
        return Arrays.asList( array ).iterator();
    }
}
