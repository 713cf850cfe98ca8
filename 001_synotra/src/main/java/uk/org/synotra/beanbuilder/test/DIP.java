/*
 * Builds a project with two entity beans, each keyed on a uuid field, writes the project and the
 * workspace as XML, and then generates source from the project. Each bean is added to the project
 * and reset before its fields are added. The key field is added to the bean before it is named as
 * primary key. Source generation runs last, so the two XML files are already written if it fails.
 */
package uk.org.synotra.beanbuilder.test;

import java.io.File;
import java.io.FileOutputStream;

import uk.org.synotra.app.Constants;
import uk.org.synotra.app.Workspace;
import uk.org.synotra.beanbuilder.comp.Source;
import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Field;
import uk.org.synotra.beanbuilder.data.Project;
import uk.org.synotra.xml.core.XMLWriter;

public class DIP
{
    public static void main( String[] args ) throws Exception
    {
        // Initialise the workspace
        Workspace root = Workspace.getInstance();
        root.setFile( Constants.DEFAULT_WORKSPACE );

        // Create a project
        Project project = new Project();
        // Relative path, resolved against the working directory when the file is opened.
        project.setFile( new File( "dip.xml" ) );
        project.setTitle( "A Document database" );
        project.setAuthor( "Alex Example" );

        project.setPackageName( "uk.org.synotra.dip" );
        project.setDescription( "DIP" );

        // Create a Bean
        EntityBean bean = new EntityBean();
        bean.setDescription( "Stores a Custom Attribute for an item" );
        bean.setName( "CustomAttribute" );
        bean.setJndiName( "dip/CustomAttribute" );
        project.addBean( bean );

        // add fields
        bean.reset();

        Field uuid = new Field();
        uuid.setName( "uuid" );
        // The initial value is held as the text of a Java expression, not evaluated here; no
        // timestamp is taken while building the project.
        uuid.setInitialValue( "Long.toString( System.currentTimeMillis() )" );
        bean.addField( uuid );
        // The key is the same Field object just added, so the bean's key and its uuid field are
        // one instance.
        bean.setPrimaryKey( uuid );

        Field f = new Field();
        f.setName( "name" );
        // The value is the two-character text of a Java empty string literal, quotes included, not
        // an empty string.
        f.setInitialValue( "\"\"" );
        bean.addField( f );

        f = new Field();
        f.setName( "value" );
        f.setInitialValue( "\"\"" );
        bean.addField( f );

        // Create the document bean
        bean = new EntityBean();
        bean.setDescription( "Stores details about a Document" );
        bean.setName( "Document" );
        bean.setJndiName( "dip/Document" );
        project.addBean( bean );

        // add fields
        bean.reset();

        // A fresh Field for the second bean's key; sharing the first bean's uuid object would put
        // one Field instance in both beans.
        Field docuuid = new Field();
        docuuid.setName( "uuid" );
        docuuid.setInitialValue( "Long.toString( System.currentTimeMillis() )" );
        bean.addField( docuuid );
        bean.setPrimaryKey( docuuid );

        f = new Field();
        f.setName( "name" );
        // These fields get no type or initial value here, so they keep whatever Field starts with.
        bean.addField( f );

        // The file name of any attached document
        f = new Field();
        f.setName( "filename" );
        bean.addField( f );

        // The directory name - allows an external document to be used
        f = new Field();
        f.setName( "location" );
        bean.addField( f );

        f = new Field();
        f.setName( "received" );
        bean.addField( f );

        f = new Field();
        f.setName( "sender" );
        bean.addField( f );

        f = new Field();
        f.setName( "notes" );
        bean.addField( f );

        // Now write the project and workspace
        System.out.println( "Writing " + project.getFile().getAbsolutePath() );

        // Same write sequence as the workspace below: open, write, close, with failures
        // propagating out of main.
        XMLWriter xml = new XMLWriter( new FileOutputStream( project.getFile() ) );
        project.writeXML( xml );
        xml.close();

        System.out.println( "Writing " + root.getFile().getAbsolutePath() );
        xml = new XMLWriter( new FileOutputStream( root.getFile() ) );
        root.writeXML( xml );
        xml.close();

        System.out.println( "Generating source" );
        // Runs after both files are saved, using the in-memory project rather than rereading the
        // XML.
        Source.create( project );
    }
}
