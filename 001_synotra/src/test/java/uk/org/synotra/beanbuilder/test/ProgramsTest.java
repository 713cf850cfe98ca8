/*
 * Runs the DIP and CreateTestData programs in their own JVMs inside a temporary folder, then
 * checks the files they leave there. DIP's output is read as text and its generated sources are
 * compiled. CreateTestData's project file is reloaded with Project.load and inspected. The public
 * helpers run and compileAll do the launching and compiling.
 */
package uk.org.synotra.beanbuilder.test;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Project;

public class ProgramsTest
{
    /** Run a program's main in its own JVM, in the folder, as a user would */
    public static void run( Class<?> program, File dir ) throws Exception
    {
        // The child process uses the java binary and class path of the JVM running the test, so it
        // sees the same classes. directory(dir) makes any relative path the program writes to land
        // in the temporary folder. inheritIO sends the child's output to the test log.
        Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp",
                                        System.getProperty( "java.class.path" ), program.getName() )
            .directory( dir ).inheritIO().start();
        // waitFor blocks until the child exits, and any non-zero exit code fails the test.
        assertEquals( 0, p.waitFor() );
    }

    /** Compile every .java file under src into out, against the test class path (which holds javax.ejb) */
    public static void compileAll( File src, File out ) throws Exception
    {
        // The fixed options are copied into an ArrayList because the file paths are appended to it
        // below.
        List<String> args = new ArrayList<>( List.of( "-cp", System.getProperty( "java.class.path" ), "-d", out.getPath() ) );
        // try-with-resources closes the stream that Files.walk opens over the directory tree.
        try( Stream<Path> files = Files.walk( src.toPath() ) )
        {
            files.filter( f -> f.toString().endsWith( ".java" ) ).forEach( f -> args.add( f.toString() ) );
        }
        assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, args.toArray( new String[0] ) ) );
    }

    @Test
    void dipWritesTheProjectWorkspaceDescriptorsAndSources( @TempDir File dir ) throws Exception
    {
        run( DIP.class, dir );
        assertTrue( new File( dir, "dip.xml" ).isFile() );
        assertFalse( Files.readString( new File( dir, "workspace.xml" ).toPath() ).contains( "GEOMETRY" ) );
        String ejbJar = Files.readString( new File( dir, "src/META-INF/ejb-jar.xml" ).toPath() );
        assertTrue( ejbJar.contains( "<ejb-name>Document</ejb-name>" ) && ejbJar.contains( "<primkey-field>uuid</primkey-field>" ), ejbJar );
        assertTrue( Files.readString( new File( dir, "src/META-INF/jboss.xml" ).toPath() ).contains( "<jndi-name>dip/CustomAttribute</jndi-name>" ) );
        // For each bean, four files are checked: for example, "bean/Document" must hold package
        // uk.org.synotra.dip.bean and the name Document, and "remote/DocumentBean" must hold
        // package uk.org.synotra.dip.remote.
        for( String bean : new String[] { "CustomAttribute", "Document" } )
            for( String file : new String[] { "bean/" + bean, "bean/" + bean + "Home", "remote/" + bean + "Bean", "bean/D" + bean } )
            {
                File java = new File( dir, "src/uk/org/synotra/dip/" + file + ".java" );
                String text = Files.readString( java.toPath() );
                // The text before the slash is the last part of the package; the text after it is
                // the class name checked on the next line.
                assertTrue( text.contains( "package uk.org.synotra.dip." + file.substring( 0, file.indexOf( '/' ) ) + ";" ), file );
                assertTrue( text.contains( file.substring( file.indexOf( '/' ) + 1 ) ), file );
            }
        // The classes are written into dir itself, so the compiled files appear under
        // dir/uk/org/synotra/dip.
        compileAll( new File( dir, "src" ), dir );
        assertTrue( new File( dir, "uk/org/synotra/dip/remote/DocumentBean.class" ).isFile() );
    }

    @Test
    void createTestDataWritesTheDvdProject( @TempDir File dir ) throws Exception
    {
        run( CreateTestData.class, dir );
        assertTrue( new File( dir, "workspace.xml" ).isFile() );
        Project project = Project.load( new File( dir, "dvd-prj.xml" ) );
        EntityBean dvd = (EntityBean) project.getBean( "DVD" );
        assertEquals( "uk.org.synotra.test.dvdlib", project.getPackageName() );
        int fields = 0;
        // getFields gives an iterator; this loop only counts its elements.
        for( var i = dvd.getFields(); i.hasNext(); i.next() )
            fields++;
        assertEquals( 7, fields );
        assertEquals( "uuid", dvd.getPrimaryKey().getName() );
    }
}
