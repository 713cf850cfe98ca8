/*
 * Holds a grid of characters, 80 columns by 24 rows at first, with blank rows and a write cursor.
 * Text is written at given cells or at the cursor; writes wrap onto the next row and scroll the
 * grid up when they pass the last row. Every change posts an event holding the changed rectangle
 * to the listeners on the Swing event thread. A reentrant read/write lock guards the grid, the
 * cursor and the listener set, so the cursor methods can hold the write lock while they call the
 * cell writers.
 */
package uk.org.synotra.swing.console;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class Console
        implements Serializable {

    private static Logger logger = Logger.getLogger(Console.class.getName());
    private int rowCount = 24;
    private int colCount = 80;
    private char[][] buffer;
    private ReadWriteLock lock;
    private Set<ConsoleListener> listeners;
    /**
     * Snapshot of the listener set handed to each event; cleared on add or remove and rebuilt on
     * the next event.
     */
    private transient ConsoleListener[] listenerCache;
    private int cx = 0;
    private int cy = 0;

    public Console() {
        lock = new ReentrantReadWriteLock();
        setConsoleSize(colCount, rowCount);
    }

    public void clear() {
        lock.writeLock().lock();
        try {
            for (int y = 0; y < rowCount; y++) {
                Arrays.fill(buffer[y], ' ');
            }
            cy = 0;
            cx = 0;
            fireEvent(new ConsoleEventImpl(ConsoleEventType.CONTENT_CHANGED, 0, 0, colCount, rowCount));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Coordinates are clamped into the grid first: on 80 columns, x=-3 and w=10 become x=0 and
     * w=10, while x=75 and w=10 become w=5. The event reports the clamped rectangle.
     */
    public void clear(int x, int y, int w, int h) {
        // Constrain the area
        x = Math.max(0, Math.min(x, colCount - 1));
        y = Math.max(0, Math.min(y, rowCount - 1));
        w = Math.max(0, Math.min(w, colCount - x));
        h = Math.max(0, Math.min(h, rowCount - y));
        int r = Math.max(0, Math.min(x + w, colCount));

        lock.writeLock().lock();
        try {
            int row = y;
            int n = h;
            while (n > 0) {
                Arrays.fill(buffer[row], x, r, ' ');
                row++;
                n--;
            }
            fireEvent(new ConsoleEventImpl(ConsoleEventType.CONTENT_CHANGED, x, y, w, h));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The old and new grids share their top-left area. Going from 80x24 to 100x10 copies 80
     * characters of rows 0 to 9, pads columns 80 to 99 with spaces and drops rows 10 to 23. On the
     * first call buffer is null, so every row starts blank.
     */
    public void setConsoleSize(int w, int h) {
        lock.writeLock().lock();
        try {

            char[][] newBuffer = new char[h][];

            if (buffer == null) {
                for (int y = 0; y < h; y++) {
                    char[] c = new char[w];
                    Arrays.fill(c, ' ');
                    newBuffer[y] = c;
                }
            } else {
                int ey = Math.min(rowCount, h);
                int ex = Math.min(colCount, w);
                boolean pad = ex < w;
                for (int y = 0; y < ey; y++) {
                    newBuffer[y] = new char[w];
                    System.arraycopy(buffer[y], 0, newBuffer[y], 0, ex);

                    // Pad with spaces
                    if (pad) {
                        Arrays.fill(newBuffer[y], ex, w, ' ');
                    }
                }
                // New rows below the old ones are blank
                for (int y = ey; y < h; y++) {
                    newBuffer[y] = new char[w];
                    Arrays.fill(newBuffer[y], ' ');
                }
            }
            buffer = newBuffer;
            rowCount = h;
            colCount = w;
            fireEvent(new ConsoleEventImpl(ConsoleEventType.DIMENSION_CHANGED, 0, 0, w, h));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Listeners keep the order they were added in, and adding one twice has no effect, so the
     * cache stays valid.
     */
    public void addConsoleListener(ConsoleListener listener) {
        lock.writeLock().lock();
        try {
            // Create the set lazily on first use
            if (listeners == null) {
                listeners = new LinkedHashSet<>();
            }
            if (listeners.add(listener)) {
                listenerCache = null;
            }
        } finally {
            lock.writeLock().unlock();
        }

    }

    public void removeConsoleListener(ConsoleListener listener) {
        lock.writeLock().lock();
        try {
            if (listeners == null || listeners.remove(listener)) {
                listenerCache = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public char[] getRow(int row) {
        return getRow(row, null);
    }

    /**
     * The row must lie in 0 to rowCount-1. The caller's array is reused only when its length
     * matches the column count, so callers can pass back the returned array to avoid allocating.
     */
    public char[] getRow(int row, char[] c) {
        lock.readLock().lock();
        try {
            if (c == null || c.length != colCount) {
                c = new char[colCount];
            }

            System.arraycopy(buffer[row], 0, c, 0, colCount);
            return c;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Listeners are called later on the event thread, so they read the grid as it is then, not as
     * it was when the event was made. The write-lock holders that call this may take the read lock
     * because the lock allows it.
     */
    protected void fireEvent(ConsoleEvent event) {
        // Acquire the readlock to access listeners, and we don't change it here
        lock.readLock().lock();
        try {
            // If no listeners then do nothing
            if (listeners == null) {
                return;
            }

            // Lazy fill in cache for the listeners
            if (listenerCache == null) {
                // The array size comes from the set, so the snapshot holds every listener at this
                // moment.
                listenerCache = listeners.toArray(new ConsoleListener[listeners.size()]);
            }

            SwingUtilities.invokeLater(new EventHandler(listenerCache, event));
        } finally {
            lock.readLock().unlock();
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        setConsoleSize(colCount, rowCount);
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        setConsoleSize(colCount, rowCount);
    }

    /**
     * Out-of-range coordinates land on the nearest edge cell: setChar(100, -5, 'x') on 80x24
     * writes column 79, row 0. The event is fired after the lock is released.
     */
    public void setChar(int x, int y, char c) {
        ConsoleEventImpl evt = new ConsoleEventImpl(ConsoleEventType.CONTENT_CHANGED);

        lock.writeLock().lock();
        try {
            int row = Math.max(0, Math.min(rowCount - 1, y));
            int col = Math.max(0, Math.min(colCount - 1, x));

            buffer[row][col] = c;
            evt.setLocation(col, row);
        } finally {
            lock.writeLock().unlock();
        }
        fireEvent(evt);
    }

    /**
     * Writes from (x, y) across rows and returns where writing stopped. On 80 columns, x=78 with 5
     * chars writes 2 on the row, wraps and writes 3 more. It returns column 3 of the next row and
     * reports an area 80 wide and 2 high. Filling a row exactly also moves to column 0 of the next
     * row.
     */
    public CursorPos setChars(int x, int y, char... chars) {
        ConsoleEventImpl evt = new ConsoleEventImpl(ConsoleEventType.CONTENT_CHANGED);

        lock.writeLock().lock();
        try {
            int row = Math.max(0, Math.min(rowCount - 1, y));
            // The column may equal colCount, which leaves no room, so the first pass wraps at
            // once.
            int col = Math.max(0, Math.min(colCount, x));
            // The modified area: columns mx up to mc, not included, on rows my to mr
            int mx = col;
            int my = row;
            int mr = row;
            int mc = col;

            int s = chars.length;
            int p = 0;
            while (s > 0) {
                // The avilable size on this row
                int avail = colCount - col;

                // If we can fit the remaining chars into this row, copy them and finish
                if (s < avail) {
                    System.arraycopy(chars, p, buffer[row], col, s);
                    col += s;
                    mc = Math.max(mc, col);
                    p += s;
                    s = 0;
                } else {
                    // Fill to the end of the row
                    System.arraycopy(chars, p, buffer[row], col, avail);
                    col += avail;

                    // Start a new row
                    col = 0;

                    // Update the modified area
                    mx = 0;
                    mc = colCount;

                    row++;
                    mr++;

                    // If we are off the end of the console, shift each row up and
                    // stay on the last row
                    if (row >= rowCount) {
                        // Wrapping past the last row scrolls the grid up one row. Each scroll
                        // fires its own full-grid event. Empty input changes nothing and reports
                        // an area of width zero.
                        scrollBufferVertically(1);
                        row = rowCount - 1;
                        my = Math.max(0, my - 1);
                        mr = Math.min(mr, rowCount - 1);
                    }

                    // Reduce the number of elements to copy
                    p += avail;
                    s -= avail;
                }
            }
            evt.setLocation(mx, my);
            evt.setSize(mc - mx, mr - my + 1);
            fireEvent(evt);
            return new CursorPos(col, row);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The cursor moves one cell after the write and wraps to the next row at the right edge,
     * scrolling past the last row.
     */
    public void writeChar(char c) {
        lock.writeLock().lock();
        try {
            setChar(cx, cy, c);
            moveCursor(1, 0);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The cursor takes the position that setChars returns, so wrapping and scrolling inside that
     * call carry over to later writes.
     */
    public void writeChars(char... c) {
        lock.writeLock().lock();
        try {
            CursorPos pos = setChars(cx, cy, c);
            cx = pos.getX();
            cy = pos.getY();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The column wraps in whole rows: with 80 columns, cx=79 and dx=2 give cx=1 on the next row. A
     * row past either edge scrolls the grid by the overshoot and pins the cursor to that edge.
     */
    public void moveCursor(int dx, int dy) {
        lock.writeLock().lock();
        try {
            // Move to new position
            cx += dx;
            cy += dy;

            // Wrap lines
            while (cx < 0) {
                cy--;
                cx += colCount;
            }
            while (cx >= colCount) {
                cy++;
                cx -= colCount;
            }

            // Handle scrolling
            if (cy < 0) {
                scrollBufferVertically(cy);
                cy = 0;
            }
            if (cy >= rowCount) {
                scrollBufferVertically(cy - rowCount + 1);
                cy = rowCount - 1;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void writeLine(String s) {
        lock.writeLock().lock();
        try {
            writeString(s);
            newLine();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void writeString(String s) {
        writeChars(s.toCharArray());
    }

    /**
     * The column is reset before the move, so the cursor lands at the start of the next row and
     * may scroll the grid.
     */
    public void newLine() {
        lock.writeLock().lock();
        try {
            cx = 0;
            moveCursor(0, 1);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * A positive dy moves each row dy places toward row 0 and blanks the bottom dy rows; a
     * negative dy moves rows toward the bottom and blanks the top. Row arrays are moved, not
     * copied. With 24 rows, dy=1 moves rows 1 to 23 up into 0 to 22 and puts a new blank row at
     * 23. A dy of zero changes nothing and fires no event.
     */
    public void scrollBufferVertically(int dy) {

        lock.writeLock().lock();
        try {
            // Scrolling by the row count or more blanks every row
            dy = Math.max(-rowCount, Math.min(rowCount, dy));

            // Down
            if (dy > 0) {
                int ty = rowCount - dy;
                for (int y = 0; y < ty; y++) {
                    buffer[y] = buffer[y + dy];
                }
                while (ty < rowCount) {

                    char[] c = new char[colCount];
                    Arrays.fill(c, ' ');

                    buffer[ty++] = c;
                }
            } else if (dy < 0) {
                // Up
                int by = -dy;
                for (int y = rowCount - 1; y >= by; y--) {
                    buffer[y] = buffer[y + dy];
                }
                while (by > 0) {

                    char[] c = new char[colCount];
                    Arrays.fill(c, ' ');

                    buffer[--by] = c;
                }
            }
            if (dy != 0) {
                fireEvent(new ConsoleEventImpl(ConsoleEventType.CONTENT_CHANGED, 0, 0, colCount, rowCount));
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Column and row at which a setChars call stopped writing.
     */
    public class CursorPos {

        private int x;
        private int y;

        public CursorPos(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    /**
     * Carries one event and a listener snapshot to the event thread. An exception from one
     * listener is logged, and the remaining listeners still run.
     */
    private class EventHandler
            implements Runnable {

        private ConsoleListener[] destinations;
        private ConsoleEvent event;

        public EventHandler(ConsoleListener[] destinations, ConsoleEvent event) {
            this.destinations = destinations;
            this.event = event;
        }

        @Override
        public void run() {
            for (ConsoleListener listener : destinations) {
                try {
                    listener.consoleEvent(event);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception during event processing", e);
                }
            }
        }
    }
}
