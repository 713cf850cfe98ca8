package uk.org.synotra.beanbuilder.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.org.synotra.beanbuilder.swing.BeanListModel;
import uk.org.synotra.tools.Tool;
import uk.org.synotra.tools.ToolData;
import uk.org.synotra.xml.core.XML;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * An individual project. 
 */
public class Project
    implements ToolData, XML 
{
    /** Project title */
    private String title="";
    /** Project Author */
    private String author="";
    /** has this project been modified since last save */
    private boolean modified=true;
    /** default package for beans */
    private String packageName = "mypackage";
    /** project description */
    private String description="";
    /** beans within our project */
    private TreeMap beans = new TreeMap();
    /** File used to load project from/save to  */
    private File file;
    
    /** Tool associated with this document */
    private Tool tool;

    /** Create a new project */
    public Project()
    {
    }
    
    /**
     * Add a bean to this project.
     *
     * @param bean    bean to add
     */
    public void addBean( BeanBase bean )
    {
        synchronized( this.beans )
        {
            // Beans are keyed by their name at the time of adding, and a bean with the same name
            // replaces the earlier one.
            this.beans.put( bean.getName(), bean );
            // This back link is what gives the bean its package name for reset and generate.
            bean.setProject( this );
        }
    }
    
    /**
     * Remove a bean
     */
    public void removeBean( BeanBase bean )
    {
        synchronized( this.beans )
        {
            // This removes by name only. The bean keeps its link to this project.
            this.beans.remove( bean.getName() );
        }
    }
    
    /**
     * Get an Iterator through all of the bean identifiers
     */
    public Iterator getBeans() { return this.beans.keySet().iterator(); }
    /**
     * Get a bean 
     */
    public BeanBase getBean( String id ) { return (BeanBase) this.beans.get(id); }
    /** Number of beans in this project */
    public int getBeanSize() { return beans.size(); }
    /**
     * Set project title
     *
     * @param title project title
     */
    public void setTitle( String title ) { this.title = title; }
    /** Get the project title */
    public String getTitle() { return this.title; }
    /** Set project author */
    public void setAuthor( String author ) { this.author = author; }
    /** Get project author */
    public String getAuthor() { return this.author; }
    /** has the project been modifed since last save */
    public void setModified( boolean modified ) { this.modified = modified; }
    /** has the project been modifed since last save */
    public boolean isModified() { return this.modified; }
    /** @return project title */
    public String toString() { return getTitle(); }
    /**
     * Set the file to be used to load/save this project to
     */
    public void setFile( File file ) { this.file = file; }
    /**
     * Get file used to load/save this project
     */
    public File getFile() { return file; }
    /** Set default package for class */
    public void setPackageName( String name )
    {
        this.packageName = name;
    }
    /**
     * Get default package for class
     */
    public String getPackageName()
    {
        return packageName;
    }
    
    /**
     * Get a List Model for beans within a project
     */
    public BeanListModel getBeanListModel()
    {
        // Each call builds a new list model over this project.
        return new BeanListModel( this );
    }
    
    /**
     * Get a List Model for beans within a project
     */
    public BeanListModel getBeanListModel( int filter )
    {
        return new BeanListModel( this, filter );
    }
    
    /**
     * Load a project from a file
     */
    public static Project load( File file )
        throws IOException, SAXException
    {
        // The file is recorded only after parsing succeeds. load(InputStream) leaves the file
        // unset, and the stream is closed here either way.
        Project project;
        try( InputStream in = new FileInputStream( file ) )
        {
            project = load( in );
        }
        project.setFile( file );
        return project;
    }
    
    /** Set project description */
    public void setDescription( String description ) { this.description = description; }
    /** Get project description */
    public String getDescription() { return description; }

    public void setTool( Tool tool )
    {
        this.tool = tool;
    }
    
    public Tool getTool()
    {
        return tool;
    }

    /**
     * Encode this bean in our const XML format. Override for default tag.
     */
    public void writeXML( XMLWriter xml )
    {
        writeXML( xml, "PROJECT" );
    }
    
    /**
     * Encode this bean in our const XML format.
     */
    public void writeXML( XMLWriter xml, String tag )
    {
        xml.startTag( tag );
        // These attributes are written on every save. decodeXML never reads them.
        xml.addAttribute( "APPLICATION", "SynotraJBoss" );
        xml.addAttribute( "VERSION", "0.1" );
        
        // decodeXML also accepts a FILE tag, which this method never writes.
        xml.writeTag( "TITLE", getTitle() );
        xml.writeTag( "AUTHOR", getAuthor() );
        xml.writeTag( "PACKAGE", getPackageName() );
        xml.writeTag( "DESCRIPTION", getDescription() );
        
        xml.startTag( "BEANS" );
        XMLUtils.writeXML( xml, beans );
        xml.closeTag();
        
        xml.closeTag();
    }
    
    public static Project load( InputStream in )
        throws IOException, SAXException
    {
        Element root = XMLUtils.parseXML( in );
        return decodeXML( root );
    }

    /**
     * Decode and create a Project from an XML element.
     */
    public static Project decodeXML( Element xml )
    {
        // The project starts from defaults, so it counts as modified until setModified(false).
        Project project = new Project();
        
        NodeList nl = xml.getChildNodes();
        int len = nl.getLength();
        
        for( int i=0;i<len;i++ )
        {
            Node node = nl.item( i );
            String name = node.getNodeName();

            // Text nodes and unknown tags are skipped. Any tag missing from the XML keeps its
            // default.
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                if( "TITLE".equals( name ) )
                    project.setTitle( XMLUtils.getText( (Element) node ) );
                else if( "AUTHOR".equals( name ) )
                    project.setAuthor( XMLUtils.getText( (Element) node ) );
                else if( "FILE".equals( name ) )
                    project.setFile( new File( XMLUtils.getText( (Element) node ) ) );
                else if( "PACKAGE".equals( name ) )
                    project.setPackageName( XMLUtils.getText( (Element) node ) );
                else if( "DESCRIPTION".equals( name ) )
                    project.setDescription( XMLUtils.getText( (Element) node ) );
                else if( "BEANS".equals( name ) )
                {
                    // Beans are first decoded into a Hashtable whose order is arbitrary. They are
                    // then re-added one by one so each gets its project link and is sorted by
                    // name.
                    Hashtable beans = (Hashtable) XMLUtils.decodeMap( (Element) node, new Hashtable() );
                    // A fresh map means a later BEANS element replaces the beans from an earlier
                    // one instead of merging with them.
                    project.beans = new TreeMap();
                    
                    Enumeration e = beans.keys();
                    while( e.hasMoreElements() )
                        project.addBean( (BeanBase) beans.get( e.nextElement() ) );
                }
            }
        }
        
        return project;
    }
}
