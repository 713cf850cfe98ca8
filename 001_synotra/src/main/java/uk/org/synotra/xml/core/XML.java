package uk.org.synotra.xml.core;

/**
 * An object that writes itself as XML. Implementers also offer a static decodeXML(Element) that
 * rebuilds the object from the element it wrote.
 */
public interface XML
{
    /** Write this object under its default tag */
    public void writeXML( XMLWriter xml );

    /** Write this object under the given tag */
    public void writeXML( XMLWriter xml, String tag );
}
