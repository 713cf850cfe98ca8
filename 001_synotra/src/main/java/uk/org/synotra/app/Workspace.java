package uk.org.synotra.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.org.synotra.swing.ExceptionDialog;
import uk.org.synotra.tools.ToolData;
import uk.org.synotra.tools.ToolManager;
import uk.org.synotra.xml.core.XML;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * Implements the data in the workspace window. This class should be able to write itself out as well as read
 * data in.
 * <p>This class is also implemented as a singleton, i.e. only 1 of these is ever created.
 */
public class Workspace
    implements XML
{
    /**
     * The default singleton instance of this class 
     */
    private static Workspace SINGLETON = new Workspace();

    private Hashtable props = new Hashtable();
    private Properties def = new Properties();
    private boolean modified;
    private File file = Constants.DEFAULT_WORKSPACE;

    /**
     * Return the default singleton Workspace object
     */
    public static Workspace getInstance()
    {
        // The instance is built during class initialisation, so Workspace.properties is read the
        // first time this class is used.
        return SINGLETON;
    }

    private Workspace()
    {
        try
        {
            // Load the default properties
            InputStream is = getClass().getResourceAsStream("Workspace.properties");
            // If reading fails, the dialog is shown and props is still created over whatever def
            // holds.
            def.load(is);
            is.close();
        }
        catch(IOException ioe)
        {
            ExceptionDialog.show(ioe);
        }

        // Replaces the Hashtable from the field initialiser with a Properties backed by def.
        // Values set later go into props, and def is left untouched.
        props = new Properties(def);
    }

    public void set(Object k, Object v)
    {
        props.put(k,v);
    }

    public Object get(Object k)
    {
        Object o = props.get(k);
        // Hashtable.get does not look at Properties defaults, so def has to be checked explicitly
        // here.
        if(o==null)
            o = def.get(k);
        return o;
    }

    public Object get(Object k, Object v)
    {
        // Unlike get(Object), this never consults def. If k was not set directly, v is returned
        // even when Workspace.properties defines k.
        Object o = props.get(k);
        return (o==null) ? v : o;
    }

    public Iterator getProperties()
    {
        // Only keys set on this workspace are listed. Defaults from def are not included.
        return props.keySet().iterator();
    }

    /**
     * Set the file for this workspace
     * @param file
     */
    public void setFile(File file)
    {
        this.file = file;
    }
    
    /**
     * Retrieve the default file to use for this workspace
     * @return file
     */
    public File getFile()
    {
        return file;
    }
    
    /**
     * Set the modification status of this workspace
     * @param modified
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }
    
    /**
     * Has this workspace been modified since the last save.
     * @return true if it has
     */
    public boolean isModified()
    {
        return modified;
    }
    
    /**
     * Given a file, this method will set the global workspace file property accordingly, and load it's data into
     * the global Workspace object.
     * @param file File to read
     * @param adopt Setting this to true suppresses the display of any IOException while reading the file
     */
    public void openWorkspace(File file, boolean adopt)
    {
        // Set the workspace file
        getInstance().setFile(file);

        // Now attempt to read it in
        try
        {
            // Parse the XML data
            Element root = XMLUtils.parseXML( new FileInputStream(file) );

            // Now decode the elements in the root node
            decodeXML(root);
        }
        catch( SAXException exception )
        {
            ExceptionDialog.show(exception);
        }
        catch(IOException ioexception)
        {
            // Ignore this unless asked to display it
            if( !adopt )
                ExceptionDialog.show(ioexception);
        }
    }

    /**
     * Writes the default WORKSPACE container tag.
     */
    public void writeXML(XMLWriter out)
    {
        writeXML(out, "WORKSPACE");
    }

    /**
     * Implement XML.writeXML to write properties and tool data
     */
    public void writeXML(XMLWriter out, String tag)
    {
        // Write the container tag, always this
        out.startTag(tag);
        // Callers can use this to tell which format the file was written in.
        out.addAttribute("VERSION", "0.1");

        // write the desktop tag (if the desktop is created)
        if(Desktop.getInstance()!=null)
        {
            out.startTag("GEOMETRY");
            // Window geometry is only saved while a desktop exists. It is restored by decodeXML
            // only under the same condition.
            XMLUtils.saveState(out, Desktop.getInstance());
            out.closeTag();
        }

        // Write any properties
        if(props.size() > 0)
        {
            // The size counts only values set directly, so a workspace holding just defaults
            // writes no PROPERTIES element.
            out.startTag("PROPERTIES");
            XMLUtils.writeXML(out, props);
            out.closeTag();
        }

        // Now write out any tools
        ToolManager.getInstance().writeXML(out);
        out.closeTag();
        // The workspace counts as saved as soon as it has been written to out.
        setModified(false);
    }

    /**
     * Reads in the Workspace from the provided XML Element. The GEOMETRY, PROPERTIES and TOOLS child elements
     * are decoded; the TOOLS element is passed on to the ToolManager.
     * @param element Element to read
     * @return the singleton workspace
     * @throws SAXException
     */
    public static Workspace decodeXML(Element element)
        throws SAXException
    {
        // This is static and always works on the singleton. The returned object is that same
        // instance.
        Workspace workspace = Workspace.getInstance();
        ToolManager manager = ToolManager.getInstance();

        // Close the existing tools (if the desktop is running)
        if(Desktop.getInstance() != null)
        {
            // Tools are only closed when a desktop is running. Otherwise the tool data is left in
            // the manager for the TOOLS element to build on.
            Iterator it = manager.getTools();
            while(it.hasNext())
            {
                String tn = (String) it.next();
                Iterator id = manager.getToolData(tn);
                while(id.hasNext())
                {
                    ToolData td = manager.getToolData(tn, (String) id.next());
                    if(td.getTool() != null)
                        td.getTool().closeTool();
                    // Removing through the iterator, after the tool is closed, avoids changing the
                    // collection behind the active iteration.
                    id.remove();
                }
            }
        }

        // Now build upon this
        workspace.props.clear(); // always clear properties
        // Because props was cleared above, values from the file replace all earlier ones. Defaults
        // stay available through def.
        NodeList nl = element.getChildNodes();
        int l = nl.getLength();

        for(int i = 0; i < l; i++)
        {
            Node node = nl.item(i);
            // Only element nodes are handled. Unknown element names are skipped without error.
            String ns = node.getNodeName();

            // Ignore comments, etc
            if(node.getNodeType() == Element.ELEMENT_NODE)
            {
                // Restore desktop state
                if("GEOMETRY".equals(ns))
                {
                    Desktop desktop = Desktop.getInstance();
                    if(desktop != null)
                        XMLUtils.restoreState((Element) node, desktop);
                }
                else if("PROPERTIES".equals(ns))
                {
                    // Decoded entries go straight into the backing table, so they are not reported
                    // as modifications.
                    XMLUtils.decodeMap((Element) node, workspace.props);
                }
                else if("TOOLS".equals(ns))
                {
                    ToolManager.decodeXML((Element) node);
                }
            }
        }

        return workspace;
    }
}
