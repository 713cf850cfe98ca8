package uk.org.synotra.beanbuilder.data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.org.synotra.util.compiler.JavaSource;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * This represents an entity bean within our project
 */
public class EntityBean
    extends EJB
{
    /** Container managed persistence */
    public static final int CMP = 0;
    /** Bean managed persistence */
    public static final int BMP = 1;

    /** persistence management type. @see CMP @see BMP */
    private int persistenceType;
    /** Field of bean to be used as a primary key */
    private Field primaryKey;
    /** Reentrancy */
    private boolean reentrant;

    /**
     * Create a new Entity bean. Not so sure how useful an empty bean is :-)
     * Call reset when you've set the project
     */
    public EntityBean()
    {
    }

    /**
     * Create a new Entity bean in the defined project
     */
    public EntityBean( Project project )
    {
        // This runs EJB's constructor, which links the project and calls reset.
        super( project );
    }
    
    public void writeXML( XMLWriter xml )
    {
        writeXML( xml, "ENTITYBEAN" );
    }
    
    /**
     * Encode this bean in our const XML format.
     */
    public void writeXML( XMLWriter xml, String tag )
    {
        xml.startTag( tag );
        
        super.writeSuperXML( xml );

        // The type is stored as a decimal number, CMP as 0 and BMP as 1.
        xml.writeTag( "PERSISTENCE-TYPE", Integer.toString( getPersistenceType() ) );
        // Only the field's name is stored, and only once a primary key is set.
        if( getPrimaryKey()!=null )
            xml.writeTag( "PRIM-KEY", getPrimaryKey().getName() );
        xml.writeTag( "REENTRANT", isReentrant()?"true":"false" );
        
        xml.closeTag();
    }
    
    /**
     * Decode and create an EntityBean from an XML element.
     */
    public static EntityBean decodeXML( Element xml )
    {
        // The no-arg constructor links no project and skips reset, so the names come only from the
        // XML.
        EntityBean bean = new EntityBean();
        // The fields must be decoded first, because PRIM-KEY is resolved by name through getField.
        // An unknown name leaves the primary key null.
        bean.decodeSuperXML( xml );
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            String name = node.getNodeName();
            
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                // Non-numeric text makes parseInt throw NumberFormatException. REENTRANT is false
                // unless its text is "true" in any case.
                if( "PERSISTENCE-TYPE".equals( name ) )
                    bean.setPersistenceType( Integer.parseInt( XMLUtils.getText( (Element) node ) ) );
                else if( "PRIM-KEY".equals( name ) )
                    bean.setPrimaryKey( bean.getField( XMLUtils.getText( (Element) node ) ) );
                else if( "REENTRANT".equals( name ) )
                    bean.setReentrant( XMLUtils.getText( (Element) node ).equalsIgnoreCase( "true" ) );
            }
        }
        
        return bean;
    }
    
    /** set persistence management type. @see CMP @see BMP */
    public void setPersistenceType( int persistenceType ) { this.persistenceType = persistenceType; }
    /** get persistence management type. @see CMP @see BMP */
    public int getPersistenceType() { return persistenceType; }

    /** set Field of bean to be used as a primary key */
    public void setPrimaryKey( Field field ) { this.primaryKey = field; }
    /** get Field of bean to be used as a primary key */
    public Field getPrimaryKey() { return primaryKey; }

    /** set Reentrancy */
    public void setReentrant( boolean reentrant ) { this.reentrant = reentrant; }
    /** get Reentrancy */
    public boolean isReentrant() { return reentrant; }

    public JavaSource[] generate()
    {
        return null;
    }
}
