package uk.org.synotra.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class that provides a service, registered under META-INF/services for ServiceLoader.
 */
@Documented
@Target( ElementType.TYPE )
public @interface Service
{
    /** The service the class provides */
    Class<?> value();
}
