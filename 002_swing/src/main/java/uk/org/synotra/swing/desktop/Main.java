/*
 * Starts a tray application: it puts an icon with a one-item popup menu into the system tray, then
 * closes the splash screen if one is shown. One listener serves both the Close menu item and the
 * tray icon. It exits only on the "close" command, and no command is set on the icon, so
 * activating the icon does not exit.
 */
package uk.org.synotra.swing.desktop;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SplashScreen;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

public class Main {

    public static void main( final String ... args )
            throws Exception
    {
        // The image is looked up relative to this class's package.
        final URL img = Main.class.getResource( "trayIcon.gif" );

        // SystemTray.getSystemTray throws UnsupportedOperationException where the platform has no
        // tray.
        final SystemTray tray = SystemTray.getSystemTray();
        final Image image = Toolkit.getDefaultToolkit().getImage( img );

        ActionListener listener = new ActionListener() {
            public void actionPerformed( final ActionEvent e ) {
                final String c = e.getActionCommand();
                if( "close".equals( c ))
                    System.exit( 0 );
            }
        };

        PopupMenu popup = new PopupMenu();
        MenuItem defaultItem = new MenuItem( "Close" );
        defaultItem.addActionListener( listener );
        defaultItem.setActionCommand( "close" );
        popup.add( defaultItem );

        final TrayIcon trayIcon = new TrayIcon( image, "Tray Demo", popup );

        trayIcon.addActionListener( listener );

        try
        {
            tray.add( trayIcon );
        } catch( final AWTException e )
        {
            // A failure to add the icon is printed, and startup goes on without it.
            System.err.println( e );
        }

        // getSplashScreen returns null when no splash was shown, hence the check.
        final SplashScreen splashScreen = SplashScreen.getSplashScreen();
        if( splashScreen != null )
            splashScreen.close();
    }

    public Main()
    {
    }

}
