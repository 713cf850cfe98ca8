/*
 * Single shared registry, reached through getInstance, that reads the tool list from the
 * Tools.properties resource and keeps a title-sorted map of open ToolData objects for each tool
 * name. readFile loads data by first trying the data class's static loadData(File) and then
 * falling back to XML decoding, and it registers the result through addData. openTool and
 * openToolImpl create a matching window for the data, or raise the one it already has. Each change
 * to a tool's map rebuilds that tool's branch of the Swing tree model. writeXML and decodeXML save
 * and restore the open files together with their window state, and internal frames are placed only
 * once setDesktop has supplied a desktop.
 */
package uk.org.synotra.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.org.synotra.swing.ExceptionDialog;
import uk.org.synotra.swing.FileChooser;
import uk.org.synotra.swing.util.GenericFileFilter;
import uk.org.synotra.util.EmptyIterator;
import uk.org.synotra.util.StringUtils;
import uk.org.synotra.xml.core.XML;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;
import uk.org.synotra.xml.util.XMLFileFilter;

public class ToolManager implements XML
{

   /**
    * Created eagerly when the class loads, so the properties file is read and the chooser filters
    * are registered before the first getInstance call returns.
    */
   private static ToolManager SINGLETON = new ToolManager();
   
   private static final String[] stateFields = { 
         "x", "y", "width", "height", "icon", "maximum"
   };

   /**
    * Holds the configuration, keyed as name.tool, name.class, name.xml, name.filetypes,
    * name.filedesc and name.displayname. The constructor also adds derived xml.<element> entries
    * that map an XML element name back to a tool name.
    */
   private Properties props = new Properties();
   /**
    * Tool names in the order they appear in the tools property; this order drives getTools,
    * refreshTree, getToolByDisplayName and findTool.
    */
   private Vector tools = new Vector();
   /**
    * Maps a Tool implementation's fully qualified class name to its tool name, for
    * getToolName(Tool).
    */
   HashMap toolNames = new HashMap();

   /**
    * For each tool name, a TreeMap from title to ToolData. addData keeps titles unique within a
    * tool, and each map is the lock for its own reads and updates.
    */
   private HashMap tooldata = new HashMap();
   /**
    * For each tool name, the filter that recognises its files; tools without filetypes share the
    * XML filter.
    */
   private HashMap fileFilters = new HashMap();
   private XMLFileFilter xmlfilter = new XMLFileFilter();
   private HashMap treeData = new HashMap();
   /**
    * Root of the navigation tree: it gets one child per tool, labelled with the tool's display
    * name, and each child holds one leaf per data title.
    */
   DefaultMutableTreeNode root = new DefaultMutableTreeNode( "Tools" );
   DefaultTreeModel model = new DefaultTreeModel( root );
   private JDesktopPane desktop;

   public static ToolManager getInstance()
   {
      return SINGLETON;
   }

   /**
    * If reading Tools.properties throws an IOException, the error is shown in a dialog and
    * construction carries on with whatever properties were loaded.
    */
   private ToolManager()
   {
      try {
         InputStream in = getClass().getResourceAsStream( "Tools.properties" );
         props.load( in );
         in.close();
      }
      catch( IOException ex ) {
         ExceptionDialog.show( ex );
      }

      JFileChooser fc = FileChooser.getInstance();

      // add our xml filter as default
      fc.addChoosableFileFilter( xmlfilter );

      // Read all our tools
      StringTokenizer st = new StringTokenizer( props.getProperty( "tools" ) );
      // Tokens are whitespace-separated tool names; for example, a tools value of "editor viewer"
      // registers two tools in that order.
      while( st.hasMoreTokens() ) {
         String name = st.nextToken();
         tools.add( name );
         // Each configured tool gets an empty map up front, so addData and the lookups find a map
         // for it from the start.
         tooldata.put( name, new TreeMap() );

         // this is to allow reverse lookups
         toolNames.put( props.getProperty( name + ".tool" ), name );

         // this is to allow xml to toolname conversion
         String xml = props.getProperty( name + ".xml" );
         // Only tools with a name.xml property get a reverse xml.<element> entry; the others use
         // the tool name itself as the element name.
         if( xml != null )
            props.setProperty( "xml." + xml, name );

         // if set, add a filefilter
         FileFilter f = xmlfilter; // default
         String tmp = props.getProperty( name + ".filetypes" );

         // A filetypes entry gives the tool its own GenericFileFilter, described by filedesc or
         // else by the display name, and the filter is also offered in the shared chooser.
         if( tmp != null ) {
            String desc = props.getProperty( name + ".filedesc", getToolName( name ) );

            f = new GenericFileFilter( desc, tmp );
            fc.addChoosableFileFilter( f );
         }

         fileFilters.put( name, f );
      }
   }

   public FileFilter getFileFilter()
   {
      return xmlfilter;
   }

   /**
    * Returns null for a name that is not in the tools property.
    */
   public FileFilter getFileFilter( String tool )
   {
      return (FileFilter) fileFilters.get( tool );
   }

   public FileFilter getFileFilter( Tool tool )
   {
      return getFileFilter( getToolName( tool ) );
   }

   public void setFileFilter()
   {
      FileChooser.getInstance().setFileFilter( xmlfilter );
   }

   public void setFileFilter( String tool )
   {
      FileChooser.getInstance().setFileFilter( getFileFilter( tool ) );
   }

   public void setFileFilter( Tool tool )
   {
      setFileFilter( getToolName( tool ) );
   }

   public void setDesktop( JDesktopPane desktop )
   {
      this.desktop = desktop;
   }

   public JDesktopPane getDesktop()
   {
      return desktop;
   }

   /**
    * Add a ToolData to this ToolManager.
    * 
    * If the ToolData provided has the same name as one already added, then
    * the title of the tool will be changed to a unique key
    * @see ToolData.getTitle
    * @see ToolData.setTitle
    * @see StringUtils.getUniqueKey
    */
   public void addData( String tool, ToolData data )
   {
      // Unknown tool names are ignored without notice. If the title is already held by an object
      // that is not equal to the new data, the new data is retitled with StringUtils.getUniqueKey
      // before it is inserted; adding an equal object again just replaces the entry under that
      // title.
      TreeMap tm = (TreeMap) tooldata.get( tool );
      if( tm != null ) {
         synchronized( tm ) {
            String key = data.getTitle();
            if( tm.containsKey( key ) ) {
               // we already contain it, so just add it under another name
               if( !tm.get( key ).equals( data ) )
                  data.setTitle( StringUtils.getUniqueKey( tm, key ) );
            }

            tm.put( data.getTitle(), data );
            // Rebuilds this tool's tree branch while still holding the map lock.
            updateTree( tool );
         }
      }
   }

   public void addData( Tool tool, ToolData data )
   {
      addData( getToolName( tool ), data );
   }

   /**
    * Remove a ToolData from this ToolManager.
    */
   public void removeData( String tool, String key )
   {
      TreeMap tm = (TreeMap) tooldata.get( tool );
      if( tm != null ) {
         synchronized( tm ) {

            // Closes any window still attached to the data before dropping the entry; for an
            // AbstractTool this also detaches the data through setToolData(null).
            ToolData td = (ToolData) tm.get( key );
            if( td != null && td.getTool() != null )
               td.getTool().closeTool();

            tm.remove( key );
            updateTree( tool );
         }
      }
   }

   public void removeData( String tool, ToolData data )
   {
      removeData( tool, data.getTitle() );
   }

   public void removeData( Tool tool, String key )
   {
      removeData( getToolName( tool ), key );
   }

   public void removeData( Tool tool, ToolData data )
   {
      removeData( getToolName( tool ), data );
   }

   /**
    * Get an Iterator of all ToolData objects of all Tools.
    */
   public Iterator getToolData()
   {
      // Copies the values into a new Vector under each map's lock, so the returned iterator walks
      // a snapshot ordered by tool, then by title.
      Vector v = new Vector();

      for( Iterator it = getTools(); it.hasNext(); ) {
         TreeMap tm = (TreeMap) tooldata.get( it.next() );
         if( tm != null ) {
            synchronized( tm ) {
               for( Iterator i = tm.keySet().iterator(); i.hasNext(); )
                  v.add( tm.get( i.next() ) );
            }
         }
      }
      return v.iterator();
   }

   public Iterator getToolData( String tool )
   {
      // Return an Iterator of the titles of all objects owned by tool
      TreeMap tm = (TreeMap) tooldata.get( tool );
      if( tm != null ) {
         synchronized( tm ) {
            // Iterates the map's own key set, so titles come out in sorted order; an unknown tool
            // yields an empty iterator.
            return tm.keySet().iterator();
         }
      }
      else {
         return new EmptyIterator();
      }
   }

   public ToolData getToolData( String tool, String key )
   {
      // Return the object owned by tool with the given title
      TreeMap tm = (TreeMap) tooldata.get( tool );
      // Returns null for an unknown tool, a null key or a title that is not present.
      if( tm != null && key != null )
         synchronized( tm ) {
            return (ToolData) tm.get( key );
         }
      else {
         return null;
      }
   }

   public Iterator getToolData( Tool tool )
   {
      return getToolData( getToolName( tool ) );
   }

   public ToolData getToolData( Tool tool, String key )
   {
      return getToolData( getToolName( tool ), key );
   }

   /**
    * Convert a Tool into its tool name
    * @returns The name of the tool the class represents or else null if it is not a Tool
    */
   public String getToolName( Tool tool )
   {
      // Looks the tool up by its runtime class name, so a subclass of a configured tool class gets
      // null.
      return (String) toolNames.get( tool.getClass().getName() );
   }

   /**
    * Get the display name of the tool given
    */
   public String getToolName( String tool )
   {
      return props.getProperty( tool + ".displayname" );
   }

   /**
    * Loads the ToolData class named by name.class; a missing property or class is shown in a
    * dialog and the method returns null.
    */
   public Class getToolClass( String tool )
   {
      try {
         return Class.forName( props.getProperty( tool + ".class" ) );
      }
      catch( Exception ex ) {
         ExceptionDialog.show( ex );
      }
      return null;
   }

   /**
    * Loads the window class named by name.tool, with the same dialog-and-null handling as
    * getToolClass.
    */
   public Class getTool( String tool )
   {
      try {
         return Class.forName( props.getProperty( tool + ".tool" ) );
      }
      catch( Exception ex ) {
         ExceptionDialog.show( ex );
      }
      return null;
   }

   public Iterator getTools()
   {
      return tools.iterator();
   }

   public String getToolByDisplayName( String s )
   {
      String c = null;

      for( Iterator i = getTools(); i.hasNext(); ) {
         String tool = (String) i.next();
         // Compares s with each display name in configuration order and returns the first matching
         // tool name, or null.
         if( getToolName( tool ).equals( s ) ) {
            c = tool;
            break;
         }
      }

      return c;
   }

   public void writeXML( XMLWriter writer )
   {
      writeXML( writer, "TOOLS" );
   }

   /**
    * Writes one element per data object that has a file, named by getXMLFromTool and holding any
    * window state followed by the absolute path as text. Tools are walked in HashMap key order, so
    * their order in the output is not fixed.
    */
   public void writeXML( XMLWriter writer, String name )
   {
      writer.startTag( name );

      for( Iterator ti = tooldata.keySet().iterator(); ti.hasNext(); ) {
         String tool = (String) ti.next();

         for( Iterator i = getToolData( tool ); i.hasNext(); ) {
            ToolData o = getToolData( tool, (String) i.next() );

            File f = o.getFile();
            if( f != null ) {
               writer.startTag( getXMLFromTool( tool ) );

               // save the frames state if any
               Tool t = o.getTool();
               if( t != null ) {
                  if( t instanceof Component )
                     XMLUtils.saveState( writer, (Component)t );
               }

               writer.addContent( f.getAbsolutePath() );
               writer.closeTag();
            }
         }
      }

      writer.closeTag();
   }

   /**
    * Fills the singleton rather than a new instance. Each child element name maps back to a tool,
    * and its text is read as a file path through readFile, which registers the data. A window is
    * opened hidden only when saved state exists, then restored and shown. An IOException for one
    * entry is shown in a dialog and that entry is skipped.
    */
   public static ToolManager decodeXML( Element node )
           throws SAXException
   {
      ToolManager tm = ToolManager.getInstance();

      NodeList nl = node.getChildNodes();
      int len = nl.getLength();
      for( int i = 0; i < len; i++ ) {
         Node n = nl.item( i );
         if( n.getNodeType() == Node.ELEMENT_NODE ) {
            String tool = tm.getToolFromXML( n.getNodeName() );

            try {
               ToolData td = tm.readFile( tool, new File( XMLUtils.getText( (Element) n ) ) );

               if( XMLUtils.hasState( (Element) n ) ) {
                  Object o = tm.openToolImpl( tool, td, false );
                  if( o instanceof Component ) {
                     Component c = (Component) o;
                     XMLUtils.restoreState( (Element) n, c );
                     c.setVisible( true );
                  }
               }
            }
            catch( IOException ex ) {
               ExceptionDialog.show( ex );
            }
         }
      }
      return tm;
   }

   /**
    * Create a new, untitled ToolData for the tool and open a Tool for it.
    */
   public Tool openTool( String tool )
           throws ClassNotFoundException, IllegalAccessException, InstantiationException
   {
      // Instantiates the data class and titles it "untitled"; addData makes that title unique if
      // one already exists. The data is then registered and a visible window is opened for it.
      Class c = getToolClass( tool );
      ToolData tdo = c == null ? null : (ToolData) c.newInstance();
      if( tdo != null ) {
         tdo.setTitle( "untitled" );
         addData( tool, tdo );
         return openToolImpl( tool, tdo, true );
      }
      else
         throw new IllegalArgumentException( "The tool " + tool + " cannot be opened" );
   }

   public Tool openTool( String tool, ToolData data )
   {
      return openToolImpl( tool, data, true );
   }

   /**
    * Reuses the window already linked to the data; the tool class is instantiated and linked
    * through setToolData only when there is none.
    */
   private Tool openToolImpl( String tool, ToolData data, boolean visible )
   {
      if( data == null )
         return null;

      Tool t = data.getTool();

      try {
         if( t == null ) {
            t = (Tool) getTool( tool ).newInstance();

            t.setToolData( data );

            if( t instanceof JInternalFrame && desktop != null ) {
               JInternalFrame frame = (JInternalFrame) t;

               // After pack, the frame is shrunk to fit the desktop and shifted left or up to stay
               // inside it. For example, on an 800x600 desktop a 900x400 frame at (100,250)
               // becomes 800x400 at (0,200).
               frame.pack();

               Dimension desktopSize = desktop.getSize();
               Dimension frameSize = frame.getSize();

               Point p = frame.getLocation();

               if( frameSize.width > desktopSize.width )
                  frameSize.width = desktopSize.width;
               if( frameSize.height > desktopSize.height )
                  frameSize.height = desktopSize.height;
               if( p.x + frameSize.width > desktopSize.width )
                  p.x = desktopSize.width - frameSize.width;
               if( p.y + frameSize.height > desktopSize.height )
                  p.y = desktopSize.height - frameSize.height;

               frame.setLocation( p );
               frame.setSize( frameSize );
               desktop.add( frame );
               // With visible false the frame stays hidden, which lets decodeXML restore its
               // bounds before showing it.
               frame.setVisible( visible );
               frame.toFront();
            }
            else if( t instanceof Frame ) {
               Frame frame = (Frame) t;
               frame.pack();
               frame.setVisible( visible );
               frame.toFront();
            }
         }
         else if( t instanceof JInternalFrame && desktop != null ) {
            JInternalFrame frame = (JInternalFrame) t;
            // An existing iconified frame is de-iconified; a vetoed change is ignored and the
            // frame is still brought to the front.
            if( frame.isIcon() ) {
               try {
                  frame.setIcon( false );
               }
               catch( PropertyVetoException ex ) {
                  // ignore
               }
            }
            frame.toFront();
         }
         else if( t instanceof Frame ) {
            Frame frame = (Frame) t;
            frame.toFront();
         }
      }
      catch( Exception ex ) {
         // Any failure, including a null class from getTool, is shown in a dialog, and the tool as
         // it stands, possibly null, is returned.
         ExceptionDialog.show( ex );
      }

      return t;
   }

   public void close( ToolData data )
   {
      Tool t = data.getTool();
      
      // A modified data object without a window gets a hidden one, so that closeTool is run for it
      // as well.
      if( t == null && data.isModified() ) {
         String tool = findTool( data );
         t = openToolImpl( tool, data, false );
         
      }
      
      if( t != null )
         t.closeTool();
      
      // findTool searches the maps by value, so it must run before removeData drops the entry.
      removeData( findTool( data ), data );
   }

   /**
    * @returns Find the name of the tool that can handle the file f
    */
   public String getTool( File f )
   {
      // Checks the filters in HashMap order and returns the first tool that accepts the file.
      // Because tools without filetypes share the XML filter, an XML file can match any of them.
      for( Iterator i = fileFilters.keySet().iterator(); i.hasNext(); ) {
         String s = (String) i.next();
         if( getFileFilter( s ).accept( f ) )
            return s;
      }
      return null;
   }

   /**
    * Read the contents of the file as an object
    */
   public ToolData readFile( String tool, File f )
           throws IOException, SAXException
   {
      ToolData o = null;

      // check to see if the tool can load its own object, otherwise
      // fall back to parsing the file as xml
      Class t = getToolClass( tool );
      if( t != null ) {
         try {
            // loadData is invoked with a null receiver, so it must be a public static method that
            // takes a File. If it is absent or inaccessible, throws, or returns null, the file is
            // parsed as XML and decoded instead.
            Method m = t.getMethod( "loadData", new Class[] { File.class } );
            o = (ToolData) m.invoke( null, new Object[] { f } );
         }
         catch( NoSuchMethodException ex ) {}
         catch( IllegalAccessException ex ) {}
         catch( InvocationTargetException ex ) {}
      }

      if( o == null )
         o = readFileImpl( tool, XMLUtils.parseXML( new FileInputStream( f ) ) );

      // Data that was read successfully gets its file set and is registered under the tool,
      // possibly retitled by addData.
      if( o != null ) {
         o.setFile( f );
         getInstance().addData( tool, o );
      }

      return o;
   }

   /**
    * Read the file and convert it into its ToolData counterpart. Note, this 
    * method will not add the file to the ToolManager by default
    */
   public ToolData readFile( File f )
           throws IOException, SAXException
   {
      Element node = XMLUtils.parseXML( new FileInputStream( f ) );
      // The tool is chosen from the document's root element name through the xml.<element>
      // mapping.
      ToolData data = readFileImpl( getToolFromXML( node.getNodeName() ), node );
      if( data != null )
         data.setFile( f );
      return data;
   }

   private ToolData readFileImpl( String tool, Element element )
   {
      // Decodes the element into the tool's data class. Reflection failures are shown in a dialog
      // and return null, and so does a decoded object that is not a ToolData.
      try {
         Class c = getToolClass( tool );
         if( c != null ) {
            Object o = XMLUtils.decodeNode( element, c );
            if( o instanceof ToolData )
               return (ToolData) o;
         }
      }
      catch( IllegalAccessException ex ) {
         ExceptionDialog.show( ex );
      }
      catch( InvocationTargetException ex ) {
         ExceptionDialog.show( ex );
      }
      catch( NoSuchMethodException ex ) {
         ExceptionDialog.show( ex );
      }
      return null;
   }

   public String getToolFromXML( String s )
   {
      // Unmapped names pass through unchanged, so a tool with no xml property uses its own name as
      // the element name in both directions.
      return props.getProperty( "xml." + s, s );
   }

   public String getXMLFromTool( String s )
   {
      return props.getProperty( s + ".xml", s );
   }

   public String getXMLFromTool( Tool t )
   {
      return getXMLFromTool( getToolName( t ) );
   }

   public DefaultTreeModel refreshTree()
   {
      // Rebuilds the whole tree with one node per tool in configuration order, each filled by
      // updateTree.
      root.removeAllChildren();
      for( Iterator i = getTools(); i.hasNext(); ) {
         String tool = (String) i.next();

         DefaultMutableTreeNode n = new DefaultMutableTreeNode( getToolName( tool ) );
         root.add( n );
         updateTree( tool );
      }
      return model;
   }

   public void updateTree( String tool )
   {
      DefaultMutableTreeNode n = null;
      String name = getToolName( tool );

      // Finds the tool's node by display name; if refreshTree has not created it, nothing happens.
      for( Enumeration e = root.children(); e.hasMoreElements(); ) {
         DefaultMutableTreeNode nn = (DefaultMutableTreeNode) e.nextElement();
         if( ((String) nn.getUserObject()).equals( name ) ) {
            n = nn;
            break;
         }
      }

      if( n != null ) {
         // Replaces the node's children with the current titles in sorted order and reloads only
         // that branch of the model.
         n.removeAllChildren();

         for( Iterator i = getToolData( tool ); i.hasNext(); ) {

            ToolData tdo = getToolData( tool, (String) i.next() );
            n.add( new DefaultMutableTreeNode( tdo.getTitle() ) );
         }
         model.reload( n );
      }
   }

   /**
    * Find the Tool that handles the ToolData
    */
   public String findTool( ToolData data )
   {
      // Searches the tools in configuration order; containsValue compares with equals, and the
      // method returns null when no map holds the data.
      for( Iterator i = getTools(); i.hasNext(); ) {
         String tool = (String) i.next();
         TreeMap tm = (TreeMap) tooldata.get( tool );
         if( tm != null && tm.containsValue( data ) )
            return tool;
      }
      return null;
   }
}
