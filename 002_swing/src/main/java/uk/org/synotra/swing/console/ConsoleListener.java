/*
 * Receives console change events on the Swing event thread.
 */
package uk.org.synotra.swing.console;

public interface ConsoleListener {

    void consoleEvent(ConsoleEvent event);
}
