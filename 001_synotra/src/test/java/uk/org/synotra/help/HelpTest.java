/*
 * Drives the help window's web browser and its toolbar on the Swing event thread. The test follows
 * links, goes back and forward, opens a typed file URL and reloads it, and checks the page shown
 * after each step. Pages load in the background, so each check polls with await until the expected
 * value appears or time runs out.
 */
package uk.org.synotra.help;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.org.synotra.swing.WebBrowser;
import uk.org.synotra.swing.WebToolBar;

class HelpTest
{
    /**
     * Both fields are set inside run on the event thread and read by the test thread after
     * invokeAndWait returns.
     */
    WebBrowser browser;
    WebToolBar bar;

    void run( Runnable r ) throws Exception
    {
        // invokeAndWait blocks until r has finished on the event thread, so anything r sets is
        // ready when this returns.
        SwingUtilities.invokeAndWait( r );
    }

    /** Pages load in the background, so what the browser shows is awaited */
    static void await( String expected, Supplier<String> actual ) throws Exception
    {
        // Polls up to 50 times, 100 ms apart, about five seconds in all; the final assertEquals
        // then reports the last value seen if it never matched.
        for( int i = 0; i < 50 && !expected.equals( actual.get() ); i++ )
            Thread.sleep( 100 );
        assertEquals( expected, actual.get() );
    }

    void shows( URL page ) throws Exception
    {
        await( page.toString(), browser::getPageURL );
    }

    @Test
    void browsesLinksHistoryReloadAndTypedUrls( @TempDir File dir ) throws Exception
    {
        URL index = Help.class.getResource( "index.html" );
        URL tools = new URL( index, "tools.html" );
        File page = new File( dir, "page.txt" );
        Files.writeString( page.toPath(), "first" );
        run( () -> {
            Help help = new Help( index );
            // The toolbar is taken as the second component of the content pane, and the browser is
            // taken from it.
            bar = (WebToolBar) help.getContentPane().getComponent( 1 );
            browser = bar.getBrowser();
        } );
        // Components are picked from the toolbar by position: 0, 1 and 2 are cast to buttons and
        // used as back, forward and reload, and 5 is cast to a text field and used as the URL
        // field.
        JButton back = (JButton) bar.getComponent( 0 ), forward = (JButton) bar.getComponent( 1 );
        JButton reload = (JButton) bar.getComponent( 2 );
        JTextField url = (JTextField) bar.getComponent( 5 );
        await( index.toString(), url::getText );

        // An ACTIVATED hyperlink event stands for the user clicking a link to tools.html.
        run( () -> bar.hyperlinkUpdate( new HyperlinkEvent( browser, HyperlinkEvent.EventType.ACTIVATED, tools ) ) );
        shows( tools );
        assertTrue( back.isEnabled() );
        run( back::doClick );
        shows( index );
        await( index.toString(), url::getText );
        assertTrue( forward.isEnabled() );
        run( forward::doClick );
        shows( tools );

        run( () -> {
            url.setText( page.toURI().toString() );
            url.postActionEvent();
        } );
        await( "first", browser::getText );
        // The file is rewritten after it is first shown, so "second" can only appear if reload
        // reads the file again.
        Files.writeString( page.toPath(), "second" );
        run( reload::doClick );
        await( "second", browser::getText );
        run( back::doClick );
        shows( tools );
        // Following a link from tools back to index and then pressing back must return to tools.
        run( () -> bar.hyperlinkUpdate( new HyperlinkEvent( browser, HyperlinkEvent.EventType.ACTIVATED, index ) ) );
        shows( index );
        run( back::doClick );
        shows( tools );
    }
}
