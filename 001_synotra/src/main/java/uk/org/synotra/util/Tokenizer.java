package uk.org.synotra.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Provides the same functionality as java.util.StringTokenizer but supports
 * multiple delimiters
 */
public class Tokenizer
{
    /** Default delimiters used to tokenize our string */
    public static final String DELIMITERS=" \t\n\r\f";

    /** Our string being tokenized */
    private String string;

    /** Our delimiters */
    private String delimiters;

    /** Set to true if you wish delimiters to be returned as tokens */
    private boolean returnDelimiters;

    /** Vector of integers mapping each token to its index in positions */
    private IntVector tokens = new IntVector(10,10);

    /** Vector containing the location of the tokens. To extract a single token
      * requires calling the substring method using the value at the index
      * and that at index +1 */
    private IntVector positions = new IntVector(10,10);

    /** Used by hasMoreTokens() & nextToken() to track our location in the string */
    private int pos;

    /**
     * Create our class with a specific String and the default delimiters
     */
    public Tokenizer( String string )
    {
	this(string,DELIMITERS,false);
    }

    /**
     * Create our class with a specific String and delimiters
     */
    public Tokenizer( String string, String delimiters )
    {
	this(string,delimiters,false);
    }

    /**
     * Create our class with a specific String and the default delimiters
     */
    public Tokenizer( String string, boolean returnDelimeters )
    {
	this(string,DELIMITERS,returnDelimeters);
    }

    /**
     * Create our class with a specific String and delimeter
     * @param string String to break into tokens
     * @param delimiters String containing our delimiters
     * @param returnDelimiters boolean to indicate if delimiters should be returned as tokens
     */
    public Tokenizer( String string, String delimiters, boolean returnDelimiters )
    {
	tokenize(string,delimiters,returnDelimiters);
    }

    /**
     * Get the current String being tokenized
     */
    public String getString()
    {
	return string;
    }

    /**
     * Return the current set of delimiters
     * @return delimiters
     */
    public String getDelimiters()
    {
	return delimiters;
    }

    /**
     * Return true if the tokenizer is set to return delimiters
     * @return true if output of delimiters is enabled, false if not
     */
    public boolean isReturnDelimiters()
    {
	return returnDelimiters;
    }

    /**
     * Return the number of tokens resulting.
     * @return number of tokens returned
     */
    public int countTokens()
    {
	// This is the total number of tokens, not the number left to read; nextToken does not change
	// it.
	return tokens.getSize();
    }

    /**
     * Tokenize a string using the current delimters
     * @param string String to tokenize
     */
    public void tokenize(String string)
    {
	// Reuses the delimiters and flag from the previous tokenize call.
	tokenize(string,getDelimiters(),isReturnDelimiters());
    }

    /**
     * Tokenize a string using the current delimters
     * @param string String to tokenize
     * @param delimiters String containing a list of delimiters to handle
     */
    public void tokenize(String string,String delimiters)
    {
	tokenize(string,delimiters,isReturnDelimiters());
    }

    /**
     * Tokenize a string using the current delimters
     * @param string String to tokenize
     * @param delimiters String containing a list of delimiters to handle
     * @param returnDelimiters boolean to indicate if delimiters should be returned as tokens
     */
    public void tokenize(String string, String delimiters,boolean returnDelimiters)
    {
	// Save properties
	this.string=string;
	this.delimiters=delimiters;
	this.returnDelimiters=returnDelimiters;

	// Reset location in string
	reset();

	// Clear the vectors - Important
	tokens.clear();
	// Without clearing, a second tokenize would append to the entries from the previous string.
	positions.clear();

	// Tokenise string
	int start=0;
	// This local pos shadows the read-position field, which reset() has already zeroed.
	int pos=0;
	// Example with "a b": positions becomes [0,1,2], holding the start of every token and
	// delimiter. tokens becomes [0,2], holding indexes into positions, so nextToken yields "a"
	// then "b". The loop ends at the last delimiter or at the end of the string, so a trailing
	// delimiter or an empty string starts no token.
	while( pos>-1 && start<this.string.length() )
	{
	    // Add starting character to vector
	    positions.add(start);

	    // Add position to tokens if it's not a delimiter
	    if( this.delimiters.indexOf(this.string.substring(start,start+1)) == -1 )
		tokens.add( positions.getSize() -1 );

	    // Get position of 1st delimiter
	    pos=StringUtils.scanToken(this.string,this.delimiters,start);
	    // Two delimiters in a row give pos == start, so no empty token is recorded.
	    if( pos > -1 )
	    {
		// Add the token if it's more than the delimter
		if( pos > start )
		    positions.add(pos);

		// Return delimiters
		if( this.returnDelimiters )
		{
		    // The last entry in positions is now the delimiter's own offset, so the delimiter
		    // becomes a one-char token.
		    tokens.add(positions.getSize()-1);
		}

		// Offset start beyond delimiter
		start=pos+1;
	    }
	}
    }

    /**
     * Reset the position in the tokenizer
     */
    public void reset()
    {
	// Only rewinds reading; the parsed tokens stay.
	pos=0;
    }

    /**
     * Return true if there are more tokens to fetch. Used in conjunction with nextToken()
     * @return true if there are more tokens after the current one
     */
    public boolean hasMoreTokens()
    {
	return pos<tokens.getSize();
    }

    /**
     * Return the next token. This must be called after hasMoreTokens() to ensure that
     * there is more tokens to obtain.
     * @return the next token
     * @throws NoSuchElementException if there are no more tokens
     */
    public String nextToken()
    {
	int size=tokens.getSize();
	if( pos==size ) throw new NoSuchElementException("no more tokens");

	int po = tokens.getIndex(pos++);
	// The last start offset has no end entry, so that token runs to the end of the string.
	if( po+1 == positions.getSize() )
	    return string.substring(positions.getIndex(po));
	return string.substring(positions.getIndex(po),positions.getIndex(po+1));
    }

    /**
     * Return an Iterator for this tokenizer. Calling Iterator.remove() will throw a
     * UnsupportedOperationException as this method does not make sense for this class.
     */
    public Iterator iterator()
    {
	// Shares the read position with nextToken, so this iterator, the enumeration and direct calls
	// all advance the same cursor.
	return new Iterator()
	{
	    public boolean hasNext()
	    {
		return hasMoreTokens();
	    }

	    public Object next()
	    {
		return nextToken();
	    }

	    public void remove()
	    {
		throw new UnsupportedOperationException("Method remove() not supported");
	    }
	};
    }

    /**
     * Return an Enuemration for this tokenizer.
     */
    public Enumeration enumerator()
    {
	return new Enumeration()
	{
	    public boolean hasMoreElements()
	    {
		return hasMoreTokens();
	    }

	    public Object nextElement()
	    {
		return nextToken();
	    }
	};
    }
}
