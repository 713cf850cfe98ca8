package uk.org.synotra.xml.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes a well-formed, escaped UTF-8 XML document one tag at a time. Attributes may be added
 * while a tag is still open, that is before any content or child is written into it.
 */
public class XMLWriter
{
    private final Writer out;
    private final Deque<String> tags = new ArrayDeque<>();
    /** true while the last start tag still waits for its closing bracket */
    private boolean open;
    /** per open element: does it hold child elements, so that its end tag goes on its own line */
    private final Deque<Boolean> children = new ArrayDeque<>();

    public XMLWriter( OutputStream stream )
    {
        out = new OutputStreamWriter( stream, StandardCharsets.UTF_8 );
        write( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
    }

    /** Open a new element inside the current one */
    public void startTag( String tag )
    {
        endStartTag();
        if( !children.isEmpty() )
        {
            children.pop();
            children.push( true );
        }
        write( "\n" + "  ".repeat( tags.size() ) + "<" + tag );
        tags.push( tag );
        children.push( false );
        open = true;
    }

    /** Add an attribute to the element just opened */
    public void addAttribute( String name, String value )
    {
        if( !open )
            throw new IllegalStateException( "No open tag for attribute " + name );
        write( " " + name + "=\"" + escape( value ) + "\"" );
    }

    /** Write a whole element holding only text */
    public void writeTag( String tag, String text )
    {
        startTag( tag );
        addContent( text );
        closeTag();
    }

    /** Add text to the current element */
    public void addContent( String text )
    {
        endStartTag();
        write( escape( text ) );
    }

    /** Close the current element */
    public void closeTag()
    {
        String tag = tags.pop();
        boolean child = children.pop();
        if( open )
            write( "/>" );
        else
            write( ( child ? "\n" + "  ".repeat( tags.size() ) : "" ) + "</" + tag + ">" );
        open = false;
    }

    /** Flush and close the underlying stream */
    public void close()
    {
        try
        {
            out.write( "\n" );
            out.close();
        }
        catch( IOException ex )
        {
            throw new IllegalStateException( ex );
        }
    }

    private void endStartTag()
    {
        if( open )
            write( ">" );
        open = false;
    }

    private void write( String s )
    {
        try
        {
            out.write( s );
        }
        catch( IOException ex )
        {
            throw new IllegalStateException( ex );
        }
    }

    private static String escape( String s )
    {
        if( s == null )
            return "";
        StringBuilder b = new StringBuilder( s.length() );
        for( char c : s.toCharArray() )
        {
            switch( c )
            {
                case '<': b.append( "&lt;" ); break;
                case '>': b.append( "&gt;" ); break;
                case '&': b.append( "&amp;" ); break;
                case '"': b.append( "&quot;" ); break;
                case '\r': b.append( "&#13;" ); break;
                case '\t': b.append( "&#9;" ); break;
                case '\n': b.append( "&#10;" ); break;
                default: b.append( c );
            }
        }
        return b.toString();
    }
}
