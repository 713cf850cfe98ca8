package uk.org.synotra.beanbuilder.data;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.org.synotra.util.StringUtils;
import uk.org.synotra.util.compiler.JavaSource;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * This is a plain java bean within a project.
 */
public class Bean
    extends BeanBase
{
    /**
     * Create a new bean
     */
    public Bean()
    {
    }
    
    /**
     * Encode this bean in our const XML format. Override for default tag.
     */
    public void writeXML( XMLWriter xml )
    {
        // JAVABEAN is the element name that Bean.decodeXML is expected to be handed when reading
        // the project back.
        writeXML( xml, "JAVABEAN" );
    }
    
    /**
     * Encode this bean in our const XML format.
     */
    public void writeXML( XMLWriter xml, String tag )
    {
        xml.startTag( tag );
        
        super.writeSuperXML( xml );
        
        xml.closeTag();
    }
    
    /**
     * Decode and create a Bean from an XML element.
     */
    public static Bean decodeXML( Element xml )
    {
        Bean bean = new Bean();
        bean.decodeSuperXML( xml );
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
            }
        }
        
        return bean;
    }
    
    /**
     * Create a set of source files that represent a basic java bean.
     */
    public JavaSource[] generate()
    {
        // The array always has exactly one entry, because a plain bean becomes a single source
        // file.
        JavaSource[] out = new JavaSource[1];
        
        JavaSource js = out[0] = new JavaSource();
        
        js.setName( getName() );
        js.setPackageName( getProject().getPackageName() );
        
        // add a standard constructor
        js.addConstructor( JavaSource.PUBLIC );
        
        // Now iterate through the fields, adding each with its modifier and accessor flags
        Iterator i = getFields();
        while( i.hasNext() )
        {
            Field f = getField( (String) i.next() );
            String fn = f.getName();
            String cfn = StringUtils.capitalise( fn );
            
            // The field is private and gains SET for a setter and GET for a getter.
            int m = JavaSource.PRIVATE;
            m |= ( f.isSetter() ? JavaSource.SET : 0 );
            m |= ( f.isGetter() ? JavaSource.GET : 0 );
            
            js.addField( m, fn, f.getType(), f.getInitialValue() );
            
            // Now if there is a setter and it has code, then
            // write it out to source.
            if( f.isSetter() & ( (f.getSetCode()!=null)&&(!f.getSetCode().equals("")) ))
            {
                // The setter is added as "set" plus the capitalised name, with a parameter "a"
                // plus the capitalised name. For example, field count of type int gives setCount
                // with "int aCount". The field then keeps it when the source is written.
                JavaSource.method method = js.addMethod( JavaSource.PUBLIC, "set"+cfn, js.addClass( f.getType() )+" a"+cfn );
                // The existing body is cleared so the field's set code replaces it rather than
                // being appended after it.
                method.clearCode();
                method.append( f.getSetCode() );
            }
        }
        
        return out;
    }
}
