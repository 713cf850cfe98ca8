package uk.org.synotra.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that holds the write lock while it runs.
 */
@Documented
@Target( ElementType.METHOD )
public @interface WriteLock
{
}
