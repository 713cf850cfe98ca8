package uk.org.synotra.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * An abstract class containing various string based utilitie functions.
 *
 */
public abstract class StringUtils
{
    /** An 0 length string */
    public static final String EMPTY="";
    /** A new line in char format */
    public static final char NL='\n';
    /** A new line in string format */
    public static final String NLS="\n";

    /** A backslash */
    public static final char BACKSLASH='\\';

    /** Prefix marking a comment line */
    public static final String COMMENT="#";

    /**
     * Separators allowed in the property list file format
     */
    public final static String keyValueSeparators = "=: \t\r\n\f";

    /**
     * Separators allowed in the property list file format
     */
    public final static String strictKeyValueSeparators = "=:";

    /**
     * Characters that need to be escaped if stored in the property file
     */
    public final static String specialSaveChars = "=: \t\r\n\f#!";

    /**
     * Characters that trigger white space
     */
    public final static String whiteSpaceChars = " \t\r\n\f";

    /**
     * Characters allowed in hex numbers (uppercase)
     */
    public final static  String hexHigh = "0123456789ABCDEF";

    /**
     * Characters allowed in hex numbers
     */
    public final static  String hexLow = "0123456789abcdef";

    /**
     * Determine whether a line continues onto the next one.
     * Continue lines are determined by the number of trailing backslashes to the end of any line.
     * If there is an even number of backslashes, then this is the end of the line.
     * Otherwise this is a continuation.
     */
    public static boolean continueLine(String line)
    {
	// Now determine if the line continues, this is determined via an
	// undetermined number of backslashes at end of line
	int slash=0;
	// Counts backslashes back from the end. A line ending in one or three backslashes continues,
	// while two end it. An empty line gives 0 and does not continue.
	int pos=line.length()-1;
	while( pos >= 0 && line.charAt(pos--)== BACKSLASH ) slash++;

	// An even number of slashes means end of line
	return ((slash % 2) == 1);
    }

    /**
     * Convert a hex character to its nibble value
     * @param	c	the hex character
     */
    public static int decodeHex(char c)
    {
	// Digits map to 0-9 and letters of either case to 10-15; for example, 'b' and 'B' both give
	// 11. Any other char throws.
	if( (c>='0') && (c<='9') ) return c-'0';
	if( (c>='a') && (c<='f') ) return c-'a'+10;
	if( (c>='A') && (c<='F') ) return c-'A'+10;

        throw new IllegalArgumentException("Malformed hexadecimal "+c);
    }

    /**
     * Convert a nibble to a hex character
     * @param	nibble	the nibble (4 bits)
     */
    public static char encodeHex(int nibble)
    {
	 // Only the low 4 bits are used, so 26 (0x1A) gives 'A'. Output is always uppercase.
	 return hexHigh.charAt(nibble & 0xF);
    }

    /**
     * Convert a Java Unicode format string to a normal string
     * @param s Java Unicode format string
     * @return A normal String
     */
    public static String decodeUnicode(String s)
    {
	char aChar;
        int len = s.length();
        StringBuffer out = new StringBuffer(len);

	// Now loop through the string building up our output buffer
	// ensuring that any escaped data is converted to it's true value
        for( int x = 0; x < len; )
        {
	    // Read in the next character
	    aChar = s.charAt(x++);
            // A backslash must be followed by at least one char, and a u escape by four hex
            // digits, or charAt throws StringIndexOutOfBoundsException.
            if( aChar== BACKSLASH )
	    {
		// get & investigate the next character
		aChar = s.charAt(x++);
		// If it's a u then we've got the start of a unicode escape
		if( aChar=='u' )
		{
		    // convert unicode to char, reading the 4 hex digits
		    // following a unicode escape
                    int value=0;
                    // Digits accumulate high to low: 0,0,4,1 gives 0x41, which is 65.
                    for( int i=0; i<4; i++ )
		    {
			// Shift the current value 4 bits left and add the value
			// of the next hex digit
			value = (value << 4) + decodeHex(s.charAt(x++));
		    }
		    // Add our converted value
		    out.append((char)value);

		    // Continue our loop, that builds up our decoded string
		    continue;
                }
		else if( aChar=='t' ) aChar='\t';
                else if( aChar=='r' ) aChar='\r';
                else if( aChar=='n' ) aChar='\n';
                else if( aChar=='f' ) aChar='\f';
                // Any other escaped char, such as a backslash, '=' or ':', is kept as itself with
                // the backslash dropped.
                out.append(aChar);
	    }
	    else
                out.append(aChar);
        }
        return out.toString();
    }

    /**
     * Convert a normal string to a Java Unicode format string the same
     * as java.util.Properties behaviour, escaping non-printable
     * characters in a string with \\u, \\t, \\n, \\r, \\f and backslashes
     * @param s Normal string
     * @return A Java Unicode format string
     */
    public static String encodeUnicode(String s)
    {
        return encodeUnicode(s,false);
    }

    /**
     * Convert a normal string to a Java Unicode format string the same
     * as java.util.Properties behaviour, escaping non-printable
     * characters in a string with \\u, \\t, \\n, \\r, \\f and backslashes
     * @param s Normal string
     * @param structs Used when writing a structure. This boolean indicates if a space
     * must be escaped.
     * @return A Java Unicode format string
     */
    public static String encodeUnicode(String s, boolean structs)
    {
	int len = s.length();
        // Sized for one escape per char; the buffer grows if u escapes need more.
        StringBuffer out = new StringBuffer(len*2);

        for( int i=0; i<len; i++ )
        {
	    char ch = s.charAt(i);
            switch( ch )
	    {
		case BACKSLASH:
		{
		    out.append(BACKSLASH).append(BACKSLASH);
		    continue;
		}
		case ' ':
		{
		    // Only escape if ends up first on a line as required
		    // in property files, or structures.
		    if( i==0 || structs )
			out.append(BACKSLASH);
		    out.append(' ');
		    continue;
		}
		case '\t':
		{
		   out.append(BACKSLASH).append('t');
		   continue;
		}
		case '\r':
		{
		   out.append(BACKSLASH).append('r');
		   continue;
		}
		case '\n':
		{
		   out.append(BACKSLASH).append('n');
		   continue;
		}
		case '\f':
		{
		   out.append(BACKSLASH).append('f');
		   continue;
		}
            }
            // Control chars without a short escape, and anything above '~', become a u escape with
            // four uppercase hex digits. For example, char 233 gives 00E9.
            if( ch < ' ' || ch > '~' )
            {
		out.append(BACKSLASH).append('u');
                out.append(encodeHex((ch>>12) & 0xF));
                out.append(encodeHex((ch>>8) & 0xF));
                out.append(encodeHex((ch>>4) & 0xF));
                out.append(encodeHex(ch & 0xF));
            }
	    else
	    {
		// The whitespace in specialSaveChars is already handled by the switch, so this only
		// escapes '=', ':', '#' and '!'.
		if( specialSaveChars.indexOf(ch) != -1)
		    out.append(BACKSLASH);
                out.append(ch);
            }
        }
        return out.toString();
    }

    /**
     * Returns the index of the first non-whitespace character in the given String.
     */
    public static int findNonWhitespace( String str)
    {
	return findNonWhitespace(str,0);
    }

    /**
     * Returns the index of the first non-whitespace character in the given String.
     */
    public static int findNonWhitespace( String str, int offset )
    {
	int pos=offset;
	int len=str.length();
        // Returns len when only whitespace remains, and returns offset unchanged if it is already
        // at or past the end.
        while( pos < len && whiteSpaceChars.indexOf(str.charAt(pos)) != -1 )
	    pos++;
	return pos;
    }

    /**
     * Returns the index of the first key-value separator character in the given String.
     */
    public static int findKeySeparator( String str, int offset )
    {
	int pos=offset;
	int len=str.length();
        while( pos < len )
	{
	    // Get current char
            char ch = str.charAt(pos);

	    // If we've a backslash, then skip it and the next char
            if( ch == BACKSLASH )
	    {
                // Skips the escaped char too, so an escaped separator stays part of the key.
                // Returns len if no separator is found.
                pos++;
            }
	    else if( keyValueSeparators.indexOf(ch) != -1 )
	    {
                break;
	    }
		pos++;
        }
	return pos;
    }

    /**
     * Returns the index of the first value character of the given String.
     * Note: offset should be the position returned by findKeySeparator().
     */
    public static int findKeyValue( String str, int offset )
    {
	// Skip past the key-value separator
	int pos=offset;
	// An offset at the end, a key with no value, is returned as it is. At most one '=' or ':' is
	// skipped.
	if( pos < str.length() && strictKeyValueSeparators.indexOf( str.charAt(pos) ) != -1)
	    pos++;

	// And next skip whitespace, and return it
	return findNonWhitespace(str,pos);
    }

    /**
     * Write a string to a BufferedWriter along with a new line character, '\n'.
     * @param w Destination
     * @param line The line to emit to the writer
     */
    public static void writeln(BufferedWriter w,String line)
	throws IOException
    {
	w.write(line);
	// Always writes '\n', not the platform line separator.
	w.write('\n');
    }

    /**
     * Convert the input string to valid comment output. Lines are split at
     * newline (\n) characters and each line not already starting with the
     * comment character gets one.
     * @param toExpand String to expand. If null or an empty string will return an empty string.
     * @return Input string, where any missing comment character has been inserted
     */
    public static String fixComment(String toExpand)
    {
	// == compares references. An empty string that is not this same object still gives an empty
	// result, since the tokenizer yields no tokens.
	if( (toExpand == null) || toExpand == EMPTY )
	    return EMPTY;

	StringBuffer out=new StringBuffer(toExpand.length());

	// Strings will be split at newline characters
	// Ensure that new lines are preserved.
	StringTokenizer t=new StringTokenizer(toExpand,"\n");

	// Output each token
	while( t.hasMoreTokens() )
	{
	    // StringTokenizer drops empty tokens, so blank lines vanish: "a\n\n#b" becomes "#a\n#b\n".
	    String s=t.nextToken();
	    if( !s.startsWith(COMMENT) )
		out.append(COMMENT);
	    out.append(s).append(NL);
	}

	// Now ensure that the last character in out if a newline
	if( out.length() > 0 && out.charAt(out.length()-1) != NL )
	    out.append(NL);

	return out.toString();
    }

    /**
     * Return a unique key for a map based on the given key.
     * Basically this will taking a key, and then return it if there are no
     * other values with that key, otherwise it will add the smallest numeric
     * suffix, starting at 1, that gives a key not in the map.
     *
     * @param map Map to look up
     * @param key Base key
     * @return unique key
     */
    public static String getUniqueKey(Map map,String key)
    {
	StringBuffer newkey=new StringBuffer(key);
	// Tries key, then key1, key2 and so on. With "x" and "x1" present, this returns "x2".
	for( int i=0;;i++ )
	{
	    // Reset key so it's the bare key without the post-fix
	    newkey.setLength(key.length());

	    // Add postfix if our key's > 0, as the 1st key's going to be the
	    // base key anyway.
	    if( i>0 )
	        newkey.append(i);

	    String k=newkey.toString();
	    if( !map.containsKey(k) )
	    	return k;
	}
    }

    /**
     * Is the string null or of no length
     */
    public static boolean isStringEmpty(String s)
    {
	return s == null || s.length() == 0;
    }

    /**
     * Capitalise the fist letter of a String
     * @param in String to modify
     * @return String with the first letter set to its upper case equivalent
     */
    public static String capitalise(String in)
    {
	if( in==null )
	    return EMPTY;
	// Strings of length 0 or 1 are upper-cased whole. toUpperCase uses the default locale.
	if( in.length()<2 )
	    return in.toUpperCase();
	return new StringBuffer().
	    append(in.substring(0,1).toUpperCase()).
	    append(in.substring(1)).
	    toString();
    }

    /**
     * Scan a string for a token. That is scan until a token in the delimiter is found, then return
     * it's position
     * @param s String to scan
     * @param delim Delimiter to scan for
     * @param offset Position in String to start scanning
     * @return position of token, or -1 if none was found
     */
    public static int scanToken(String s,String delim,int offset)
    {
	// Find the earliest occurrence of any of the delimiter characters
	int l=s.length();
	// l starts at s.length() as the not-found mark and keeps the smallest hit. For example, s
	// "a,b;c" with delim ";," gives 1. An empty delim returns -1.
	for( int i=delim.length()-1;i>-1;i-- )
	{
	    int n=s.indexOf( delim.charAt(i), offset);
	    if( n>-1 && n<l )
		l=n;
	}
	return l==s.length() ? -1 : l;
    }
}
