package uk.org.synotra.beanbuilder.data;

import java.util.Iterator;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.org.synotra.util.compiler.JavaSource;
import uk.org.synotra.xml.core.XML;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * This is a basic bean that is contained within a project
 */
public abstract class BeanBase
    implements XML 
{
    /**
     * The name is the key under which Project stores this bean, so rename a bean before adding it.
     */
    private String name = ""; 
    private String description = "";
    /**
     * The map is keyed by field name, so iteration runs in sorted name order and names are unique.
     */
    private TreeMap fields = new TreeMap();
    private Project project;
    private String jndiName = "";

    /** Default constructor */
    public BeanBase()
    {
    }
    
    /**
     * Bean name, used as its key within the project.
     *
     * @param name bean name
     */
    public void setName( String name ) { this.name = name; }
    /** Get the bean name */
    public String getName() { return name; }
    
    /** Set bean description */
    public void setDescription( String description ) { this.description = description; }
    /** Get bean description */
    public String getDescription() { return description; }
    
    /**
     * This does nothing here; EJB overrides it to derive class names from the project.
     */
    public void reset()
    {
    }
    
    /**
     * Link bean to a project.
     */
    public void setProject( Project project ) { this.project = project; }
    /**
     * Get the project that this bean belongs to.
     */
    public Project getProject() { return project; }
    
    /**
     * This iterates the field names (the map keys), not Field objects.
     */
    public Iterator getFields()
    {
        return fields.keySet().iterator();
    }
    
    public Field getField( String name )
    {
        // Returns null when no field has this name.
        return (Field) fields.get( name );
    }
    
    public void addField( Field field )
    {
        synchronized( fields )
        {
            // The key is the name at the time of adding. An existing field with the same name is
            // replaced, and renaming the field later leaves it under its old key.
            fields.put( field.getName(), field );
        }
    }
    
    public void removeField( Field field )
    {
        synchronized( fields )
        {
            // This removes whatever is stored under this name, which is not necessarily this
            // instance.
            fields.remove( field.getName() );
        }
    }
    
    public abstract void writeXML( XMLWriter xml );
    public abstract void writeXML( XMLWriter xml, String name );
    
    public abstract JavaSource[] generate();
    
    /**
     * Write out the details of this bean to xml. This is called from writeXML.
     */
    public void writeSuperXML( XMLWriter xml )
    {
        xml.writeTag( "NAME", getName() );
        xml.writeTag( "JNDI-NAME", getJndiName() );
        xml.writeTag( "DESCRIPTION", getDescription() );
        
        xml.startTag( "FIELDS" );
        XMLUtils.writeXML( xml, fields );
        xml.closeTag();
    }
    
    public void decodeSuperXML( Element xml )
    {
        // The map is cleared so decoding replaces the current fields instead of merging into them.
        fields.clear();
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            String name = node.getNodeName();

            // Text nodes and unknown tags are skipped, which lets subclasses read their own tags
            // from the same element.
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                if( "NAME".equals( name ) )
                    setName( XMLUtils.getText( (Element) node ) );
                else if( "JNDI-NAME".equals( name ) )
                    setJndiName( XMLUtils.getText( (Element) node ) );
                else if( "DESCRIPTION".equals( name ) )
                    setDescription( XMLUtils.getText( (Element) node ) );
                else if( "FIELDS".equals( name ) )
                    XMLUtils.decodeMap( (Element) node, fields );
            }
        }
    }

    /**
     * Set the JNDI name for this bean.
     */
    public void setJndiName( String name )
    {
        jndiName = name;
    }
    /**
     * Get the JNDI name for this bean
     */
    public String getJndiName()
    {
        return jndiName;
    }
}
