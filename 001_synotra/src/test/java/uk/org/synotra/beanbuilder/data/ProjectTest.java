/*
 * Tests the bean-builder data model in two ways. The first builds a project holding an entity
 * bean, a session bean, a plain bean and a keyless entity bean, writes it as XML to a temporary
 * file and reads it back with Project.load. It then checks the project's text, each bean's kind
 * and fields, the primary key, and that each reloaded bean points at the reloaded project. The
 * second generates Java source for a plain bean, checks the text and compiles it with the system
 * Java compiler.
 */
package uk.org.synotra.beanbuilder.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.org.synotra.util.compiler.JavaSource;
import uk.org.synotra.xml.core.XMLWriter;

class ProjectTest
{
    /**
     * Builds a Field with only its name and type set; every other property keeps the Field's own
     * default.
     */
    static Field field( String name, String type )
    {
        Field f = new Field();
        f.setName( name );
        f.setType( type );
        return f;
    }

    @Test
    void projectRoundTripsThroughItsXmlFile( @TempDir File dir ) throws Exception
    {
        Project p = new Project();
        // The title and author hold &, <, > and double quotes, so the round trip also checks that
        // writeXML escapes them and load restores them.
        p.setTitle( "Shop & <Stock>" );
        p.setAuthor( "A \"quoted\" author" );
        p.setPackageName( "uk.example.shop" );
        // The embedded newline checks that multi-line text comes back unchanged.
        p.setDescription( "line one\nline two" );

        EntityBean item = new EntityBean();
        item.setName( "Item" );
        p.addBean( item );
        item.reset();
        Field id = field( "id", "int" );
        id.setInitialValue( "0" );
        id.setSetCode( "if( aId < 0 ) throw new IllegalArgumentException();\nid = aId;" );
        id.setGetCode( "" );
        item.addField( id );
        item.addField( field( "label", "java.lang.String" ) );
        item.setPrimaryKey( id );
        item.setPersistenceType( EntityBean.BMP );
        item.setReentrant( true );

        SessionBean cart = new SessionBean();
        cart.setName( "Cart" );
        cart.setJndiName( "shop/Cart" );
        p.addBean( cart );
        cart.reset();
        Bean plain = new Bean();
        plain.setName( "Note" );
        plain.addField( field( "text", "java.lang.String" ) );
        p.addBean( plain );
        EntityBean draft = new EntityBean( p );
        draft.setName( "Draft" );
        p.addBean( draft );

        File file = new File( dir, "prj.xml" );
        XMLWriter out = new XMLWriter( new FileOutputStream( file ) );
        p.writeXML( out );
        // The writer is closed before Project.load reads the same file.
        out.close();

        Project back = Project.load( file );
        assertEquals( p.getTitle(), back.getTitle() );
        assertEquals( p.getAuthor(), back.getAuthor() );
        assertEquals( p.getPackageName(), back.getPackageName() );
        assertEquals( p.getDescription(), back.getDescription() );
        // Four beans were added: Item, Cart, Note and Draft.
        assertEquals( 4, back.getBeanSize() );
        assertNull( ( (EntityBean) back.getBean( "Draft" ) ).getPrimaryKey(), "a bean without a key saves too" );

        EntityBean i2 = (EntityBean) back.getBean( "Item" );
        // assertSame, not assertEquals: the bean must link to the reloaded project, not to the one
        // that was written.
        assertSame( back, i2.getProject() );
        // An entity bean's class name is the package, then ".bean.", then the bean name:
        // "uk.example.shop" gives "uk.example.shop.bean.Item".
        assertEquals( "uk.example.shop.bean.Item", i2.getClassName() );
        assertEquals( EntityBean.BMP, i2.getPersistenceType() );
        assertTrue( i2.isReentrant() );
        // The reloaded primary key must be the very Field object stored under "id", not a separate
        // copy of it.
        assertSame( i2.getField( "id" ), i2.getPrimaryKey() );
        Field id2 = i2.getField( "id" );
        assertEquals( "int", id2.getType() );
        assertEquals( "0", id2.getInitialValue() );
        assertEquals( id.getSetCode(), id2.getSetCode() );
        assertTrue( id2.isGetter() && id2.isSetter() );
        assertEquals( "java.lang.String", i2.getField( "label" ).getType() );

        assertEquals( "shop/Cart", back.getBean( "Cart" ).getJndiName() );
        assertInstanceOf( SessionBean.class, back.getBean( "Cart" ) );
        assertInstanceOf( Bean.class, back.getBean( "Note" ) );
        assertNotNull( back.getBean( "Note" ).getField( "text" ) );
    }

    @Test
    void beanGeneratesFieldsAccessorsAndSetCodeThatCompile( @TempDir File dir ) throws Exception
    {
        Project p = new Project();
        p.setPackageName( "uk.example" );
        Bean bean = new Bean();
        bean.setName( "Person" );
        Field name = field( "name", "java.lang.String" );
        name.setSetCode( "name = aName.trim();" );
        name.setInitialValue( "" );
        bean.addField( name );
        bean.addField( field( "age", "int" ) );
        p.addBean( bean );

        // A plain bean yields exactly one source file.
        JavaSource[] js = bean.generate();
        assertEquals( 1, js.length );
        // write fills the raw Vector with the source one line at a time; joining the lines with
        // newlines lets the checks below search the whole text.
        Vector v = new Vector();
        js[0].write( v );
        String text = String.join( "\n", v );
        assertTrue( text.contains( "package uk.example;" ), text );
        assertTrue( text.contains( "private String name" ), text );
        assertTrue( text.contains( "private int age" ), text );
        // The field's type, given as java.lang.String, appears in the generated code as plain
        // String.
        assertTrue( text.contains( "public String getName()" ), text );
        assertTrue( text.contains( "public void setAge(int aAge)" ), text );
        assertTrue( text.contains( "name = aName.trim();" ), text );
        // The custom set code replaces the default assignment rather than being added to it.
        assertFalse( text.contains( "name = aName;" ), text );
        // getFile maps the source to its path under dir, and the missing parent folders are
        // created before the lines are written.
        File file = js[0].getFile( dir );
        file.getParentFile().mkdirs();
        Files.write( file.toPath(), v );
        // A result of 0 means the generated file compiled; on failure the source text becomes the
        // assertion message.
        assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.getPath(), file.getPath() ), text );
    }
}
