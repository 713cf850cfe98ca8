/*
 * Writes a project's beans through the given XMLWriter as an EJB deployment descriptor, in two
 * passes over project.getBeans(). The first pass emits an entity or session element for each bean
 * inside enterprise-beans. The second pass emits a container-transaction for each entity bean
 * inside assembly-descriptor. Nesting comes only from the order of startTag and closeTag calls on
 * the writer, and nothing is kept between calls.
 */
package uk.org.synotra.beanbuilder.comp;

import java.util.Iterator;

import uk.org.synotra.beanbuilder.data.BeanBase;
import uk.org.synotra.beanbuilder.data.EJB;
import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Field;
import uk.org.synotra.beanbuilder.data.Project;
import uk.org.synotra.beanbuilder.data.SessionBean;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * This class is responsible for writing out the ejb-jar.xml file
 */
public abstract class EJBJAR
{
    /**
     * Local codes for the kind of bean found; the -1 set below stays for a bean that is neither
     * kind.
     */
    private static final int ENTITY = 0;
    private static final int SESSION = 1;
    
    public static void encodeProject(XMLWriter out, Project project)
    {
        out.startTag("ejb-jar");
        out.writeTag("display-name", project.getDescription());
        out.startTag("enterprise-beans");
        
        Iterator it = project.getBeans();
        while(it.hasNext())
        {
            String name = (String) it.next(); 
            BeanBase base = project.getBean(name);
            
            // These hold the same object as base under narrower types, so later blocks can read
            // EJB, entity or session data without casting again; only those matching the bean's
            // kind are set.
            EJB ejb = null;
            EntityBean entityBean = null;
            SessionBean sessionBean = null;
            
            // bean type
            int beanType = -1;
            
            // Write the tag according to type
            if(base instanceof EntityBean)
            {
                out.startTag("entity");
                beanType = ENTITY;
                ejb = (EJB) base;
                entityBean = (EntityBean) base;
            }
            else if(base instanceof SessionBean)
            {
                out.startTag("session");
                beanType = SESSION;
                ejb = (EJB) base;
                sessionBean = (SessionBean) base;
            }
            
            // Now common to Session & Entity beans
            if(beanType==ENTITY || beanType==SESSION)
            {
                // Elements shared by both bean kinds, written in this fixed order: description,
                // ejb-name, home, remote, ejb-class.
                out.writeTag("description", base.getDescription());
                out.writeTag("ejb-name", base.getName());
                out.writeTag("home", ejb.getHomeName());
                out.writeTag("remote", ejb.getClassName());
                out.writeTag("ejb-class", ejb.getRemoteName());
            }
            
            // Entity Beans
            if(beanType==ENTITY)
            {
                // CMP persistence is written as Container and any other value as Bean; reentrance
                // is written as True or False.
                out.writeTag("persistence-type", entityBean.getPersistenceType()==EntityBean.CMP ? "Container" : "Bean");
                out.writeTag("prim-key-class", entityBean.getPrimaryKey().getType());
                out.writeTag("reentrant", entityBean.isReentrant() ? "True" : "False");
                
                // Now for each field
                Iterator fi = entityBean.getFields();
                // One cmp-field element per field name, each looked up on the bean by name. For
                // example, fields id and title give two cmp-field blocks, followed by the
                // primkey-field element.
                while(fi.hasNext())
                {
                    String fn = (String) fi.next();
                    Field f = ejb.getField(fn);
            
                    out.startTag("cmp-field");
                    out.writeTag("field-name", f.getName());
                    out.closeTag();
                }
                out.writeTag("primkey-field", entityBean.getPrimaryKey().getName());
            }
            
    
            
            // close the tag based on it's name
            out.closeTag();
        }
        
        // close the enterprise-beans tag
        out.closeTag();
        
        /*
         * Assembly Descriptor
         */
        out.startTag("assembly-descriptor");
        
        // The second pass restarts the iterator. Session beans get no entry here, and each entity
        // bean gets Required transactions on all its methods through the * method-name.
        it = project.getBeans();
        while(it.hasNext())
        {
            String name = (String) it.next(); 
            BeanBase base = project.getBean(name);
            if(base instanceof EntityBean)
            {
                EntityBean eb = (EntityBean) base;
                out.startTag("container-transaction");
        
                out.startTag("method");
                out.writeTag("ejb-name", eb.getName());
                out.writeTag("method-name", "*");
                out.closeTag();
                
                out.writeTag("trans-attribute", "Required");
                
                out.closeTag();
            }
        }
        
        // Closes assembly-descriptor; the following closeTag closes the ejb-jar root.
        out.closeTag();
        
        // Close ejb-jar tag
        out.closeTag(); 
    }
}
