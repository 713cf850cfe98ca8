package uk.org.synotra.beanbuilder.comp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.StringTokenizer;

import uk.org.synotra.app.Workspace;
import uk.org.synotra.beanbuilder.data.BeanBase;
import uk.org.synotra.beanbuilder.data.EJB;
import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Field;
import uk.org.synotra.beanbuilder.data.Project;
import uk.org.synotra.xml.core.XMLWriter;

/**
 * Generates the Java source files and deployment descriptors for the beans in a project
 */
public abstract class Source
{
  /**
   * Construct a source directory rooted at "src"
   */
  public static void create( Project project )
    throws IOException
  {
    // Ensure the workspace is initialised
    Workspace.getInstance();

    // ensure src directory exists
    File sourceDir = new File("src");
    // The source tree is rooted in "src" under the current working directory. An existing
    // directory is left in place.
    sourceDir.mkdir();

    // Construct META-INF directory
    File metaINF = new File(sourceDir,"META-INF");
    metaINF.mkdir();

    XMLWriter out;

    // Construct jboss.xml
    out = new XMLWriter(new FileOutputStream( new File(metaINF,"jboss.xml") ) );
    // The descriptors are written from the whole project before any bean source, so they exist
    // even if a later bean fails.
    JBoss.encodeProject(out,project);
    out.close();

    // Construct ejb-jar.xml
    out = new XMLWriter(new FileOutputStream( new File(metaINF,"ejb-jar.xml") ) );
    EJBJAR.encodeProject(out,project);
    out.close();

    // Process all beans in project
    Iterator beans = project.getBeans();
    while( beans.hasNext() ) {

      // Bean names are the keys used to look each bean up in the project.
      String beanName = (String)beans.next();
      System.out.println("Generating "+beanName);

      BeanBase bean = project.getBean( beanName );

      // Any bean that is not an EntityBean aborts the whole run. The descriptors and the beans
      // already generated stay on disk.
      if( bean instanceof EntityBean ) {
        createEntity(sourceDir,(EntityBean)bean);
        // Entity beans get a second, plain data class in the EJB interface's package, named "D"
        // plus the bean name's last segment. For example, class "a.b.Foo" and bean "Bar" give
        // "a.b.DBar".
        createBean(sourceDir,bean,
          getPackageName(((EntityBean)bean).getClassName()) + ".D" + getClassName(bean.getName()));
      }
      else
        throw new IOException( "Unsupported bean type: " + bean.getClass().getName() );

    }
  }

  /**
   * This method is passed a package name and creates it within the supplied
   * base directory, along with any missing parents.
   *
   * @param baseDir The base directory
   * @param packageName The fully qualified package name
   * @return Handle to the file representing the directory of the supplied package name.
   * @exception IOException on error
   */
  public static File createPackage( File baseDir, String packageName )
    throws IOException
  {
    // StringTokenizer drops empty tokens, so "a..b" creates a/b. An empty package name returns
    // baseDir itself.
    StringTokenizer st = new StringTokenizer(packageName,".");

    File pkd = baseDir;
    while( st.hasMoreTokens() ) {
      pkd = new File(pkd,st.nextToken());

      // check for collision
      if( pkd.exists() ) {
        // Existing directories are reused. An existing plain file at any level of the package path
        // stops generation.
        if( !pkd.isDirectory() )
          throw new IOException("Cannot create package "+packageName+" as "+pkd.getName()+" is not a directory");
      }
      else
        pkd.mkdir();
    }

    return pkd;
  }

  /**
   * Returns the package name from a fully qualified class name.
   *
   * @param qualifiedClassName
   * @return The package name
   */
  public static String getPackageName( String qualifiedClassName )
  {
    // The name must contain a dot. With none, lastIndexOf gives -1 and substring throws
    // StringIndexOutOfBoundsException.
    return qualifiedClassName.substring( 0, qualifiedClassName.lastIndexOf(".") );
  }

  /**
   * Returns the class name from a fully qualified class name.
   *
   * @param qualifiedClassName
   * @return The class name
   */
  public static String getClassName( String qualifiedClassName )
  {
    // With no dot, lastIndexOf gives -1, so the whole name is returned. For example, "a.b.Foo"
    // gives "Foo" and "Foo" gives "Foo".
    return qualifiedClassName.substring( qualifiedClassName.lastIndexOf(".")+1 );
  }

  /**
   * Processes the supplied qualified class name, creates the necessary directories and then
   * returns the file representing the java source code.
   *
   * @param baseDir The base directory
   * @param fqcn
   * @return A File reference to the supplied class
   * @exception IOException
   */
  public static File createJavaFile( File baseDir, String fqcn )
    throws IOException
  {
    return new File( createPackage( baseDir, getPackageName( fqcn ) ),
                     getClassName(fqcn) + ".java" );
  }

  /**
   * Returns the name of a bean accessor methods for a field
   */
  public static String getMethod( String fieldName, boolean isSet )
  {
    // The first character is upper-cased and prefixed. For example, "name" with isSet gives
    // "setName". An empty field name makes substring throw.
    return (isSet ? "set" : "get") +
            fieldName.substring(0,1).toUpperCase() +
            fieldName.substring(1);
  }

  /**
   * Creates a Bean class file setup for the project
   */
  public static void createBean( File baseDir, BeanBase bean )
    throws IOException
  {
    createBean( baseDir, bean, bean.getName() );
  }

  /**
   * Creates a Bean class file setup for the project
   */
  public static void createBean( File baseDir, BeanBase bean, String qualifiedClassName )
    throws IOException
  {
    // do we write toXML()/writeXML() code?
    boolean hasXML = true;

    String aValue,field,type;
    // The file path comes from qualifiedClassName, but the package line comes from the EJB class
    // name or the project. These two must name the same package, or the generated class will sit
    // in the wrong directory.
    boolean isEJB = bean instanceof EJB;

    // cast if its an EJB
    EJB ejb=null;
    String fqClassName=null;
    if( isEJB ) {
      ejb = (EJB)bean;
      fqClassName = ejb.getClassName();
    }


    // set up names
    String name = getClassName(qualifiedClassName);

    File file = createJavaFile( baseDir, qualifiedClassName );
    // FileOutputStream truncates an existing file, so regenerating replaces any hand edits.
    PrintWriter out = new PrintWriter( new FileOutputStream( file ) );

    // Auto generated code warning
    out.println("// This file was generated automatically - BEWARE if editing!");

    // Declare our package
    if( isEJB )
      out.println("package "+getPackageName(fqClassName)+";");
    else
      out.println("package "+bean.getProject().getPackageName()+";");
    out.println();

    // imports
    if( isEJB ) {
      out.println("import java.rmi.RemoteException;");
      out.println("import "+fqClassName+";");
    }
    // hasXML is always true here, so every generated class imports the XML package and implements
    // XML.
    if( hasXML )
      out.println( "import org.w3c.dom.Element;\nimport org.w3c.dom.Node;\nimport org.w3c.dom.NodeList;\nimport uk.org.synotra.xml.core.*;" );

    // Start class
    out.print( "\npublic class "+name);
    if( hasXML )
      out.print(" implements XML");
    out.println("\n{");

    // fields
    Iterator it = bean.getFields();
    while( it.hasNext() ) {
      Field f = bean.getField( (String)it.next() );
      aValue = f.getInitialValue();
      out.print( "  private "+f.getType()+" "+f.getName() );
      // A null or empty initial value leaves the field without an initializer, so it takes the
      // Java default.
      if( aValue!=null && !aValue.equals("") )
        out.print(" = "+aValue);
      out.println(";");
    }

    // getters and setters
    it = bean.getFields();
    while( it.hasNext() ) {
      Field f = bean.getField( (String)it.next() );
      if( f.isGetter() ) {
        out.println("\n  public "+f.getType()+" "+getMethod(f.getName(),false)+"()");
        out.println("  {\n    return "+f.getName()+";\n  }");
      }
      if( f.isSetter() ) {
        out.println("\n  public void "+getMethod(f.getName(),true)+"("+f.getType()+" aValue)");
        out.println("  {\n    "+f.getName()+"=aValue;\n  }");
      }
    }

    // EJB specific methods
    if( isEJB ) {
      // Generate load and store methods
      out.println("\n  public void load("+ejb.getClassName()+" ejb) throws RemoteException\n  {");
      it = bean.getFields();
      while( it.hasNext() ) {
        field = (String)it.next();
        // load and store call a getter and setter for every field, ignoring isGetter/isSetter.
        // They rely on createEntity declaring both accessors for every field in the EJB interface.
        out.println("    "+field+" = ejb."+getMethod(field,false)+"();");
      }
      out.println("  }");

      out.println("\n  public void store("+ejb.getClassName()+" ejb) throws RemoteException\n  {");
      it = bean.getFields();
      while( it.hasNext() ) {
        field = (String)it.next();
        out.println("    ejb."+getMethod(field,true)+"("+field+");");
      }
      out.println("  }");
    }

    // Generate toXML() etc
    if( hasXML ) {
      // writeXML()
      out.println("\n  public void writeXML(XMLWriter out)");
      // The one-argument form uses the class's simple name as the enclosing tag.
      out.println("  {\n    writeXML(out,\""+name+"\");\n  }");
      out.println("\n  public void writeXML(XMLWriter out,String tag)\n  {");
      out.println("    out.startTag(tag);");
      it = bean.getFields();
      while( it.hasNext() ) {
        Field f = bean.getField( (String)it.next() );
        field = f.getName();
        type = f.getType();

        // Strings are written as they are. Other java.lang types go through the wrapper's static
        // toString. Any other type is an XML bean that writes itself under the field's tag.
        if( type.equals("java.lang.String") ) {
          out.println("    out.writeTag(\""+f.getTagName()+"\","+field+");");
        }
        else if( type.startsWith("java.lang.") ) {
          out.print("    out.writeTag(\""+f.getTagName()+"\",");
          out.println(getClassName(type)+".toString("+field+"));");
        }
        else {
          out.println("    "+field+".writeXML(out,\""+f.getTagName()+"\");");
        }
      }
      out.println("    out.closeTag();");
      out.println("  }");

      // Static method decodeXML
      out.println("\n  public static "+name+" decodeXML(Element root) {");
      out.println("  // cast to the IBM implementation");
      out.println("  Element txRoot = root;\n");
      out.println("  "+name+" instance;\n");
      out.println("  // create a new instance of the class");
      out.println("  instance = new "+name+"();");
      out.println("\n  NodeList nodes = txRoot.getChildNodes();");
      out.println("  for (int i=0,n=nodes.getLength(); i<n; i++) {");
      out.println("  Node node = nodes.item(i);");
      out.println("  String nodeName = node.getNodeName();");
      out.println("  if( node.getNodeType()==Node.ELEMENT_NODE) {\n");

      // The first field's test is a plain if, and every later one is prefixed with else. This
      // gives one chain in which at most one branch matches per element.
      boolean elseChar = false;
      it = bean.getFields();
      while( it.hasNext() ) {
        Field f = bean.getField( (String)it.next() );
        type = f.getType();

        // enclosing else clause
        if( elseChar ) out.println("    else"); else elseChar = true;
        // Elements are matched on the field's tag name, the same name writeXML uses. Renaming a
        // tag changes both sides together.
        out.println("    if( \""+f.getTagName()+"\".equals(nodeName)) {");

        out.print("      instance."+getMethod(f.getName(),true)+"( ");

        if( type.equals("java.lang.String") ) {
          out.print("XMLUtils.getText((Element)node)");
        }
        else if( type.startsWith("java.lang.") ) {
          // Other java.lang types are parsed with the wrapper's valueOf. For example,
          // "java.lang.Long" gives "Long.valueOf(...)".
          out.print(getClassName(type)+".valueOf( XMLUtils.getText((Element)node) )");
        }
        else {
          out.print(getClassName(type)+".decodeXML( (Element)node )");
        }
        out.println(" );\n    }");
      }

      out.println("    }");

      // finish method
      out.println("  }");
      out.println("  return instance;");

      out.println("}");
    }

    // End class
    out.println("}");

    // Close file
    out.close();
  }


  /**
   * Process an entity
   */
  public static void createEntity( File baseDir, EntityBean bean )
    throws IOException
  {
    String str,interfaceName;

    File file = createJavaFile( baseDir, bean.getClassName() );
    PrintWriter out = new PrintWriter( new FileOutputStream( file ) );

    // Auto generated code warning
    out.println("// This file was generated automatically - BEWARE if editing!");

    // Declare our package
    out.println("package "+getPackageName(bean.getClassName())+";");

    // required imports
    out.println("import java.rmi.RemoteException;");
    out.println("import javax.ejb.EJBObject;");

    // if it has a description then add as javadoc
    if( (str=bean.getDescription())!=null && !str.equals("") )
      out.println( "\n/**\n"+str+"\n */\n");

    // The interface is named from getClassName, the home from getHomeName and the implementation
    // class from getRemoteName.
    out.println("public interface "+getClassName(bean.getClassName())+" extends javax.ejb.EJBObject");
    out.println("{");

    // Processed fields
    Iterator it = bean.getFields();
    while( it.hasNext() ) {
      Field f = bean.getField( (String)it.next() );
      // Every field gets both a setter and a getter here, whatever its isGetter/isSetter flags
      // say.
      out.println("  public void "+getMethod(f.getName(),true)+"("+f.getType()+" aValue) throws RemoteException;");
      out.println("  public "+f.getType()+" "+getMethod(f.getName(),false)+"() throws RemoteException;");
    }

    out.println("}");
    out.close();

    // ----------------- Home Interface -----------------
    file = createJavaFile( baseDir, bean.getHomeName() );
    out = new PrintWriter( new FileOutputStream( file ) );

    // Auto generated code warning
    out.println("// This file was generated automatically - BEWARE if editing!");

    // Declare our package
    out.println("package "+getPackageName(bean.getHomeName())+";");

    // required imports
    out.println("import java.io.Serializable;");
    out.println("import java.rmi.RemoteException;");
    out.println("import java.util.Enumeration;");
    out.println("import javax.ejb.CreateException;");
    out.println("import javax.ejb.EJBHome;");
    out.println("import javax.ejb.FinderException;");
    out.println("import "+bean.getClassName()+";");

    // if it has a description then add as javadoc
    if( (str=bean.getDescription())!=null && !str.equals("") )
      out.println( "\n/**\n"+str+"\n */\n");

    out.println("public interface "+getClassName(bean.getHomeName())+" extends javax.ejb.EJBHome");
    out.println("{");

    // The interface's simple name is the return type of the home's create and finder methods.
    interfaceName = getClassName(bean.getClassName());
    out.println("  "+interfaceName+" create() throws RemoteException, CreateException;");
    out.println("  "+interfaceName+" create("+bean.getPrimaryKey().getType()+" pkey) throws RemoteException, CreateException;");
    out.println("  "+interfaceName+" findByPrimaryKey("+bean.getPrimaryKey().getType()+" pkey) throws RemoteException, FinderException;");
    out.println("  Enumeration findAll() throws RemoteException, FinderException;");

    out.println("}");
    out.close();

    // ----------------- Scratch Bean File -----------------
    file = createJavaFile( baseDir, bean.getRemoteName() );
    out = new PrintWriter( new FileOutputStream( file ) );

    // Auto generated code warning
    out.println("// This file was generated automatically - BEWARE if editing!");

    // Declare our package
    out.println("package "+getPackageName(bean.getRemoteName())+";");

    // required imports
    out.println("import java.rmi.RemoteException;");
    out.println("import javax.ejb.*;");
    out.println("import "+bean.getHomeName()+";");
    out.println("import "+bean.getClassName()+";");

    // if it has a description then add as javadoc
    if( (str=bean.getDescription())!=null && !str.equals("") )
      out.println( "\n/**\n"+str+"\n */\n");

    out.println("public class "+getClassName(bean.getRemoteName())+" implements javax.ejb.EntityBean");
    out.println("{\n  private javax.ejb.EntityContext entityContext;\n");

    // Processed fields
    it = bean.getFields();
    while( it.hasNext() ) {
      Field f = bean.getField( (String)it.next() );
      str = f.getInitialValue();
      // Fields in the entity class are public, unlike the private fields of the D class.
      out.print("  public "+f.getType()+" "+f.getName());
      if( str!=null && !str.equals("") )
        out.print(" = "+str);
      out.println(";");
    }

    // ---- Stock methods ----

    out.println("\n  public void ejbRemove() {}\n");
    out.println("\n  public void ejbActivate() {}\n");
    out.println("\n  public void ejbPassivate() {}\n");

    out.println("\n  public void setEntityContext(EntityContext newEntityContext)");
    out.println("  {\n    entityContext = newEntityContext;\n  }");
    out.println("\n  public void unsetEntityContext()\n  {\n    entityContext = null;\n  }");

    out.println("\n  /**\n   * load "+getClassName(bean.getClassName())+" instance in database\n   */");
    out.println("  public void ejbLoad() throws EJBException, RemoteException {");
    // Only CMP gets the container-managed note. Any other value gets a bean-managed placeholder
    // body.
    if( bean.getPersistenceType()==EntityBean.CMP ) {
      out.println("    // Do nothing - Container Managed Persistence");
    }
    else {
      out.println("    // Put Bean Managed Persistence code here");
    }
    out.println("  }");

    out.println("\n  /**\n   * store "+getClassName(bean.getClassName())+" instance in database\n   */");
    out.println("  public void ejbStore() throws EJBException, RemoteException {");
    if( bean.getPersistenceType()==EntityBean.CMP ) {
      out.println("    // Do nothing - Container Managed Persistence");
    }
    else {
      out.println("    // Put Bean Managed Persistence code here");
    }
    out.println("  }");

    // ---- Create methods ----

    Field primaryKey = bean.getPrimaryKey();

    // Default create method
    out.println("\n  /** Default create methods */");
    out.println("\n  public "+primaryKey.getType()+" ejbCreate() {");
    // The initial value is pasted in as source text. A null or empty value leaves the key as it is.
    str = primaryKey.getInitialValue();
    if( str!=null && !str.equals("") )
      out.println("    "+primaryKey.getName()+" = "+str+";");
    // Both generated ejbCreate methods return null, declared as the primary key type.
    out.println("    return null;\n  }");
    out.println("\n  public void ejbPostCreate() {}");

    // Create method with initial value
    out.println("\n  /** Create method with initial value */");
    out.println("\n  public "+primaryKey.getType()+" ejbCreate("+primaryKey.getType()+" aValue ) {");
    out.println("    "+primaryKey.getName()+" = aValue;");
    out.println("    return null;\n  }");
    // Each ejbCreate has a matching ejbPostCreate with the same parameters.
    out.println("\n  public void ejbPostCreate("+primaryKey.getType()+" aValue ) {}");

    // Write getters and setters
    it = bean.getFields();
    while( it.hasNext() ) {
      Field f = bean.getField( (String)it.next() );
      out.println("\n  public void "+getMethod(f.getName(),true)+"("+f.getType()+" aValue) {");
      out.println("    "+f.getName()+" = aValue;\n  }");

      out.println("\n  public "+f.getType()+" "+getMethod(f.getName(),false)+"() {");
      out.println("    return "+f.getName()+";\n  }");
    }

    // ---- Return final part of class plus close file ----

    out.println("}");
    out.close();
  }

}
