/*
 * Tests the Java and C source writers end to end. Each test builds a source model through chained
 * calls and writes its lines into a Vector. It saves them to the file that getFile names under a
 * temporary folder, then hands that file to a real compiler. The Java test compiles with the
 * system Java compiler on the test's own class path. The C test is skipped unless /usr/bin/gcc can
 * run, and it also runs the program to check what it prints.
 */
package uk.org.synotra.util.compiler;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SourceWritersTest
{
    @Test
    void javaSourceWritesAClassThatCompiles( @TempDir File dir ) throws Exception
    {
        JavaSource js = new JavaSource( "Counter" );
        js.setPackageName( "demo.count" );
        // Modifier and accessor flags are OR-ed into one int argument.
        js.addField( JavaSource.PRIVATE | JavaSource.SET | JavaSource.GET, "count", "int", "0" );
        js.addField( JavaSource.PRIVATE | JavaSource.GET, "names", "java.util.Vector", "new Vector()" );
        js.addConstructor( JavaSource.PUBLIC, "int start" ).append( "count = start;" );
        js.addMethod( JavaSource.PUBLIC, "increment", "", "int" ).append( "return ++count;" );
        // Each builder call returns the object that takes the next call, so a whole switch with
        // its case, default and closing brace is one chain.
        js.addMethod( JavaSource.PUBLIC, "describe", "", "String" ).appendSwitch( "count" ).appendCase( "0" )
            .append( "return \"none\";" ).appendDefault().append( "return \"some\";" ).appendClose();
        js.createSingleton();
        js.createXML();
        // getMethod looks up, by name and parameter list, the methods that createXML added, so the
        // test can fill in their bodies.
        js.getMethod( "writeXML", "XMLWriter out, String tag" ).append( "out.writeTag(tag, Integer.toString(count));" );
        js.getMethod( "decodeXML", "Element root" ).append( "return new Counter(Integer.parseInt(XMLUtils.getText(root)));" );
        Vector v = new Vector();
        js.write( v );
        File file = js.getFile( dir );
        // The source goes into folders under dir, so they are made before the write.
        file.getParentFile().mkdirs();
        Files.write( file.toPath(), v );
        String text = String.join( "\n", v );
        // The field's type is written fully qualified, but its initialiser uses plain Vector, so
        // the class compiles only if this import is present.
        assertTrue( text.contains( "import java.util.Vector;" ), text );
        // run returns 0 on success. The class path lets the generated code resolve names it uses,
        // such as XMLWriter and XMLUtils. The joined source is the failure message.
        assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-cp", System.getProperty( "java.class.path" ),
                                                                   "-d", dir.getPath(), file.getPath() ), text );
        assertTrue( new File( dir, "demo/count/Counter.class" ).isFile() );
    }

    @Test
    void cSourceWritesAProgramThatCompilesAndRuns( @TempDir File dir ) throws Exception
    {
        Assumptions.assumeTrue( new File( "/usr/bin/gcc" ).canExecute(), "gcc is on this machine" );
        CSource c = new CSource( "hello.c" );
        c.addInclude( "stdio.h" );
        c.addFunction( "doubled", "int", "int n", true ).appendSwitch( "n" ).appendCase( "1" ).append( "return 2;" )
            .appendDefault().append( "return n * 2;" ).appendClose();
        // The loop calls doubled(1) and doubled(2). Case 1 returns 2, and the default returns 2 *
        // 2 = 4, so the program prints "2\n4\n".
        c.addMain().appendFor( "int i = 0", "i < 2", "i++" ).appendPrintf( "\"%d\\n\"", "doubled(i + 1)" ).appendClose().append( "return 0;" );
        Vector v = new Vector();
        c.write( v );
        File src = c.getFile( dir );
        Files.write( src.toPath(), v );
        File exe = new File( dir, "hello" );
        // inheritIO sends gcc's errors to the test's own output.
        Process gcc = new ProcessBuilder( "gcc", "-o", exe.getPath(), src.getPath() ).inheritIO().start();
        assertEquals( 0, gcc.waitFor(), String.join( "\n", v ) );
        Process run = new ProcessBuilder( exe.getPath() ).start();
        assertEquals( "2\n4\n", new String( run.getInputStream().readAllBytes() ) );
    }
}
