package uk.org.synotra.graphics.filter;

/**
 * A brushed metal texture.
 */
public class BrushedMetalFilter
    extends com.jhlabs.image.BrushedMetalFilter
{
}
