/*
 * Checks a suffix-based file filter and the shared file chooser, using a temporary directory.
 */
package uk.org.synotra.swing.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTest
{
    @Test
    void filterAcceptsItsSuffixesAndFixAddsTheFirst( @TempDir File dir )
    {
        GenericFileFilter filter = new GenericFileFilter( "Text", ".txt .log" );
        assertEquals( "Text", filter.getDescription() );
        // Directories are accepted whatever their name.
        assertTrue( filter.accept( dir ) );
        assertTrue( filter.accept( new File( dir, "a.log" ) ) );
        // Matching is case-sensitive and applies only to the end of the name, so "a.TXT" and
        // "a.txt.bak" both fail.
        assertFalse( filter.accept( new File( dir, "a.TXT" ) ), "case matters" );
        assertFalse( filter.accept( new File( dir, "a.txt.bak" ) ) );
        // When no suffix matches, fix appends the first listed one, .txt; a name that already
        // matches comes back unchanged.
        assertEquals( new File( dir, "notes.txt" ), filter.fix( new File( dir, "notes" ) ) );
        assertEquals( new File( dir, "b.log" ), filter.fix( new File( dir, "b.log" ) ) );
        // A suffix given in a list can contain several dots and matches as a whole.
        assertTrue( new GenericFileFilter( "Any", List.of( ".a.b" ) ).accept( new File( "x.a.b" ) ) );

        File f = new File( dir, "c.txt" );
        // Setting a file also moves the chooser's current directory to that file's parent.
        FileChooser.getInstance().setFile( f );
        assertEquals( f, FileChooser.getInstance().getSelectedFile() );
        assertEquals( dir, FileChooser.getInstance().getCurrentDirectory() );
    }
}
