/*
 * The rectangle of cells, in columns and rows, that a change touched.
 */
package uk.org.synotra.swing.console;

public interface ConsoleEvent {

    int getX();

    int getY();

    int getW();

    int getH();
}
