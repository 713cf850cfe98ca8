package uk.org.synotra.beanbuilder.data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.org.synotra.xml.core.XML;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * A field within an ejb or bean.
 * <p>
 * <b>XML Representation:</b>
 * <pre>
 * &lt;FIELD&gt;
 *   &lt;NAME&gt;nameoffield&lt;/NAME&gt;
 *   &lt;TYPE&gt;typeoffield&lt;/TYPE&gt;
 *   &lt;INITIAL-VALUE&gt;initial value&lt;/INITIAL-VALUE&gt;
 *   &lt;GETCODE&gt;java code for getter goes here&lt;/GETCODE&gt;
 *   &lt;SETCODE&gt;java code for setter goes here&lt;/SETCODE&gt;
 *   &lt;XML-TAG&gt;nameofxmltag&lt;/XML-TAG&gt;
 *   &lt;DESCRIPTION&gt;description&lt;/DESCRIPTION&gt;
 * &lt;/FIELD&gt;
 * </pre>
 */
public class Field
    implements XML
{
    private String name="";
    private String type="java.lang.String";
    /**
     * Getter and setter both default to on for fields created in code. decodeXML turns them off
     * instead.
     */
    private boolean getter = true;
    private boolean setter = true;
    private String getCode="";
    private String setCode="";
    private String initialValue="";
    private String description="";
    /** When writing out to xml, use this tag instead of name */
    private String tagName;

    /**
     * Set java field name.
     * Required and must be a valid java name.
     */
    public void setName( String name )
    {
        this.name = name;
    }
    /**
     * Get java field name.
     * Required and must be a valid java name.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Set java field type. Required and must be java type or value bean
     */
    public void setType( String type )
    {
        this.type = type;
    }
    /**
     * Get java field type. Required and must be java type or value bean
     */
    public String getType()
    {
        return type;
    }
    
    public void setGetter( boolean getter )
    {
        this.getter = getter;
    }
    
    public boolean isGetter()
    {
        return getter;
    }
    
    public void setSetter( boolean setter )
    {
        this.setter = setter;
    }
    
    public boolean isSetter()
    {
        return setter;
    }
    
    /**
     * Set the code to automatically generate when creating a getter for this
     * field.
     */
    public void setGetCode( String getCode )
    {
        this.getCode = getCode;
    }
    /**
     * Get the code to automatically generate for this field
     */
    public String getGetCode()
    {
        return getCode;
    }

    /**
     * Set the code to automatically generate when creating a setter for this
     * field.
     */
    public void setSetCode( String setCode )
    {
        this.setCode = setCode;
    }
    /**
     * Get the code to automatically generate for this field setter
     */
    public String getSetCode()
    {
        return setCode;
    }

    public void setInitialValue( String initialValue )
    {
        this.initialValue = initialValue;
    }
    
    public String getInitialValue()
    {
        return initialValue;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    /**
     * The tag name within XML. If this field is NULL or a zero length string,
     * then the name of this object will be used instead.
     */
    public void setTagName( String tagName )
    {
        // An empty string is stored as null so that getTagName falls back to the field name.
        if( (tagName!=null) && tagName.equals("") )
            tagName = null;
        
        this.tagName = tagName;
    }
    
    /**
     * The tag name within XML. If this field is NULL or a zero length string,
     * then the name of this object will be used instead.
     */
    public String getTagName()
    {
        // For example, with no tag set and the name "count", this returns "count".
        return tagName==null ? getName() : tagName;
    }
    
    /**
     * Encode this bean in our const XML format. Override for default tag.
     */
    public void writeXML( XMLWriter xml )
    {
        writeXML( xml, "FIELD" );
    }
    
    /**
     * Encode this bean in our const XML format.
     */
    public void writeXML( XMLWriter xml, String tag )
    {
        xml.startTag( tag );
        
        xml.writeTag( "NAME", getName() );
        xml.writeTag( "TYPE", getType() );
        String iv = getInitialValue();
        // The initial value is only written when it is non-empty. A missing tag leaves the ""
        // default on decode, so an empty value still round-trips.
        if( iv != null && !iv.equals("") )
            xml.writeTag( "INITIAL-VALUE", getInitialValue() );
        
        // GETCODE is written whenever the getter is on, even with empty code, because decodeXML
        // switches the getter on only when this tag is present. SETCODE is handled the same way
        // for the setter.
        if( isGetter() )
            xml.writeTag( "GETCODE", getGetCode() );
        
        if( isSetter() )
            xml.writeTag( "SETCODE", getSetCode() );
        
        // This uses the raw tag name rather than getTagName, so the name fallback is never written
        // out as XML-TAG.
        if( tagName!=null )
            xml.writeTag( "XML-TAG", tagName );
        
        if( description != null && !description.equals("") )
            xml.writeTag( "DESCRIPTION", getDescription() );
        
        xml.closeTag();
    }
    
    /**
     * Decode and create a Field from an XML element.
     */
    public static Field decodeXML( Element xml )
    {
        Field field = new Field();
        // Both start off here because only a GETCODE or SETCODE tag turns them back on. A field
        // without those tags has neither accessor.
        field.setGetter( false );
        field.setSetter( false );
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            String name = node.getNodeName();
            
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                // A missing NAME or TYPE keeps the defaults, "" and java.lang.String.
                if( "NAME".equals( name ) )
                    field.setName( XMLUtils.getText( (Element) node ) );
                else if( "TYPE".equals( name ) )
                    field.setType( XMLUtils.getText( (Element) node ) );
                else if( "INITIAL-VALUE".equals( name ) )
                    field.setInitialValue( XMLUtils.getText( (Element) node ) );
                else if( "GETCODE".equals( name ) )
                {
                    field.setGetter( true );
                    field.setGetCode( XMLUtils.getText( (Element) node ) );
                }
                else if( "SETCODE".equals( name ) )
                {
                    field.setSetter( true );
                    field.setSetCode( XMLUtils.getText( (Element) node ) );
                }
                else if( "XML-TAG".equals( name ) )
                    field.setTagName( XMLUtils.getText( (Element) node ) );
                else if( "DESCRIPTION".equals( name ) )
                    field.setDescription( XMLUtils.getText( (Element) node ) );
            }
        }
        
        return field;
    }
}
