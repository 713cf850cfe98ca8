package uk.org.synotra.swing;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

import uk.org.synotra.swing.util.DocumentPrinter;

/**
 * This is a subclass of JEditorPane that enhances its abilities to work as a web
 * browser, rather than just a viewer.
 */
public
		class WebBrowser
				extends JEditorPane
{
	/**
	 * URLs of successfully displayed pages, in the order display was called. historyIndex is the
	 * current entry.
	 */
	private List
			history = new ArrayList();

	private int
			historyIndex = 0;

	private List
			listeners = new ArrayList();

	/**
	 * Interface used for objects wishing to be informed of the backing browser's
	 * state change.
	 */
	public interface
			WebBrowserListener
	{
		/**
		 * Method called when the browser updates. This can be:
		 * <ul> <li>page loading</li>
		 * <li>page loaded</li>
		 * <li>page changed (back, forward etc)</li>
		 * @param browser The Browser that has changed
		 */
		public void browserUpdate( WebBrowser browser );
	}

	/**
	 * Constructor for WebBrowser
	 */
	public WebBrowser()
	{
		super();
		setEditable( false );
		// HTML pages load in the background, so listeners are told again once the page is shown
		addPropertyChangeListener( "page", e -> fireWebBrowserListeners() );
	}

	/**
	 * Constructor for WebBrowser that sets the default page as the URL passed in.
	 */
	public WebBrowser( URL url )
	{
		this();
		display( url );
	}

	/**
	 * Goes to the previous page
	 */
	public URL back()
	{
		// Clamps at the first entry. With an empty history, get(0) throws
		// IndexOutOfBoundsException.
		historyIndex--;
		if( historyIndex < 0 )
		{
			historyIndex = 0;
		}

		// Moving through history never adds entries, and the index stays moved even if the page
		// fails to load.
		return displayPage( (URL) history.get( historyIndex ) );
	}

	/**
	 * Goes to the next page
	 */
	public URL forward()
	{
		// Clamps at the last entry. With an empty history the index becomes -1 and get throws.
		historyIndex++;
		if( historyIndex >= history.size() )
		{
			historyIndex = history.size() - 1;
		}

		return displayPage( (URL) history.get( historyIndex ) );
	}

	/**
	 * Can go back in history?
	 */
	public boolean hasPast()
	{
		return historyIndex>0;
	}

	/**
	 * Can go forward in history?
	 */
	public boolean hasFuture()
	{
		return historyIndex<history.size()-1;
	}

	/**
	 * Display a new page. This page gets added to the history.
	 */
	public void display( URL url )
	{
		// Only pages that loaded are recorded. Entries after the current index are dropped, the new
		// URL is appended at the end, and the index jumps there.
		if( displayPage( url )!=null )
		{
			while( history.size() > historyIndex + 1 )
				history.remove( history.size() - 1 );
			history.add( url );
			historyIndex = history.size() - 1;

			fireWebBrowserListeners();
		}
	}

	/**
	 * Reads the current page again. The history is left as it is.
	 */
	public void reload()
	{
		URL url = getPage();
		if( url != null )
		{
			// setPage only loads a page other than the one shown, so the shown one is forgotten first
			getDocument().putProperty( Document.StreamDescriptionProperty, null );
			displayPage( url );
		}
	}

	/**
	 * Display a new page. This does not add the page to the history
	 */
	private URL displayPage( URL url )
	{
		try
		{
			setPage( url );
			// This fires before display updates the history, so listeners see the old index.
			// display fires again afterwards.
			fireWebBrowserListeners();
			return url;
		}
		catch( IOException e )
		{
			// Load failures are shown to the user, and null tells display not to record the page.
			ExceptionDialog.show( e );
			return null;
		}
	}

	public String getPageURL()
	{
		URL url = super.getPage();
		if( url == null )
			return "";
		else
			return url.toString();
	}

	public String getTitle()
	{
		return (String) getDocument().getProperty( "title" );
	}

	public void printDocument()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable( new DocumentPrinter( this ) );
		if( job.printDialog() )
		{
			try
			{
				job.print();
			}
			catch( PrinterException e )
			{
				ExceptionDialog.show( e );
			}
		}
	}

	public void addWebBrowserListener( WebBrowserListener listener )
	{
		// Duplicates are ignored, so each listener is notified once per fire.
		if( !listeners.contains( listener ) )
			listeners.add( listener );
	}

	public void removeWebBrowserListener( WebBrowserListener listener )
	{
		if( listeners.contains( listener ) )
			listeners.remove( listener );
	}

	public void fireWebBrowserListeners()
	{
    System.out.println( "fire: "+historyIndex+" "+history.size() );
		Iterator it = listeners.iterator();
		while( it.hasNext() )
		{
			WebBrowserListener listener = (WebBrowserListener) it.next();
			listener.browserUpdate( this );
		}
	}
}
