/*
 * Builds a C source file in memory: a header comment, a sorted set of #include lines, then every
 * added function, each written by its own write method. Callers add includes and functions, fill
 * each function's body through chained append calls, then call write(Vector) to get one output
 * line per element. Includes and functions live in TreeMaps, so output follows the string order of
 * their names rather than the order they were added, and a second function with an existing name
 * replaces the first.
 */
package uk.org.synotra.util.compiler;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * <p>Generates C source code</p>
 */
public class CSource
    extends AbstractCompiler
{
    public static String VOID = "void";

    /**
     * <p>Constructor.</p>
     */
    public CSource ()
    {
    }

    /**
     * <p>Constructor.</p>
     */
    public CSource ( String name )
    {
        super( name );
        // Only this constructor seeds the header comment with the warning, the creation time and a
        // blank line; the no-argument constructor adds none of these.
        addComment( AbstractCompiler.WARNING );
        addComment( "Source created " + new Date() );
        addComment();
    }
    /**
     * Map of files to include
     */
    TreeMap include = new TreeMap();

    /**
     * <p>Adds a file to the include list.</p>
     */
    public void addInclude ( String file )
    {
        // The name is both key and value, so adding the same file twice keeps one entry, and write
        // emits includes in sorted order.
        include.put( file , file );
    }

    /**
     * <p>Adds a function.</p>
     *
     * @param name
     * @param retType
     * @param args
     */
    public function addFunction ( String name, String retType, String args )
    {
        // Delegates with fStatic false, so the function is written without the static keyword.
        return addFunction( name, retType, args, false );
    }

    /**
     * <p>Adds a function.</p>
     * @param name
     * @param retType
     * @param args
     * @param fStatic
     */
    public function addFunction ( String name, String retType, String args, boolean fStatic )
    {
        function func = new function( name, retType, args, fStatic );
        // Keyed by name alone, so this silently replaces any function already added under the same
        // name.
        functions.put( name, func );
        return func;
    }

    public function getFunction ( String name )
    {
        // Returns null when no function with that name has been added.
        return (function) functions.get( name );
    }

    public function addMain ()
    {
        // Produces the signature int main(int argc,char** argv) through the same path as any other
        // function.
        return addFunction( "main", "int", "int argc,char** argv" );
    }

    public function getMain ()
    {
        return getFunction( "main" );
    }

    /**
     * Map of function objects
     */
    TreeMap functions = new TreeMap();

    public File getFile ( File dir )
    {
        // The file name is getName() as given, with no extension added, placed directly inside
        // dir.
        return new File( dir, getName() );
    }

    // -----------------------------------------------------------------------------------------------
    public void write ( Vector v )
        throws IOException
    {
        AbstractCompiler.writeComment( v, comment );
        v.add( "" );

        // tell the compiler which files we want to include
        for ( Iterator i = include.keySet().iterator(); i.hasNext(); ) {
            // Uses the quoted form, so addInclude("stdio.h") yields #include "stdio.h" rather than
            // the angle-bracket form.
            v.add( "#include \"" + i.next().toString() + "\"" );
        }
        v.add( "" );

        // then compile all the functions
        for ( Iterator i = functions.keySet().iterator(); i.hasNext(); ) {
            ( (function) functions.get( i.next() ) ).write( v );
        }
    }

    // -----------------------------------------------------------------------------------------------
    // Inner classes
    public class function
    {

        private String name;
        private String retType;
        private String args;
        private boolean fStatic;

        /**
         * Private, so instances come only from addFunction, which also registers them in the
         * functions map.
         */
        private function ( String name, String retType, String args, boolean fStatic )
        {
            this.name = name;
            this.retType = retType;
            this.args = args;
            this.fStatic = fStatic;
        }

        public void write ( Vector v )
        {
            StringBuffer tmp = new StringBuffer();

            // The blank line separates consecutive functions in the output.
            v.add( "" );
            AbstractCompiler.writeComment( v, comment );

            tmp.setLength( 0 );

            if (fStatic)
                tmp.append("static ");

            // With fStatic true, retType "int", name "f" and args "void", the line is static int f
            // followed by BOPEN, void and BCLOSE.
            tmp.append(retType).append(" ").append(name).append( BOPEN ).append( args ).append( BCLOSE );
            v.add( tmp.toString() );
            v.add( OPEN );
            // Body lines are copied exactly as appended; no indentation is added here.
            v.addAll( content );
            v.add( CLOSE );
        }

        // --------------------------------------------------------------------------------------------
        private Vector content = new Vector();
        /**
         * Stays null until comment is called, and clearComment sets it back to null.
         */
        private Vector comment;

        public function clearCode ()
        {
            content.clear();
            // Returning the enclosing function lets calls chain, for example
            // f.appendIf(x).append(y).appendClose().
            return function.this;
        }

        public function clearComment ()
        {
            comment = null;
            return function.this;
        }

        public function append ( String txt )
        {
            content.add( txt );
            return function.this;
        }

        public function append ()
        {
            return append( EMPTY );
        }

        public function appendComment ( String txt )
        {
            content.add( COMMENT + txt );
            return function.this;
        }

        public function appendWhile ( String test )
        {
            // Opens a block without closing it; the caller must balance it with appendClose or
            // appendElse.
            return append( "while(" + test + ") {" );
        }

        // "if"
        public function appendIf ( String test )
        {
            return append( "if(" + test + ") {" );
        }

        // "else"
        public function appendElse ()
        {
            return append( "} else {" );
        }

        public function appendElseIf ( String test )
        {
            // Emits CLOSE on its own line and then else if(...) { on the next, closing the
            // previous if block first.
            return appendClose().append( "else if(" + test + ") {" );
        }

        // C Switch
        public function appendSwitch ( String condition )
        {
            // The switch header and its opening brace go on separate lines; the caller closes it
            // with appendClose.
            return append( "switch (" + condition + ")" ).appendOpen();
        }

        public function appendCase ( String test )
        {
            return append( "case " + test + ":" );
        }

        public function appendBreak ()
        {
            // Adds a blank line after break to separate cases.
            return append( "break;" ).append();
        }

        public function appendDefault ()
        {
            return append( "default:" );
        }

        public function appendOpen ()
        {
            return append( OPEN );
        }

        public function appendClose ()
        {
            return append( CLOSE );
        }

        public function appendPrintf ( String msg )
        {
            return appendPrintf( QUOTE + "%s" + QUOTE, msg );
        }

        public function appendPrintf ( String fmt, String args )
        {
            return append( "printf(" + fmt + "," + args + ");" );
        }

        public function appendFor ( String init, String test, String step )
        {
            return append( "for(" + init + ";" + test + ";" + step + ") " + "{" );
        }

        public function appendDebug ( String msg )
        {
            return appendDebug( "%s", msg );
        }

        public function appendDebug ( String ret, String msg )
        {
            // appendDebug("%d", "n") gives printf with the format %s:%d:%d\n inside QUOTE, and the
            // arguments __FILE__,__LINE__,n, so each message is prefixed with its file and line.
            return appendPrintf( QUOTE + "%s:%d:" + ret + "\\n" + QUOTE, "__FILE__,__LINE__," + msg );
        }

        public function comment ( String txt )
        {
            // The value add returns is stored back in comment, and write passes that list to
            // writeComment above the signature.
            comment = add( comment, txt );
            return function.this;
        }

        public function comment ()
        {
            return comment( EMPTY );
        }

    }
}
