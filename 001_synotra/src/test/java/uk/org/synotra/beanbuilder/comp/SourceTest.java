/*
 * Checks the source generator from project to running classes. main builds a small project of
 * three entity beans and calls Source.create. The test runs that main in a separate JVM inside a
 * temporary folder and compiles everything written under src. It then loads the classes to check
 * one method's return type and a data class's XML round trip.
 */
package uk.org.synotra.beanbuilder.comp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Field;
import uk.org.synotra.beanbuilder.data.Project;
import uk.org.synotra.beanbuilder.test.ProgramsTest;
import uk.org.synotra.xml.core.XMLUtils;
import uk.org.synotra.xml.core.XMLWriter;

class SourceTest
{
    /**
     * Adds a bean whose fields are given as name, type pairs; an odd count runs past the array and
     * throws. Each call here passes a uuid field, which becomes the key.
     */
    static void bean( Project project, String name, String... fieldsAndTypes )
    {
        EntityBean bean = new EntityBean();
        bean.setName( name );
        project.addBean( bean );
        bean.reset();
        for( int i = 0; i < fieldsAndTypes.length; i += 2 )
        {
            Field f = new Field();
            f.setName( fieldsAndTypes[i] );
            f.setType( fieldsAndTypes[i + 1] );
            bean.addField( f );
        }
        // the key has no initial value, as in CreateTestData
        bean.setPrimaryKey( bean.getField( "uuid" ) );
    }

    /** Source.create writes under ./src, so it runs in its own JVM in the test's folder */
    public static void main( String[] args ) throws Exception
    {
        Project project = new Project();
        project.setPackageName( "uk.example.shop" );
        bean( project, "Customer", "uuid", "java.lang.String", "name", "java.lang.String", "email", "java.lang.String" );
        bean( project, "Order", "uuid", "java.lang.String", "quantity", "java.lang.Integer", "placed", "java.lang.Long",
              "paid", "java.lang.Boolean" );
        // Line's key is a Long, unlike the others, and its order field refers to the data class
        // generated for Order, so the output must compile across beans.
        bean( project, "Line", "uuid", "java.lang.Long", "order", "uk.example.shop.bean.DOrder" );
        Source.create( project );
    }

    @Test
    void generatedSourcesCompileAndTheDataClassRoundTripsThroughXml( @TempDir File dir ) throws Exception
    {
        ProgramsTest.run( SourceTest.class, dir );
        ProgramsTest.compileAll( new File( dir, "src" ), dir );
        assertTrue( new File( dir, "uk/example/shop/remote/CustomerBean.class" ).isFile() );

        // The loader's parent is the test's own loader, so the generated classes can use XMLWriter
        // and XMLUtils from the running program.
        try( URLClassLoader loader = new URLClassLoader( new URL[] { dir.toURI().toURL() }, getClass().getClassLoader() ) )
        {
            // Ties ejbCreate's return type to Line's Long key.
            assertEquals( Long.class, loader.loadClass( "uk.example.shop.remote.LineBean" ).getMethod( "ejbCreate" ).getReturnType() );
            Class<?> c = loader.loadClass( "uk.example.shop.bean.DOrder" );
            Object order = c.getConstructor().newInstance();
            // The uuid holds &, < and >, so the round trip checks that XMLWriter's escaping is
            // undone by the parser.
            c.getMethod( "setUuid", String.class ).invoke( order, "o-1 & <2>" );
            c.getMethod( "setQuantity", Integer.class ).invoke( order, 3 );
            // The value is beyond the int range, so a Long narrowed on the way would not come back
            // equal.
            c.getMethod( "setPlaced", Long.class ).invoke( order, 1234567890123L );
            c.getMethod( "setPaid", Boolean.class ).invoke( order, true );
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            XMLWriter out = new XMLWriter( bytes );
            c.getMethod( "writeXML", XMLWriter.class ).invoke( order, out );
            out.close();

            Element root = XMLUtils.parseXML( new ByteArrayInputStream( bytes.toByteArray() ) );
            // decodeXML is static, hence the null receiver. It is given the root element that
            // writeXML produced.
            Object back = c.getMethod( "decodeXML", Element.class ).invoke( null, root );
            assertEquals( "o-1 & <2>", c.getMethod( "getUuid" ).invoke( back ) );
            assertEquals( 3, c.getMethod( "getQuantity" ).invoke( back ) );
            assertEquals( 1234567890123L, c.getMethod( "getPlaced" ).invoke( back ) );
            assertEquals( true, c.getMethod( "getPaid" ).invoke( back ) );
        }
    }
}
