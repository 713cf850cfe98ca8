package uk.org.synotra.xml.core;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers to read XML documents and to write and read maps and window state.
 */
public abstract class XMLUtils
{
    /** A map entry: the key is an attribute, and an XML value also names its class */
    private static final String ENTRY = "ENTRY";
    private static final String KEY = "KEY";
    private static final String CLASS = "CLASS";

    /**
     * Parse a document and return its root element. The stream is closed.
     */
    public static Element parseXML( InputStream in )
        throws IOException, SAXException
    {
        try( in )
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getDocumentElement();
        }
        catch( ParserConfigurationException ex )
        {
            throw new SAXException( ex );
        }
    }

    /** The text held directly in an element */
    public static String getText( Element element )
    {
        StringBuilder b = new StringBuilder();
        NodeList nl = element.getChildNodes();
        for( int i = 0; i < nl.getLength(); i++ )
        {
            Node n = nl.item( i );
            if( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE )
                b.append( n.getNodeValue() );
        }
        return b.toString();
    }

    /**
     * Write each entry of a map into the open element. XML values are written as elements of
     * their own, any other value as text.
     */
    public static void writeXML( XMLWriter out, Map map )
    {
        for( Iterator i = map.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            out.startTag( ENTRY );
            out.addAttribute( KEY, String.valueOf( e.getKey() ) );
            if( e.getValue() instanceof XML )
            {
                out.addAttribute( CLASS, e.getValue().getClass().getName() );
                ( (XML) e.getValue() ).writeXML( out );
            }
            else
                out.addContent( String.valueOf( e.getValue() ) );
            out.closeTag();
        }
    }

    /**
     * Read the entries written by writeXML(XMLWriter, Map) into the map, and return it.
     */
    public static Map decodeMap( Element element, Map map )
    {
        NodeList nl = element.getChildNodes();
        for( int i = 0; i < nl.getLength(); i++ )
        {
            Node n = nl.item( i );
            if( n.getNodeType() != Node.ELEMENT_NODE || !ENTRY.equals( n.getNodeName() ) )
                continue;
            Element entry = (Element) n;
            String cls = entry.getAttribute( CLASS );
            if( cls.isEmpty() )
            {
                map.put( entry.getAttribute( KEY ), getText( entry ) );
                continue;
            }
            try
            {
                map.put( entry.getAttribute( KEY ), decodeNode( firstElement( entry ), Class.forName( cls ) ) );
            }
            catch( ReflectiveOperationException ex )
            {
                throw new IllegalArgumentException( "Cannot decode " + cls, ex );
            }
        }
        return map;
    }

    /**
     * Build an object from an element through its class's public static decodeXML(Element).
     */
    public static Object decodeNode( Element element, Class c )
        throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
        return c.getMethod( "decodeXML", Element.class ).invoke( null, element );
    }

    /**
     * Write a window's bounds, and an internal frame's icon and maximum state, as attributes of
     * the open element.
     */
    public static void saveState( XMLWriter out, Component c )
    {
        out.addAttribute( "x", Integer.toString( c.getX() ) );
        out.addAttribute( "y", Integer.toString( c.getY() ) );
        out.addAttribute( "width", Integer.toString( c.getWidth() ) );
        out.addAttribute( "height", Integer.toString( c.getHeight() ) );
        if( c instanceof JInternalFrame )
        {
            out.addAttribute( "icon", Boolean.toString( ( (JInternalFrame) c ).isIcon() ) );
            out.addAttribute( "maximum", Boolean.toString( ( (JInternalFrame) c ).isMaximum() ) );
        }
    }

    /** Does the element hold a window state written by saveState */
    public static boolean hasState( Element element )
    {
        return element.hasAttribute( "x" );
    }

    /** Give the component the state saveState wrote into the element */
    public static void restoreState( Element element, Component c )
    {
        c.setBounds( Integer.parseInt( element.getAttribute( "x" ) ), Integer.parseInt( element.getAttribute( "y" ) ),
                     Integer.parseInt( element.getAttribute( "width" ) ), Integer.parseInt( element.getAttribute( "height" ) ) );
        if( c instanceof JInternalFrame )
        {
            JInternalFrame f = (JInternalFrame) c;
            try
            {
                f.setMaximum( Boolean.parseBoolean( element.getAttribute( "maximum" ) ) );
                f.setIcon( Boolean.parseBoolean( element.getAttribute( "icon" ) ) );
            }
            catch( PropertyVetoException ex )
            {
                // the frame keeps its current state
            }
        }
    }

    private static Element firstElement( Element parent )
    {
        for( Node n = parent.getFirstChild(); n != null; n = n.getNextSibling() )
            if( n.getNodeType() == Node.ELEMENT_NODE )
                return (Element) n;
        return null;
    }
}
