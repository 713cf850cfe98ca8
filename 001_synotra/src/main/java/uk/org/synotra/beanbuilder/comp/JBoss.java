/*
 * Writes a jboss element through the XMLWriter: a fixed secure flag of false, empty
 * container-configurations and resource-managers elements, then one entry per project bean in
 * project.getBeans() order, giving its ejb-name and JNDI name.
 */
package uk.org.synotra.beanbuilder.comp;

import java.util.Iterator;

import uk.org.synotra.beanbuilder.data.BeanBase;
import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Project;
import uk.org.synotra.beanbuilder.data.SessionBean;
import uk.org.synotra.xml.core.XMLWriter;

public abstract class JBoss
{
    public static void encodeProject(XMLWriter out, Project project)
    {
        out.startTag("jboss");
        
        out.writeTag("secure", "false");
        
        out.startTag("container-configurations");
        out.closeTag();
        
        out.startTag("resource-managers");
        out.closeTag();
        
        out.startTag("enterprise-beans");
        
        Iterator beans = project.getBeans();
        while(beans.hasNext())
        {
            String name = (String) beans.next();
            BeanBase base = project.getBean(name);
            
            // Write the tag according to type
            if(base instanceof EntityBean)
                out.startTag("entity");
            else if(base instanceof SessionBean)
                out.startTag("session");
            
            out.writeTag("ejb-name", base.getName());
            out.writeTag("jndi-name", base.getJndiName());
            // configuration-name is written empty for every bean.
            out.writeTag("configuration-name", "");
            out.closeTag();
        }
        
        // Closes enterprise-beans, then the jboss root.
        out.closeTag();
        out.closeTag();
    }
}
