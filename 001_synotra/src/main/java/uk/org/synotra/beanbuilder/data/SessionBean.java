package uk.org.synotra.beanbuilder.data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.org.synotra.util.compiler.JavaSource;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * This represents an session bean within our project
 */
public class SessionBean
    extends EJB
{
    /**
     * Session type
     */
    public static final int STATELESS=0;
    /**
     * These values are written to XML as the decimal numbers 0 and 1.
     */
    public static final int STATEFULL=1;

    /**
     * Stateless is the default, and it is also what a decoded bean keeps when SESSIONTYPE is
     * absent.
     */
    private int sessionType = STATELESS;

    /**
     * Create a new Session bean. Not so sure how useful an empty bean is :-)
     * Call reset when you've set the project
     */
    public SessionBean()
    {
    }

    /**
     * Create a new Session bean in the defined project
     */
    public SessionBean( Project project )
    {
        super( project );
    }

    /**
     * Any int is accepted here. No check limits it to STATELESS or STATEFULL.
     */
    public void setSessionType( int sessionType ) { this.sessionType = sessionType; }
    public int getSessionType() { return this.sessionType; }

    public void writeXML( XMLWriter xml )
    {
        writeXML( xml, "SESSIONBEAN" );
    }
    
    /**
     * Encode this bean in our const XML format.
     */
    public void writeXML( XMLWriter xml, String tag )
    {
        xml.startTag( tag );
        
        super.writeSuperXML( xml );
        // The session type is written inside the same element, after the shared EJB tags.
        xml.writeTag( "SESSIONTYPE", Integer.toString( getSessionType() ) );

        xml.closeTag();
    }

    /**
     * Decode and create a SessionBean from an XML element.
     */
    public static SessionBean decodeXML( Element xml )
    {
        // The no-arg constructor skips reset, so the class names come only from the XML.
        SessionBean bean = new SessionBean();
        bean.decodeSuperXML( xml );
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            String name = node.getNodeName();
            
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                // Non-numeric text makes parseInt throw NumberFormatException.
                if( "SESSIONTYPE".equals( name ) )
                    bean.setSessionType( Integer.parseInt( XMLUtils.getText( (Element) node ) ) );
            }
        }
        
        return bean;
    }
    
    public JavaSource[] generate()
    {
        return null;
    }
}
