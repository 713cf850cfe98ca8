package uk.org.synotra.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Simple splash screen for applications.
 */
public class
		SplashScreen
{
	/**
	 * The instance most recently passed through init. The static hideSplash and toFront act only
	 * on this instance, and hideSplash resets it to null.
	 */
	protected static SplashScreen
		ACTIVE;

	/**
	 * The window hosting the splash screen.
	 */
	protected JWindow
		window;

	/**
	 * A progress bar to indicate we are loading
	 */
	protected JProgressBar
		pb;

	/**
	 * Timer used to hide the splash screen after a delay.
	 */
	protected Timer
		timer;

	/**
	 * Returns the active instance of SplashScreen
	 */
	public static SplashScreen getInstance()
	{
		return ACTIVE;
	}

	/**
	 * Constructor for SplashScreen without a progress bar.
	 */
	public SplashScreen()
	{
		this( false );
	}

	/**
	 * Constructor for SplashScreen with a progress bar optionally displayed underneath.
	 */
	public SplashScreen( boolean use_progress )
	{
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );
		panel.add( "Center", new JLabel( ImageLibrary.getImageIcon( "images/synotra/splash.gif" ) ) );
		if( use_progress )
		{
			pb = new JProgressBar();
			panel.add( "South", pb );
		}

		init( panel );
	}

	/**
	 * Constructor for SplashScreen. This variant allows you to specify a custom component
	 */
	public SplashScreen( Component component )
	{
		init( component );
	}

	/**
	 * Does nothing when built without a progress bar or with a custom component.
	 */
	public void setProgress( int i )
	{
		if( pb != null )
			pb.setValue( i );
	}

	public void setMaximum( int i )
	{
		if( pb != null )
			pb.setMaximum( i );
	}

	private void init( Component component )
	{
		// Registered before the window is built. Constructing a second splash replaces the first
		// here, so hideSplash then closes only the newer one.
		ACTIVE = this;

		// Create the window and the component
		window = new JWindow();
		window.getContentPane().add( component );

		// Add the mouse click feature to close
		window.addMouseListener( new MouseAdapter()
		{
			// Clicking calls the static hideSplash, which closes whichever splash is ACTIVE.
			public void mousePressed( MouseEvent me )
							{
								hideSplash();
							}
		} );

		// Size everything
		window.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = window.getSize().width;
		int h = window.getSize().height;
		// Centres the window on screen. For example, a 1024 wide screen and a 400 wide window give
		// x = 312. The value is negative if the window is larger than the screen.
		int x = ( screenSize.width - w ) >> 1;
		int y = ( screenSize.height - h ) >> 1;

		window.setBounds( x, y, w, h );
	}

	public void showSplash( int duration )
	{
		window.setVisible( true );

		// Create timer to hide the splash after the duration
		timer = new Timer(
						duration,
						new ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				hideSplash();
			}
		} );
		timer.start();
	}

	public boolean isVisible()
	{
		return window.isVisible();
	}

	public static void hideSplash()
	{
		SplashScreen splash = getInstance();
		if( splash != null )
		{
			splash.window.setVisible( false );
			splash.window.dispose();
			// The timer is only present once showSplash has run. Stopping it keeps a repeating
			// Swing Timer from calling hideSplash again.
			if( splash.timer != null )
				splash.timer.stop();
			ACTIVE = null;
		}
	}

	public static void toFront()
	{
		SplashScreen splash = getInstance();
		if( splash != null )
			splash.window.toFront();
	}
}
