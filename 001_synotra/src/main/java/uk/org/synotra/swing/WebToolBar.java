/*
 * Puts browser controls for a WebBrowser into a toolbar: back, forward, reload, stop and print
 * buttons plus an address field. The constructor builds and adds the controls, then hands the
 * browser to setBrowser, which enables the controls and registers this toolbar as both hyperlink
 * and browser listener. Button and field actions call into whichever browser is current when they
 * fire. The browser's update events come back through browserUpdate to refresh the back and
 * forward buttons and the address text.
 */
package uk.org.synotra.swing;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This is a JToolBar that implements a set of browser functionality for a
 * WebBrowser
 */
public
		class WebToolBar
				extends JToolBar
				implements HyperlinkListener,WebBrowser.WebBrowserListener
{
	private WebBrowser
			browser;

	private JButton
			tb_back;
	private JButton
			tb_forward;
	private JButton
			tb_reload;
	private JTextField
			tf_url;
	private JButton
			tb_print;
	private JButton
			tb_stop;

	/**
	 * Default constructor
	 */
	public WebToolBar()
	{
		this( null );
	}

	/**
	 * Constructor for WebToolbar that is associated with a WebBrowser.
	 */
	public WebToolBar( WebBrowser _browser )
	{
		super();

		// Create components
		tb_back = new JButton();
		tb_back.setIcon( ImageLibrary.getImageIcon( "images/navigation/Back16.gif" ) );
		tb_forward = new JButton();
		tb_forward.setIcon( ImageLibrary.getImageIcon( "images/navigation/Forward16.gif" ) );
		tb_reload = new JButton();
		tb_reload.setIcon( ImageLibrary.getImageIcon( "images/general/Refresh16.gif" ) );
		tf_url = new JTextField();
		tb_print = new JButton();
		tb_print.setIcon( ImageLibrary.getImageIcon( "images/general/Print16.gif" ) );
		tb_stop = new JButton();
		tb_stop.setIcon( ImageLibrary.getImageIcon( "images/general/Stop16.gif" ) );

		// configure them
		Insets insets = new Insets( 2, 2, 2, 2 );
		tb_back.setMargin( insets );
		tb_forward.setMargin( insets );
		tb_reload.setMargin( insets );
		tb_print.setMargin( insets );
		tb_stop.setMargin( insets );

		// add them
		add( tb_back, null );
		add( tb_forward, null );
		add( tb_reload, null );
		add( tb_stop, null );
		add( tb_print, null );
		add( tf_url, null );

		// Must come after the controls exist, since setBrowser enables or disables them; with a
		// null browser every control starts disabled.
		setBrowser( _browser );

		// Add listeners
		tb_back.addActionListener(
						new java.awt.event.ActionListener()
		{
			// Each action reads the browser field when clicked, so it follows later setBrowser
			// calls.
			public void actionPerformed( ActionEvent ae )
			{
				browser.back();
			}
		} );

		tb_forward.addActionListener(
						new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				browser.forward();
			}
		} );

		tb_reload.addActionListener(
						new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				browser.reload();
			}
		} );

		tb_print.addActionListener(
						new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				browser.printDocument();
			}
		} );

		tf_url.addActionListener(
						new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				try
				{
					// Pressing Enter in the field parses its text; a malformed address shows an
					// error dialog and leaves the page and history unchanged.
					browser.display( new URL( tf_url.getText() ) );
				}
				catch( MalformedURLException e )
				{
					ExceptionDialog.show( e );
				}
			}
		} );
	}

	/**
	 * Hyperlink events from the WebBrowser we are listening on
	 */
	public void hyperlinkUpdate( HyperlinkEvent hle )
	{
		// Only clicks (ACTIVATED) navigate; entering or leaving a link does nothing. display adds
		// the link to the history.
		if( hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			URL url = hle.getURL();
			browser.display( url );
			tf_url.setText( url.toString() );
		}
	}

	/**
	 * Assigns a new WebBrowser to this ToolBar. You can pass in null to disable
	 * it.
	 */
	public void setBrowser( WebBrowser _browser )
	{
		// Detaching from the old browser first stops it sending events to this toolbar after the
		// switch.
		if( browser != null )
		{
			browser.removeHyperlinkListener( this );
			browser.removeWebBrowserListener( this );
		}

		browser = _browser;

		boolean b = browser != null;
		tb_back.setEnabled( b );
		tb_forward.setEnabled( b );
		tb_reload.setEnabled( b );
		tb_stop.setEnabled( b );
		tb_print.setEnabled( b );
		tf_url.setEditable( b );
		if( b )
		{
			browser.addHyperlinkListener( this );
			browser.addWebBrowserListener( this );
			// Syncs the controls at once with the new browser's history and current page.
			browserUpdate( browser );
		}
	}

	public WebBrowser getBrowser()
	{
		return browser;
	}

	public void browserUpdate( WebBrowser browser )
	{
		// For example, with three pages in history at index 1 both buttons are enabled; at index 0
		// only forward is.
		tb_back.setEnabled( browser.hasPast() );
		tb_forward.setEnabled( browser.hasFuture() );
		tf_url.setText( this.browser.getPageURL() );
	}
}
