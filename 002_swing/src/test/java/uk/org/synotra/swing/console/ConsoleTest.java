/*
 * Tests Console writing and its listener events, and ConsoleLogger together with ConsolePanel. The
 * first test writes to a 5 by 2 console and checks clamping, wrapping, scrolling, event
 * rectangles, and that listeners run on the event thread. The second logs at two levels and checks
 * that only the warning reaches the console and that the panel repaints.
 */
package uk.org.synotra.swing.console;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.org.synotra.swing.console.util.ConsoleLogger;

class ConsoleTest
{
    /**
     * Returns a row's characters as a string, trimmed so the padding of unwritten cells is
     * ignored.
     */
    static String row( Console c, int y )
    {
        return new String( c.getRow( y ) ).trim();
    }

    @Test
    void writingWrapsScrollsAndTellsListenersOnTheEventThread() throws Exception
    {
        Console console = new Console();
        console.setConsoleSize( 5, 2 );
        List<ConsoleEvent> events = new CopyOnWriteArrayList<>();
        boolean[] onEdt = { true };
        console.addConsoleListener( e -> {
            onEdt[0] &= SwingUtilities.isEventDispatchThread();
            events.add( e );
        } );
        // Column 7 on a 5 wide console lands at 4, and row -1 lands at 0, as the row read and the
        // event's x show. Coordinates are clamped, not rejected.
        console.setChar( 7, -1, 'x' );
        assertEquals( "x", row( console, 0 ) );
        // Listeners are called asynchronously, so the test waits for the event before reading it.
        assertTrue( await( () -> !events.isEmpty() ) );
        assertEquals( 4, events.get( 0 ).getX() );
        assertEquals( 1, events.get( 0 ).getW() );

        console.clear();
        // Seven characters wrap after abcde. writeLine puts hi after fg on row 1 and ends the
        // line, which scrolls both rows up one, so z lands on the emptied row 1.
        console.writeString( "abcdefg" );
        assertEquals( "abcde", row( console, 0 ) );
        assertEquals( "fg", row( console, 1 ) );
        console.writeLine( "hi" );
        console.writeString( "z" );
        assertEquals( "fghi", row( console, 0 ), "scrolled up a row" );
        assertEquals( "z", row( console, 1 ) );
        edt( () -> assertTrue( onEdt[0] ) );

        events.clear();
        // Two characters at 1, 0 give one event with x 1, y 0, width 2 and height 1. The check
        // runs inside edt, so the events queued before it have already been delivered.
        console.setChars( 1, 0, 'a', 'b' );
        edt( () -> assertEquals( List.of( 1, 0, 2, 1 ), List.of( events.get( 0 ).getX(), events.get( 0 ).getY(), events.get( 0 ).getW(), events.get( 0 ).getH() ) ) );
        // The move to row 9 leaves the cursor on the last of the two rows, and growing to four
        // rows keeps it there, so end is written on row 1.
        console.moveCursor( 0, 9 );
        console.setRowCount( 4 );
        console.writeString( "end" );
        assertEquals( "end", row( console, 1 ) );
        console.clear();
        assertEquals( "", row( console, 3 ) );
    }

    @Test
    void loggerWritesRecordsIntoItsConsoleAndThePanelRepaints() throws Exception
    {
        Console console = new Console();
        int[] repaints = { 0 };
        ConsolePanel panel = new ConsolePanel()
        {
            public void repaint()
            {
                repaints[0]++;
            }
        };
        panel.setConsole( console );
        java.util.logging.Logger log = java.util.logging.Logger.getLogger( "console.test" );
        log.setUseParentHandlers( false );
        // The handler is given WARNING, so the info record is dropped and the warning is written
        // as its level name, a colon and the message.
        log.addHandler( new ConsoleLogger( console, Level.WARNING ) );
        log.info( "all well" );
        log.warning( "low disk" );
        StringBuilder text = new StringBuilder();
        for( int y = 0; y < console.getRowCount(); y++ )
            text.append( row( console, y ) ).append( '\n' );
        assertTrue( text.indexOf( "WARNING: low disk" ) >= 0, text.toString() );
        assertFalse( text.indexOf( "all well" ) >= 0, text.toString() );
        assertTrue( await( () -> repaints[0] > 0 ) );
        // Painting after the console is set to null must not throw.
        panel.setConsole( null );
        panel.paint( new java.awt.image.BufferedImage( 10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB ).createGraphics() );
    }
}
