package uk.org.synotra.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that runs on, or hands its work to, the event dispatch thread.
 */
@Documented
@Target( ElementType.METHOD )
public @interface DispatchThread
{
}
