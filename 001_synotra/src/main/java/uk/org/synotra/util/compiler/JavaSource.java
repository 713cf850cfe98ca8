package uk.org.synotra.util.compiler;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * <p>Generates Java source code</p>
 */
public class JavaSource
    extends AbstractCompiler
{

    //---------------------------------------------------------------------------------------------
    /**
     * Class separator
     */
    public final static char CLASSSEPCHAR = '.';
    /**
     * The String used to join package components
     */
    public static final String CLASSSEP = CLASSSEPCHAR + "";
    /**
     * Flag for a normal class
     */
    public final static int CLASS = 0;
    /**
     * flag for an interface
     */
    public final static int INTERFACE = 2;
    /**
     * public field or class
     */
    public final static int PUBLIC = 4;
    /**
     * private field/method
     */
    public final static int PRIVATE = 8;
    /**
     * Static field/method
     */
    public final static int STATIC = 16;
    /**
     * abstract method
     */
    public final static int ABSTRACT = 32;
    /**
     * final method
     */
    public final static int FINAL = 64;
    /**
     * Field has set method
     */
    public final static int SET = 128;
    /**
     * Field has get method
     */
    public final static int GET = 256;
    /**
     * EJB get method
     */
    public final static int EJBGET = 512;

    //---------------------------------------------------------------------------------------------
    // Local fields
    /**
     * Map of classes to import
     */
    TreeMap imports = new TreeMap();
    /**
     * Map of constructors
     */
    TreeMap constr = new TreeMap();
    /**
     * Map of methods
     */
    TreeMap methods = new TreeMap();
    /**
     * Map of member variables
     */
    TreeMap fields = new TreeMap();
    /**
     * Map of inner classes
     */
    TreeMap innerclass = new TreeMap();
    /**
     * List of interfaces this class implements
     */
    Vector impls = null;
    /**
     * Comments
     */
    Vector comment = null;
    /**
     * Name of the source class
     */
    private String name;
    /**
     * Package this class is in.
     */
    private String packageName;
    /**
     * Flag if this outer class is public, default is true
     */
    private boolean publicClass = true;
    /**
     * Flag if this outer class is abstract
     */
    private boolean abstractClass = false;
    /**
     * Flag if this is an interface
     */
    private boolean interfaces;
    private boolean singleton;

    public JavaSource ()
    {
    }

    public JavaSource ( String name )
    {
        // AbstractCompiler's constructor calls the setName override below before this class's
        // field initializers run. packageName keeps what setName stores only because it has no
        // initializer.
        super( name );
    }

    public void setName ( String name )
    {
        // Splits a qualified name at the last separator: "a.b.C" sets package "a.b" and name "C".
        // A name with no separator leaves the package as it was.
        if ( name.lastIndexOf( CLASSSEP ) > -1 ) {
            setPackageName( getPackageName( name ) );
            name = getClassName( name );
        }
        super.setName( name );
    }

    public void setPackageName ( String packageName )
    {
        this.packageName = packageName;
    }

    public String getPackageName ()
    {
        return packageName;
    }

    /**
     * Sets the fact that this file is public (the default) or package level
     */
    public void setPublicClass ( boolean b )
    {
        publicClass = b;
    }

    public boolean isPublicClass ()
    {
        return publicClass;
    }

    public void setAbstractClass ( boolean b )
    {
        abstractClass = b;
    }

    public boolean isAbstractClass ()
    {
        return abstractClass;
    }

    public void setInterface ( boolean b )
    {
        interfaces = b;
    }

    public boolean isInterface ()
    {
        return interfaces;
    }

    private static String getPackageName ( String pkg )
    {
        // pkg must contain a separator. Otherwise lastIndexOf gives -1 and substring throws.
        return pkg.substring( 0, pkg.lastIndexOf( CLASSSEP ) );
    }

    private static String getClassName ( String pkg )
    {
        // With no separator this returns pkg whole, since lastIndexOf gives -1.
        return pkg.substring( pkg.lastIndexOf( CLASSSEP ) + 1 );
    }

    /**
     * Adds className to the import list
     */
    public void addImport ( String className )
    {
        // Keyed by the class name, so repeats collapse and imports are written sorted.
        imports.put( className, className );
    }

    /**
     * Adds Interface name to the list of implemented interfaces. This will add the import
     * if required but assumes the interface is in the same package as this class.
     */
    public void addInterface ( String className )
    {
        addInterface( className, false );
    }

    /**
     * Adds Interface name to the list of implemented interfaces. This will add the import
     * if required unless <code>setSimpleName</code> is true.
     */
    public void addInterface ( String className,
                               boolean setSimpleName )
    {
        // The simple name is stored. The import is recorded as a side effect of addClass.
        impls = add( impls, addClass( className, setSimpleName ) );
    }

    /**
     * Adds a class into the source. This will add the import
     * if required but assumes the class is in the same package as this class.
     */
    public String addClass ( String className )
    {
        return addClass( className, false );
    }

    /**
     * Adds a class into the source. This will add the import
     * if required unless <code>setSimpleName</code> is true.
     */
    private String addClass ( String className,
                              boolean setSimpleName )
    {
        // Both operands are always evaluated. A name with no separator, or any name when
        // setSimpleName is true, is used as given and never imported.
        if ( setSimpleName | className.indexOf( CLASSSEPCHAR ) < 0 ) {
            // its in the same package as this class, so dont import
            return className;
        }

        // add the className to the import list then return the class name only
        addImport( className );
        // Example: "java.util.Vector" adds that import and returns "Vector".
        return getClassName( className );
    }

    /**
     * <p>Adds a constructor to the list of methods</p>
     */
    public method addConstructor ( int type )
    {
        return addConstructor( type, EMPTY );
    }

    /**
     * <p>Adds a constructor to the list of methods</p>
     */
    public method addConstructor ( int type,
                                   String args )
    {
        // The constructor keeps the class name current at this call. A later setName does not
        // rename it.
        method m = new method( type, getName(), args );
        // Keyed like methods, so a second constructor with the same args replaces the first.
        constr.put( getMethodName( getName(), args ), m );
        return m;
    }

    /**
     * <p>Returns a method from the list of methods</p>
     */
    public method getConstructor ()
    {
        return getConstructor( EMPTY );
    }

    /**
     * <p>Returns a method from the list of methods</p>
     */
    public method getConstructor ( String args )
    {
        return (method) constr.get( getMethodName( getName(), args ) );
    }

    /**
     * <p>Returns a field from the list of fields</p>
     */
    public field getField ( String name )
    {
        return (field) fields.get( name );
    }

    /**
     * Adds a member variable to the source
     */
    public field addField ( int type,
                            String name,
                            String className )
    {
        return addField( type, name, className, null );
    }

    /**
     * Adds a member variable to the source
     */
    public field addField ( int type,
                            String name,
                            String className,
                            String value )
    {
        return addField( type, name, className, value, false );
    }

    /**
     * Adds a member variable to the source
     */
    public field addField ( int type,
                            String name,
                            String className,
                            String value,
                            boolean setSimpleName )
    {
        // className is reduced to its simple name, with the import added, before the field stores
        // it. Fields are keyed by name alone, so a same-named field replaces the earlier one.
        field v = new field( type, addClass( className, setSimpleName ), name, value );
        fields.put( name, v );
        return v;
    }

    /**
     * Add a method to the source that returns void
     */
    public method addMethod ( int type,
                              String name,
                              String args )
    {
        return addMethod( type, name, args, "void" );
    }

    /**
     * Add a method to the source
     */
    public method addMethod ( int type,
                              String name,
                              String args,
                              String ret )
    {
        return addMethod( type, name, args, ret, false );
    }

    /**
     * Add a method to the source
     */
    public method addMethod ( int type,
                              String name,
                              String args,
                              String ret,
                              boolean setSimpleName )
    {
        // Keyed by name and args, so overloads coexist. Adding the same signature again replaces
        // the earlier method and its body.
        method m = new method( type, name, args, addClass( ret, setSimpleName ) );
        methods.put( getMethodName( name, args ), m );
        return m;
    }

    /**
     * <p>Returns a method from the list of methods</p>
     */
    public method getMethod ( String name )
    {
        // Looks up the key for empty args, which differs from the key of a method added with null
        // args.
        return getMethod( name, EMPTY );
    }

    /**
     * <p>Returns a method from the list of methods</p>
     */
    public method getMethod ( String name,
                              String args )
    {
        return (method) methods.get( getMethodName( name, args ) );
    }

    /**
     * Adds an inner class to the source
     */
    public void addInnerClass ( JavaSource j )
    {
        // Keyed by the inner source's name at the time it is added.
        innerclass.put( j.getName(), j );
    }

    // -----------------------------------------------------------------------------------------------
    private static String getMethodName ( String name,
                                          String args )
    {
        // Example keys: ("get","") gives "get:", ("get","int i") gives "get:int i", and
        // ("get",null) gives "get".
        if ( args == null ) {
            return name;
        }
        else {
            return name + ":" + args;
        }
    }

    /**
     * Optimises the import list so that we import only whats required. I.e. if we are importing both
     * sub1.sub2.* and sub1.sub2.Type then we only import sub1.sub2.*
     */
    private void optimiseImports ()
    {
        // force the import list to include java.lang.* as the standard packages are already included
        String java_lang = "java.lang.*";
        // Added so that entries such as "java.lang.String" are dropped by the loop below, then
        // removed again.
        imports.put( java_lang, java_lang );

        // Optimise the imports
        for ( Iterator i = imports.keySet().iterator(); i.hasNext(); ) {
            // Removal goes through the iterator, the only way to change the TreeMap during this
            // loop.
            String s = (String) i.next();
            // Only a wildcard for the immediate package counts: "a.b.*" drops "a.b.C" but not
            // "a.b.c.D". Wildcard entries themselves are kept. Example: {"java.util.*",
            // "java.util.Vector", "java.lang.String"} leaves only "java.util.*".
            if ( !s.endsWith( ".*" ) ) {
                if ( imports.containsKey( getPackageName( s ) + ".*" ) ) {
                    // remove the entry as we import it in a wider package
                    i.remove();
                }
            }
        }

        // remove java.lang.* as this is already included by default
        imports.remove( java_lang );
    }

    // -----------------------------------------------------------------------------------------------
    // Actual source generation
    /**
     * <p>This method writes the source to a vector</p>
     *
     * @param v Vector to write to
     * @throws IOException if an error occurs
     */
    public void write ( Vector v )
        throws IOException
    {
        // Writes a top-level file with header, package line and imports.
        write( v, false );
    }

    /**
     * This method writes the source to a vector, as an inner class if <code>inner</code> is true
     */
    public void write ( Vector v,
                        boolean inner )
        throws IOException
    {
        // If we aren't an inner class then this is a stand alone java file, and we need to write the
        // import section
        boolean writeImports = !inner;

        // Create the buffer to generate the string in
        StringBuffer s = new StringBuffer();

        // An inner class skips the header, package line and imports. Its declaration follows a
        // blank line inside the outer body.
        if ( writeImports ) {
            // Big warning!
            v.add( "// " + WARNING );
            v.add( "// Source created " + new Date() );
            v.add( "" );

            // generate the package name
            v.add( "package " + getPackageName() + ";" );
            v.add( "" );

            // process the imports removing unnecessary entries
            optimiseImports();

            // now write the import list
            for ( Iterator i = imports.keySet().iterator(); i.hasNext(); ) {
                // optimiseImports changed the stored import map itself, so removed entries stay
                // removed after this write.
                v.add( "import " + i.next() + ";" );
            }
        }
        // add a blank line
        v.add( EMPTY );

        // Now for the class or interface declaration
        AbstractCompiler.writeComment( v, comment );
        s.setLength( 0 );
        s.append( EMPTY );
        if ( isPublicClass() ) {
            s.append( "public " );
        }
        // abstract is written only for a top-level class, never for an inner one.
        if ( isAbstractClass() & writeImports ) {
            // Only write abstract for the master class
            s.append( "abstract " );
        }
        s.append( isInterface() ? "interface " : "class " );

        s.append( getName() );

        // write the list of interfaces
        if ( impls != null ) {
            Iterator i = impls.iterator();
            // Example: interfaces "A" and "B" give " implements A, B".
            s.append( " implements" );
            String sep = " ";
            while ( i.hasNext() ) {
                s.append( sep ).append( i.next() );
                sep = ", ";
            }
        }
        v.add( s.toString() );
        // Fields must be written before methods. field.write adds set and get methods to methods,
        // and they are output only because the methods loop runs afterwards. Each group comes out
        // in key order, not insertion order.
        v.add( "{" );

        // next process all the fields
        for ( Iterator i = fields.keySet().iterator(); i.hasNext(); ) {
            ( (field) fields.get( i.next() ) ).write( v );
        }

        // write the constructors
        for ( Iterator i = constr.keySet().iterator(); i.hasNext(); ) {
            ( (method) constr.get( i.next() ) ).write( v );
        }

        // write the methods
        for ( Iterator i = methods.keySet().iterator(); i.hasNext(); ) {
            ( (method) methods.get( i.next() ) ).write( v );
        }

        // Finally deal with the inner classes, but write them as being so
        for ( Iterator i = innerclass.keySet().iterator(); i.hasNext(); ) {
            ( (JavaSource) innerclass.get( i.next() ) ).write( v, true );
        }

        v.add( "}" );
    }

    /**
     * This method returns the <code>java.io.File</code> of the class required
     */
    public File getFile ( File dir )
    {
        // Example: package "a.b" and name "C" give dir/a/b/C.java.
        String fs = getPackageName() + "." + getName();
        fs = fs.replace( '.', File.separatorChar );
        return new File( dir, fs + ".java" );
    }

    // -----------------------------------------------------------------------------------------------
    // Local classes
    private static void addModifier ( StringBuffer s,
                                      int m )
    {
        // Modifiers are always written in this order, each with a trailing space. Example: PRIVATE
        // | STATIC | FINAL (8 + 16 + 64 = 88) gives "private static final ".
        if ( ( m & PUBLIC ) == PUBLIC ) {
            s.append( "public " );
        }
        if ( ( m & PRIVATE ) == PRIVATE ) {
            s.append( "private " );
        }
        if ( ( m & STATIC ) == STATIC ) {
            s.append( "static " );
        }
        if ( ( m & ABSTRACT ) == ABSTRACT ) {
            s.append( "abstract " );
        }
        if ( ( m & FINAL ) == FINAL ) {
            s.append( "final " );
        }
    }

    /**
     * <p>Adds the field, method and constructor implementing the singleton pattern to this source.
     * Returns the private constructor.</p>
     */
    public method createSingleton ()
    {
        // setSimpleName is true because the type is this class itself, which needs no import.
        addField( PRIVATE | STATIC | FINAL, "SINGLETON", getName(), "new " + getName() + "()", true ).
            comment( "The singleton instance" );
        addMethod( PUBLIC | STATIC, "getInstance", "", getName() ).
            comment( "@return the singleton instance of this class" ).
            append( "return SINGLETON;" );
        // Uses the "" args key, so it replaces any existing no-argument constructor.
        return addConstructor( PRIVATE, "" ).
            comment( "Private constructor. Use " + getName() + ".getInstance()" );
    }

    /**
     * <p>Adds imports, fields and methods to implement the xml.XML interface.</p>
     */
    public void createXML ()
    {
        createXML( getName() );
    }

    public void createXML ( String element )
    {

        // Imports are added directly, not through addClass, so nothing is reduced to a simple name
        // here.
        addImport( "org.w3c.dom.Attr" );
        addImport( "org.w3c.dom.Element" );
        addImport( "org.w3c.dom.Node" );
        addImport( "org.w3c.dom.NodeList" );
        addImport( "org.xml.sax.SAXException" );

        addImport( "uk.org.synotra.xml.core.XMLUtils" );
        addImport( "uk.org.synotra.xml.core.XMLWriter" );

        // The interface is stored as "XML", and its import is added.
        addInterface( "uk.org.synotra.xml.core.XML" );
        addField( PUBLIC | STATIC | FINAL, "ELEMENT", "String", QUOTE + element + QUOTE );

        method m = addMethod( PUBLIC, "writeXML", "XMLWriter out" );
        m.comment( "Writes XML using a default element name" ).
            comment( "@param out XMLWriter" );
        m.append( "writeXML(out,ELEMENT);" );

        // Different args keep both writeXML overloads in the map.
        m = addMethod( PUBLIC, "writeXML", "XMLWriter out, String tag" );
        m.comment( "Writes XML using a specified element name" ).
            comment( "@param out XMLWriter" ).
            comment( "@param tag XML element name" );

        addMethod( PUBLIC | STATIC, "decodeXML", "Element root", getName() ).
            comment( "Decodes the parsed DOM model" ).
            comment( "@param root The Element that represents this object" );
    }

    // -----------------------------------------------------------------------------------------------
    public class method
    {

        int type;
        String name;
        String args;
        String ret;
        Vector content;
        Vector comment;

        private method ( int type,
                         String name,
                         String args )
        {
            // A null return type writes no type at all, which is how constructors are declared.
            this( type, name, args, null );
        }

        private method ( int type,
                         String name,
                         String args,
                         String ret )
        {
            this.type = type;
            this.name = name;
            this.args = args;
            this.ret = ret;
            this.content = new Vector();
        }

        public method clearCode ()
        {
            content.clear();
            return method.this;
        }

        public method clearComment ()
        {
            comment = null;
            return method.this;
        }

        public method append ( String txt )
        {
            content.add( txt );
            return method.this;
        }

        public method append ()
        {
            return append( EMPTY );
        }

        public method appendComment ( String txt )
        {
            content.add( COMMENT + txt );
            return method.this;
        }

        public method appendTry ()
        {
            return append( "try {" );
        }

        public method appendCatch ( String exception )
        {
            return append( "} catch(" + exception + ") {" );
        }

        public method appendCatchDialog ( String exceptionVar )
        {
            // Takes the text after the first space as the variable: "Exception e" gives "e".
            // Without a space the whole string is used.
            String var = exceptionVar.substring( exceptionVar.indexOf( " " ) + 1 );
            // Called on the enclosing JavaSource for its side effect of importing ExceptionDialog.
            // The returned name is not needed.
            addClass( "uk.org.synotra.swing.ExceptionDialog" );
            return appendCatch( exceptionVar ).
                append( "ExceptionDialog.show(" + var + ");" );
        }

        public method appendWhile ( String test )
        {
            return append( "while(" + test + ") {" );
        }

        // "if"
        public method appendIf ( String test )
        {
            return append( "if(" + test + ") {" );
        }

        // "else"
        public method appendElse ()
        {
            return append( "} else {" );
        }

        public method appendElseIf ( String test )
        {
            // Closes the previous block on its own line before opening the else-if block.
            return appendClose().append( "else if(" + test + ") {" );
        }

        // Switch
        public method appendSwitch ( String condition )
        {
            return append( "switch (" + condition + ")" ).appendOpen();
        }

        public method appendCase ( String test )
        {
            return append( "case " + test + ":" );
        }

        public method appendBreak ()
        {
            // A blank line follows each break.
            return append( "break;" ).append();
        }

        public method appendDefault ()
        {
            return append( "default:" );
        }

        public method appendOpen ()
        {
            return append( OPEN );
        }

        public method appendClose ()
        {
            return append( CLOSE );
        }

        public method appendFor ( String init, String test, String step )
        {
            return append( "for(" + init + ";" + test + ";" + step + ") " + "{" );
        }

        public method comment ( String txt )
        {
            comment = add( comment, txt );
            return method.this;
        }

        public method comment ()
        {
            return comment( EMPTY );
        }

        public void write ( Vector v )
        {
            v.add( "" );
            AbstractCompiler.writeComment( v, comment );

            StringBuffer s = new StringBuffer();
            // An abstract method ends with ";" and its content is not written, however much was
            // appended.
            boolean fAbstract = ( type & ABSTRACT ) == ABSTRACT;

            addModifier( s, type );
            if ( ret != null ) {
                s.append( ret ).append( " " );
            }
            s.append( name ).append( BOPEN );
            // Null args give empty parentheses.
            if ( args != null ) {
                s.append( args );
            }
            s.append( BCLOSE );

            if ( fAbstract ) {
                s.append( ";" );
            }
            else {
                // The opening brace goes on the signature line, so indent() indents the body one
                // level.
                s.append( SPC ).append( OPEN );
            }

            v.add( s.toString() );

            if ( !fAbstract ) {
                v.addAll( content );
                v.add( CLOSE );
            }
        }

    }

    // -----------------------------------------------------------------------------------------------

    /**
     * <p>A member variable of the generated class.</p>
     */
    public class field
    {
        int type;
        String className;
        String name;
        String value;
        Vector comment = null;

        private field ( int type,
                        String className,
                        String name,
                        String value )
        {
            this.type = type;
            this.className = className;
            this.name = name;
            this.value = value;
        }

        public field setValue ( String value )
        {
            this.value = value;
            return field.this;
        }

        public field setMask ( int type )
        {
            // Replaces all flags, including SET, GET and EJBGET.
            this.type = type;
            return field.this;
        }

        public field comment ( String txt )
        {
            comment = add( comment, txt );
            return field.this;
        }

        public field comment ()
        {
            return comment( EMPTY );
        }

        /**
         * <p>Writes the field declaration, adding any requested set or get methods to the class</p>
         */
        public void write ( Vector v )
        {
            v.add( "" );
            AbstractCompiler.writeComment( v, comment );

            StringBuffer b = new StringBuffer();

            addModifier( b, type );
            b.append( className ).append( " " ).append( name );

            if ( value != null && value.length() > 0 ) {
                b.append( " = " ).append( value );
            }
            b.append( ";" );
            v.add( b.toString() );

            // Do we need SET or GET ?
            if ( ( type & ( SET | GET | EJBGET ) ) != 0 ) {
                // Capitalises the first letter: "count" gives "Count", hence setCount(int aCount).
                // name must not be empty.
                String capitalName = name.substring( 0, 1 ).toUpperCase() + name.substring( 1 );
                method m = null;
                if ( ( type & SET ) == SET && getMethod( "set" + capitalName, className + " a" + capitalName ) == null ) {
                    // These methods go into the enclosing class's methods map while that class is
                    // being written. A setter already there, such as one given its own code, is
                    // kept, so writing twice does not duplicate them.
                    m = addMethod( PUBLIC, "set" + capitalName, className + " a" + capitalName, "void" );
                    m.comment( "Sets the " + name + " property" ).
                        comment( "@param a" + capitalName + " the new value" );
                    m.append( name + " = a" + capitalName + ";" );
                }
                if ( ( type & GET ) == GET ) {
                    // Only GET on a boolean field uses the "is" prefix. EJBGET always uses "get".
                    if ( "boolean".equals( className ) ) {
                        m = addMethod( PUBLIC, "is" + capitalName, "", className );
                    }
                    else {
                        m = addMethod( PUBLIC, "get" + capitalName, "", className );
                    }
                }
                if ( ( type & EJBGET ) == EJBGET ) {
                    // When GET is also set on a non-boolean field, this has the same key and
                    // replaces that getter.
                    m = addMethod( PUBLIC, "get" + capitalName, "", className );
                }
                // m is the last getter added. A field with SET only skips this block.
                if ( ( type & GET ) == GET | ( type & EJBGET ) == EJBGET ) {
                    m.comment( "Gets the current value of the " + name + " property" ).
                        comment( "@return the current value of " + name );
                    m.append( "return " + name + ";" );
                }
            }
        }

    }

}
