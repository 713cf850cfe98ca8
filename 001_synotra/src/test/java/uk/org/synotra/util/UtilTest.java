/*
 * Unit tests for the util package's growable int and double vectors and their iterators, a string
 * tokenizer, properties-format string helpers and an empty iterator. Each test drives one object
 * through a sequence of calls and checks each step with JUnit assertions. Later steps rely on the
 * state that earlier ones leave: dv is cleared and then refilled, and the tokenizer is fed new
 * input with tokenize rather than rebuilt.
 */
package uk.org.synotra.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class UtilTest
{
    @Test
    void vectorsGrowRemoveAndGuardTheirBounds()
    {
        IntVector iv = new IntVector( 1 );
        for( int i = 0; i < 5; i++ )
            iv.add( i * 10 );
        // removeIndex(1) returns the value it removed, 10, and later values shift down to give 0,
        // 20, 30, 40. Index 4 is then one past the end, so getIndex must throw.
        assertEquals( 10, iv.removeIndex( 1 ) );
        assertArrayEquals( new int[] { 0, 20, 30, 40 }, iv.toArray() );
        assertThrows( IllegalArgumentException.class, () -> iv.getIndex( 4 ) );

        DoubleVector dv = new DoubleVector( 1, 1 );
        dv.add( 1.5 );
        dv.add( 2.5 );
        assertEquals( 2.5, dv.removeIndex( 1 ) );
        assertArrayEquals( new double[] { 1.5 }, dv.toArray() );
        dv.clear();
        assertThrows( IllegalArgumentException.class, () -> dv.getIndex( 0 ) );

        IntVector iv2 = new IntVector( 5 );
        for( int i = 1; i <= 5; i++ )
            iv2.add( i * 10 );
        // remove must drop the element last returned by next. A second remove with no next in
        // between must throw IllegalStateException. Removing 10 and then 50 checks both ends of
        // the vector.
        java.util.Iterator it = iv2.iterator();
        assertEquals( 10, it.next() );
        it.remove();
        assertThrows( IllegalStateException.class, it::remove );
        assertEquals( 20, it.next() );
        it.next();
        it.next();
        assertEquals( 50, it.next() );
        it.remove();
        assertArrayEquals( new int[] { 20, 30, 40 }, iv2.toArray() );

        // dv was cleared above, so these adds give exactly [1.5, 2.5]. Removing each element
        // through the iterator must leave it empty.
        dv.add( 1.5 );
        dv.add( 2.5 );
        java.util.Iterator dit = dv.iterator();
        assertEquals( 1.5, dit.next() );
        dit.remove();
        assertEquals( 2.5, dit.next() );
        dit.remove();
        assertFalse( dit.hasNext() );
        assertEquals( 0, dv.toArray().length );
    }

    @Test
    void tokenizerSplitsAndOptionallyReturnsDelimiters()
    {
        List<String> words = new ArrayList<>();
        // A run of delimiters, such as the two spaces, yields no empty token, so "a  bc,d" gives
        // three words. Asking for a token past the end throws NoSuchElementException.
        Tokenizer t = new Tokenizer( "a  bc,d", " ," );
        while( t.hasMoreTokens() )
            words.add( t.nextToken() );
        assertEquals( List.of( "a", "bc", "d" ), words );
        assertThrows( NoSuchElementException.class, t::nextToken );

        words.clear();
        // tokenize reuses the same Tokenizer on new input. With true, each delimiter comes back as
        // a token of its own.
        t.tokenize( "x=y", "=", true );
        t.iterator().forEachRemaining( o -> words.add( (String) o ) );
        assertEquals( List.of( "x", "=", "y" ), words );

        t.tokenize( "a b ", " ", false );
        assertEquals( 2, t.countTokens(), "a trailing delimiter starts no token" );
        t.tokenize( "" );
        assertFalse( t.hasMoreTokens() );
    }

    @Test
    void stringHelpersHandleThePropertiesFormat()
    {
        // The expected string shows the escapes: the leading space, '=', ':', the non-ASCII
        // character, tab and backslash. decodeUnicode must give back the raw text exactly.
        String raw = " a=b:\u00e9\t\\";
        String enc = StringUtils.encodeUnicode( raw );
        assertEquals( "\\ a\\=b\\:\\u00E9\\t\\\\", enc );
        assertEquals( raw, StringUtils.decodeUnicode( enc ) );

        // An odd count of trailing backslashes continues the line; an even count is escaped
        // backslashes.
        assertTrue( StringUtils.continueLine( "value \\" ) );
        assertFalse( StringUtils.continueLine( "value \\\\" ) );
        String line = "my\\ key = value";
        // The escaped space does not end the key, so the separator is found at the space before
        // '='. The value starts after that whitespace and the '='.
        int sep = StringUtils.findKeySeparator( line, 0 );
        assertEquals( "my\\ key", line.substring( 0, sep ) );
        assertEquals( "value", line.substring( StringUtils.findKeyValue( line, StringUtils.findNonWhitespace( line, sep ) ) ) );

        // A line without '#' gains one, and the result ends with a newline.
        assertEquals( "#one\n#two\n", StringUtils.fixComment( "one\n#two" ) );
        Map<String, String> m = new TreeMap<>( Map.of( "k", "", "k1", "" ) );
        // With "k" and "k1" taken, the first free key is "k2".
        assertEquals( "k2", StringUtils.getUniqueKey( m, "k" ) );
        assertEquals( "Name", StringUtils.capitalise( "name" ) );
        // The first delimiter from index 0 is the ',' at index 1.
        assertEquals( 1, StringUtils.scanToken( "a,b;c", ";,", 0 ) );
    }

    @Test
    void emptyIteratorHasNothing()
    {
        EmptyIterator e = new EmptyIterator();
        assertFalse( e.hasNext() || e.hasMoreElements() );
        assertThrows( NoSuchElementException.class, e::next );
    }
}
