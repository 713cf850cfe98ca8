package uk.org.synotra.beanbuilder.data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * This is an enterprise java bean within our project.
 */
public abstract class EJB
    extends BeanBase
{
    /**
     * The class name stays "MyEJB" and the home and remote names stay null until reset or a setter
     * runs.
     */
    private String className = "MyEJB";
    private String homeName;
    private String remoteName;
    
    /**
     * Create a new EJB. Not so sure how useful an empty bean is :-)
     * Call reset when you've set the project
     */
    public EJB()
    {
    }
    
    /**
     * Create a new EJB for the defined project
     */
    public EJB( Project project )
    {
        this.setProject( project );
        // The project is set first because reset reads its package name.
        reset();
    }

    /**
     * Set to the default values for this bean, based on the project's
     * package and the bean name.
     */
    public void reset()
    {
        System.out.println( "reset: Project="+getProject() );
        
        // The names are built from the current bean name. For example, package "mypackage" and
        // name "Order" give mypackage.bean.Order, mypackage.bean.OrderHome and
        // mypackage.remote.OrderBean.
        String bn = getName();
        // A project must already be linked, or this throws NullPointerException.
        String pn = getProject().getPackageName();

        setClassName( pn+".bean."+bn );
        setHomeName( pn+".bean."+bn+"Home" );
        setRemoteName( pn+".remote."+bn+"Bean" );
    }
    
    /**
     * <p>Set class name for this bean. After reset this is
     * package.bean.name.
     */
    public void setClassName( String name )
    {
        className = name;
    }

    /**
     * <p>Get class name for this bean
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * <p>Set home interface class name for this bean. After reset this is
     * package.bean.name+"Home".
     */
    public void setHomeName( String name )
    {
        homeName = name;
    }
    /**
     * Get home interface class name for this bean
     */
    public String getHomeName()
    {
        return homeName;
    }

    /**
     * <p>Set remote interface class name for this bean. After reset this is
     * package.remote.name+"Bean".
     */
    public void setRemoteName( String name )
    {
        remoteName = name;
    }
    /**
     * Get remote interface class name for this bean
     */
    public String getRemoteName()
    {
        return remoteName;
    }

    public void writeSuperXML( XMLWriter xml )
    {
        // The base tags are written first, then EJB, HOME and REMOTE, all inside the same element.
        super.writeSuperXML( xml );
        xml.writeTag( "EJB", getClassName() );
        xml.writeTag( "HOME", getHomeName() );
        xml.writeTag( "REMOTE", getRemoteName() );
    }
    
    public void decodeSuperXML( Element xml )
    {
        // The base pass ignores EJB, HOME and REMOTE, so this second scan of the same children
        // picks them up.
        super.decodeSuperXML( xml );
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            String name = node.getNodeName();
            
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                if( "EJB".equals( name ) )
                    setClassName( XMLUtils.getText( (Element) node ) );
                else if( "HOME".equals( name ) )
                    setHomeName( XMLUtils.getText( (Element) node ) );
                else if( "REMOTE".equals( name ) )
                    setRemoteName( XMLUtils.getText( (Element) node ) );
            }
        }
    }
}
