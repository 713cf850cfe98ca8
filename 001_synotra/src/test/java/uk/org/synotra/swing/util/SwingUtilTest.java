/*
 * Tests three utilities: BeanManager, which binds a text field to a bean property;
 * DocumentPrinter, which pages and prints long text; and GenericFileFilter, which accepts files by
 * suffix. The printing test runs the same checks on a styled text pane and on a wrapping plain
 * text area.
 */
package uk.org.synotra.swing.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingUtilTest
{
    /**
     * Public, with a public get/set pair, so introspection can find the "name" property.
     */
    public static class Person
    {
        private String name = "Ann";

        public String getName()
        {
            return name;
        }

        public void setName( String name )
        {
            this.name = name;
        }
    }

    @Test
    void beanManagerCopiesABeanPropertyIntoAFieldAndBackOnAction()
    {
        Person p = new Person();
        JTextField field = new JTextField();
        BeanManager manager = new BeanManager();
        // add returns true and copies the current value "Ann" into the field at once.
        assertTrue( manager.add( field, p, "name" ) );
        assertEquals( "Ann", field.getText() );
        field.setText( "Bob" );
        // An action event on the field writes its text back to the bean.
        field.postActionEvent();
        assertEquals( "Bob", p.getName() );
        // After remove, action events on the field no longer change the bean.
        manager.remove( field );
        field.setText( "Cy" );
        field.postActionEvent();
        assertEquals( "Bob", p.getName() );
        // A JLabel is refused, and add returns false.
        assertFalse( manager.add( new javax.swing.JLabel(), p, "name" ) );
    }

    @Test
    void documentPrinterCountsAndPrintsThePagesOfALongDocument() throws Exception
    {
        StringBuilder text = new StringBuilder();
        // 300 lines are enough to need more than one page.
        for( int i = 0; i < 300; i++ )
            text.append( "Line " ).append( i ).append( '\n' );
        JTextPane pane = new JTextPane();
        pane.setText( text.toString() );
        // a plain text area's editor kit has no view factory: its text UI gives the views
        JTextArea plain = new JTextArea( text.toString() );
        plain.setLineWrap( true );
        for( JTextComponent area : new JTextComponent[] { pane, plain } )
        {
            PageFormat format = new PageFormat();
            DocumentPrinter printer = new DocumentPrinter( area, format );
            int pages = printer.getNumberOfPages();
            assertTrue( pages > 1, "pages: " + pages );
            // The printer serves as its own Printable for page 0.
            assertSame( printer, printer.getPrintable( 0 ) );

            // The image is the size of the page format, filled white and clipped to the whole
            // page, so any dark pixel must come from printed text.
            BufferedImage page = new BufferedImage( (int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB );
            java.awt.Graphics2D g = page.createGraphics();
            g.setColor( java.awt.Color.WHITE );
            g.fillRect( 0, 0, page.getWidth(), page.getHeight() );
            g.setClip( 0, 0, page.getWidth(), page.getHeight() );
            assertEquals( Printable.PAGE_EXISTS, printer.print( g, format, pages - 1 ) );
            boolean ink = false;
            for( int y = 0; y < page.getHeight() && !ink; y++ )
                for( int x = 0; x < page.getWidth() && !ink; x++ )
                    ink = ( page.getRGB( x, y ) & 0xFF ) < 128;
            assertTrue( ink, "the last page has text" );
            // Pages are numbered from 0, so asking for the page index equal to the page count
            // gives NO_SUCH_PAGE.
            assertEquals( Printable.NO_SUCH_PAGE, printer.print( g, format, pages ) );
        }
    }

    @Test
    void fileFilterAcceptsFoldersAndItsSuffixesInAnyCase( @TempDir File dir )
    {
        // Suffixes are given as one space-separated string, and matching ignores case either way.
        GenericFileFilter filter = new GenericFileFilter( "Pictures", "png JPG" );
        assertEquals( "Pictures", filter.getDescription() );
        // Folders are accepted whatever their name.
        assertTrue( filter.accept( dir ) );
        assertTrue( filter.accept( new File( dir, "a.PNG" ) ) );
        assertTrue( filter.accept( new File( dir, "b.jpg" ) ) );
        assertFalse( filter.accept( new File( dir, "c.gif" ) ) );
        // A name that is only the suffix, with no dot before it, is rejected.
        assertFalse( filter.accept( new File( dir, "png" ) ) );
    }
}
