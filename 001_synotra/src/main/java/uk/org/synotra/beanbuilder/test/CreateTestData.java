/*
 * Builds a sample project holding one entity bean whose fields are all strings, makes the first
 * field its primary key, and writes the project and then the workspace out as XML. The workspace
 * singleton gets its file before anything else because root.getFile() later decides where the
 * workspace is written.
 */
package uk.org.synotra.beanbuilder.test;

import java.io.File;
import java.io.FileOutputStream;

import uk.org.synotra.app.Constants;
import uk.org.synotra.app.Workspace;
import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Field;
import uk.org.synotra.beanbuilder.data.Project;
import uk.org.synotra.xml.core.XMLWriter;

public class CreateTestData
{
    static final String[] fields = new String[]{
        "uuid",
        "title",
        "cert",
        "region",
        "aspect",
        "time",
        "comment"
    };

    /**
     * The primary key is whatever name sits first in fields, so reordering the array changes which
     * field becomes the key.
     */
    static final String primkey = fields[0];

    public static void main( String[] args )
            throws Exception
    {
        // Initialise the workspace
        Workspace root = Workspace.getInstance();
        root.setFile( Constants.DEFAULT_WORKSPACE );

        // Create a project
        Project project = new Project();
        // A relative file, so it is resolved against the working directory when written.
        project.setFile( new File( "dvd-prj.xml" ) );
        project.setTitle( "A DVD/CD/Video database" );
        project.setAuthor( "Alex Example" );

        project.setPackageName( "uk.org.synotra.test.dvdlib" );

        // Create a Bean
        EntityBean bean = new EntityBean();
        bean.setDescription( "Stores details about a DVD in the library" );
        bean.setName( "DVD" );
        project.addBean( bean );

        // add fields
        bean.reset();

        // One new Field per name, each typed java.lang.String; a name repeated in the array would
        // be added twice.
        for( int i = 0; i < fields.length; i++ )
        {
            Field f = new Field();
            f.setName( fields[i] );
            f.setType( "java.lang.String" );
            bean.addField( f );
        }

        // set the primary key
        bean.setPrimaryKey( bean.getField( primkey ) );

        // Now write the project and workspace
        System.out.println( "Writing " + project.getFile().getAbsolutePath() );

        // FileOutputStream creates or truncates the file; any I/O failure propagates out of main,
        // which declares Exception.
        XMLWriter xml = new XMLWriter( new FileOutputStream( project.getFile() ) );
        project.writeXML( xml );
        xml.close();

        System.out.println( "Writing " + root.getFile().getAbsolutePath() );
        // This is the file set from Constants.DEFAULT_WORKSPACE at the start, written only after
        // the project file.
        xml = new XMLWriter( new FileOutputStream( root.getFile() ) );
        root.writeXML( xml );
        xml.close();
    }
}
