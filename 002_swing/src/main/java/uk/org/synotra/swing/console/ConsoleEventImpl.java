/*
 * Records one console event: its type and the rectangle of cells it covers, given as a corner x, y
 * plus a width and height.
 */
package uk.org.synotra.swing.console;

/**
 * A console event of a type, covering a rectangle of cells. Without a size it covers one cell.
 */
public class ConsoleEventImpl implements ConsoleEvent {

    private final ConsoleEventType type;
    private int x;
    private int y;
    /**
     * Width and height start at 1, so an event built with only a type covers the single cell at x,
     * y, which is 0, 0 until setLocation is called.
     */
    private int w = 1;
    private int h = 1;

    public ConsoleEventImpl(ConsoleEventType type) {
        this.type = type;
    }

    /**
     * The size is set after the location, so each field takes the given value; nothing checks that
     * w or h are positive.
     */
    public ConsoleEventImpl(ConsoleEventType type, int x, int y, int w, int h) {
        this(type);
        setLocation(x, y);
        setSize(w, h);
    }

    public ConsoleEventType getType() {
        return type;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int w, int h) {
        this.w = w;
        this.h = h;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getW() {
        return w;
    }

    @Override
    public int getH() {
        return h;
    }
}
