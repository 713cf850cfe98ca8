package uk.org.synotra.tools.prop;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.org.synotra.tools.Tool;
import uk.org.synotra.tools.ToolData;
import uk.org.synotra.util.StringUtils;

/**
 * The data of the properties tool: the keys of a .properties file in their order, each with its
 * value and the comment lines above it. Every change is told to the table models that show it.
 */
public class Properties
    implements ToolData
{
    private File file;
    private String title;
    private Tool tool;
    private boolean modified;

    private List<String> keys = new ArrayList<>();
    private Map<String, String> values = new HashMap<>();
    private Map<String, String> comments = new HashMap<>();
    /** comment lines after the last key */
    private String trailer = StringUtils.EMPTY;
    private List<PropertyModel> models = new ArrayList<>();

    public Properties()
    {
    }

    /**
     * Read a .properties file in the standard format: ISO 8859-1 with unicode escapes, comments
     * starting with # or !, and lines continued by a trailing backslash.
     */
    public static Properties loadData( File file )
        throws IOException
    {
        Properties p = new Properties();
        StringBuilder comment = new StringBuilder();
        try( BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( file ), StandardCharsets.ISO_8859_1 ) ) )
        {
            for( String line = in.readLine(); line != null; line = in.readLine() )
            {
                int start = StringUtils.findNonWhitespace( line );
                if( start == line.length() )
                    continue;
                if( line.charAt( start ) == '#' || line.charAt( start ) == '!' )
                {
                    comment.append( line.substring( start ) ).append( StringUtils.NL );
                    continue;
                }
                while( StringUtils.continueLine( line ) )
                {
                    String next = in.readLine();
                    line = line.substring( 0, line.length() - 1 ) + ( next == null ? "" : next.substring( StringUtils.findNonWhitespace( next ) ) );
                }
                int sep = StringUtils.findKeySeparator( line, start );
                int value = StringUtils.findNonWhitespace( line, sep );
                if( value < line.length() )
                    value = StringUtils.findKeyValue( line, value );
                String key = StringUtils.decodeUnicode( line.substring( start, sep ) );
                p.setProperty( key, StringUtils.decodeUnicode( line.substring( value ) ) );
                p.comments.put( key, comment.toString() );
                comment.setLength( 0 );
            }
        }
        p.trailer = comment.toString();
        p.setFile( file );
        p.modified = false;
        return p;
    }

    /** Write the keys in their order, each under its comment, to the file */
    public void save()
        throws IOException
    {
        try( BufferedWriter out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( file ), StandardCharsets.ISO_8859_1 ) ) )
        {
            for( String key : keys )
            {
                out.write( StringUtils.fixComment( getComment( key ) ) );
                StringUtils.writeln( out, StringUtils.encodeUnicode( key, true ) + "=" + StringUtils.encodeUnicode( values.get( key ) ) );
            }
            out.write( StringUtils.fixComment( trailer ) );
        }
        modified = false;
        fire();
    }

    public File getFile()
    {
        return file;
    }

    /** The title follows the file's name */
    public void setFile( File f )
    {
        file = f;
        if( f != null )
            title = f.getName();
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public Tool getTool()
    {
        return tool;
    }

    public void setTool( Tool t )
    {
        tool = t;
    }

    public boolean isModified()
    {
        return modified;
    }

    public int getSize()
    {
        return keys.size();
    }

    public String getKey( int row )
    {
        return keys.get( row );
    }

    public boolean containsKey( String key )
    {
        return values.containsKey( key );
    }

    public String getProperty( String key )
    {
        return values.get( key );
    }

    /** Set a key's value; a new key goes at the end */
    public void setProperty( String key, String value )
    {
        if( !values.containsKey( key ) )
            keys.add( key );
        values.put( key, value );
        changed();
    }

    /**
     * Insert a key at the row, made unique (key, key1, key2, ...) when it is taken.
     * @return the key used
     */
    public String setProperty( int row, String key, String value )
    {
        key = StringUtils.getUniqueKey( values, key );
        keys.add( row, key );
        values.put( key, value );
        changed();
        return key;
    }

    /** The comment lines above the key, or an empty string */
    public String getComment( String key )
    {
        String comment = comments.get( key );
        return comment == null ? StringUtils.EMPTY : comment;
    }

    public void setComment( String key, String comment )
    {
        comments.put( key, comment );
        changed();
    }

    public void remove( String key )
    {
        keys.remove( key );
        values.remove( key );
        comments.remove( key );
        changed();
    }

    /** Give a key a new name in the same row, keeping its value and comment */
    public void rename( String key, String newKey )
    {
        keys.set( keys.indexOf( key ), newKey );
        values.put( newKey, values.remove( key ) );
        comments.put( newKey, comments.remove( key ) );
        changed();
    }

    /** Move a key to just before the row now at index; an index of getSize() moves it to the end */
    public void moveProperty( String key, int index )
    {
        int from = keys.indexOf( key );
        keys.add( index, key );
        keys.remove( index <= from ? from + 1 : from );
        changed();
    }

    public void addPropertyModel( PropertyModel model )
    {
        models.add( model );
    }

    public void removePropertyModel( PropertyModel model )
    {
        models.remove( model );
    }

    private void changed()
    {
        modified = true;
        fire();
    }

    private void fire()
    {
        for( PropertyModel model : new ArrayList<>( models ) )
            model.fireTableDataChanged();
    }
}
