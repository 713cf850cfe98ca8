/*
 * Whether cell contents changed or the grid was resized.
 */
package uk.org.synotra.swing.console;

public enum ConsoleEventType {

    CONTENT_CHANGED,
    DIMENSION_CHANGED;
}
