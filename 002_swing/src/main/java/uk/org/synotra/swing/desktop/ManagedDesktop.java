/*
 * A panel holding a JDesktopPane, with a Window menu that arranges, cycles, closes and brings
 * forward the internal frames it manages. add and remove keep three things in step under a write
 * lock: the desktop pane, the frames list in insertion order, and one menu item per frame kept in
 * frameMenuMap. A frame's item sits at finalMenuIndex plus the frame's index in the list. Menu
 * actions take a copy of the list under the read lock and work on that copy.
 */
package uk.org.synotra.swing.desktop;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import uk.org.synotra.util.StringUtils;

public class ManagedDesktop extends javax.swing.JPanel {

    public static enum WindowMode {
        NORMAL, MAXIMISED
    }

    private enum MenuId {
        TILE_VERTICAL, TILE_HORIZONTAL, CASCADE_WINDOWS, CLOSE_WINDOW,
        NEXT_WINDOW, PREVIOUS_WINDOW, MINIMISE_WINDOWS, MAXIMISE_WINDOWS, 
        SHOW_WINDOW
    };
    
    private final static String sId = MenuId.SHOW_WINDOW.toString();
    
    private ResourceBundle resources;

    /**
     * Held for writing while add and remove change frames, frameMenuMap and the menu, and for
     * reading while a menu action copies frames.
     */
    private ReadWriteLock lock;

    private JMenu windowMenu;

    private JMenuItem closeMenu;

    private JMenuItem cascadeMenu;

    private JMenuItem tileVerticalMenu;

    private JMenuItem tileHorizontalMenu;

    private JMenuItem nextWindowMenu;

    private JMenuItem prevWindowMenu;

    /**
     * The number of fixed menu items, separators included: three arrange items, a separator, next,
     * previous, close and another separator give 8. The first frame's item therefore goes at
     * position 8.
     */
    private int finalMenuIndex;

    private WindowMode windowMode = ManagedDesktop.WindowMode.MAXIMISED;
    private JInternalFrame activeFrame;
    private List<JInternalFrame> frames;
    private Map<JInternalFrame, JMenuItem> frameMenuMap;

    /**
     * Creates new form ManagedDesktop
     */
    public ManagedDesktop() {
        initComponents();

        lock = new ReentrantReadWriteLock();
        frames = new ArrayList<>();
        frameMenuMap = new HashMap<>();

        // Must be loaded before initMenu, which reads every menu title from it. A missing bundle
        // or key throws MissingResourceException.
        resources = ResourceBundle.getBundle("uk.org.synotra.swing.desktop/ManagedDesktopResources");

        initMenu();
    }

    private void initMenu() {
        windowMenu = new JMenu(resources.getString("title"));

        cascadeMenu = createMenu(windowMenu, MenuId.CASCADE_WINDOWS);

        tileVerticalMenu = createMenu(windowMenu, MenuId.TILE_VERTICAL);
        tileHorizontalMenu = createMenu(windowMenu, MenuId.TILE_HORIZONTAL);

        windowMenu.addSeparator();

        nextWindowMenu = createMenu(windowMenu, MenuId.NEXT_WINDOW);
        prevWindowMenu = createMenu(windowMenu, MenuId.PREVIOUS_WINDOW);
        closeMenu = createMenu(windowMenu, MenuId.CLOSE_WINDOW);

        windowMenu.addSeparator();

        finalMenuIndex = windowMenu.getItemCount();


    }

    private JMenuItem createMenu(final JMenu menu, final MenuId id) {
        return createMenu(menu, id, resources.getString(id.toString()));
    }

    private JMenuItem createMenu(final JMenu menu, final MenuId id, String title) {
        // A frame whose title StringUtils reports as empty is listed under the "untitled" resource
        // text.
        if (StringUtils.isStringEmpty(title)) {
            title = resources.getString("untitled");
        }
        JMenuItem item = new JMenuItem(title);
        item.setActionCommand(id.toString());
        // The lambda captures the item itself, so a SHOW_WINDOW action can find its frame by item
        // identity.
        item.addActionListener(e -> menuSelected(id, item));
        // add passes a null menu and places the item itself at a computed position.
        if( menu!=null)
            menu.add( item );
        return item;
    }

    /**
     * Does what the Window menu item names: arranges the frames, brings the next, previous or its
     * own frame forward, or closes the selected frame.
     */
    private void menuSelected(final MenuId id, final JMenuItem item) {
        List<JInternalFrame> all;
        lock.readLock().lock();
        try {
            all = new ArrayList<>(frames);
        } finally {
            lock.readLock().unlock();
        }
        JInternalFrame selected = desktopPane.getSelectedFrame();
        // index is -1 when no frame is selected or the selected frame is not managed here.
        int index = all.indexOf(selected);
        int n = all.size();
        int w = desktopPane.getWidth();
        int h = desktopPane.getHeight();
        switch (id) {
            case CASCADE_WINDOWS:
                for (int i = 0; i < n; i++) {
                    // Each frame is shifted 24 pixels down and right and sized to two thirds of
                    // the pane, so the third frame (i = 2) sits at 48,48.
                    arrange(all.get(i), i * 24, i * 24, w * 2 / 3, h * 2 / 3);
                }
                break;
            case TILE_VERTICAL:
                for (int i = 0; i < n; i++) {
                    // With w = 900 and n = 3, the columns start at 0, 300 and 600 and are 300
                    // wide. When n is 0 the loop never runs, so there is no division by zero.
                    arrange(all.get(i), i * w / n, 0, w / n, h);
                }
                break;
            case TILE_HORIZONTAL:
                for (int i = 0; i < n; i++) {
                    // Integer division can leave up to n - 1 pixels unused at the bottom.
                    arrange(all.get(i), 0, i * h / n, w, h / n);
                }
                break;
            case NEXT_WINDOW:
            case PREVIOUS_WINDOW:
                if (n > 0) {
                    // Adding n - 1 modulo n steps back one place: with n = 4 and index 0, (0 + 3)
                    // % 4 gives 3, the last frame. With no selected frame the first one is shown.
                    int step = id == MenuId.NEXT_WINDOW ? 1 : n - 1;
                    show(all.get(index < 0 ? 0 : (index + step) % n));
                }
                break;
            case CLOSE_WINDOW:
                if (selected != null) {
                    // remove also drops the frame's menu item before the frame is disposed.
                    remove(selected);
                    selected.dispose();
                }
                break;
            case SHOW_WINDOW:
                for (Map.Entry<JInternalFrame, JMenuItem> e : frameMenuMap.entrySet()) {
                    if (e.getValue() == item) {
                        show(e.getKey());
                    }
                }
                break;
        }
    }

    /**
     * Clears the maximized and iconified states first so the new bounds apply to a normal frame. A
     * vetoed change is ignored.
     */
    private void arrange(final JInternalFrame frame, int x, int y, int w, int h) {
        try {
            frame.setMaximum(false);
            frame.setIcon(false);
        } catch (PropertyVetoException ex) {
        }
        frame.setBounds(x, y, w, h);
    }

    /**
     * A vetoed de-iconify or selection is ignored, but the frame is still moved to the front.
     */
    private void show(final JInternalFrame frame) {
        try {
            frame.setIcon(false);
            frame.setSelected(true);
        } catch (PropertyVetoException ex) {
        }
        frame.moveToFront();
    }

    /**
     * Returns the menu to display in the menubar
     *
     * @return
     */
    public JMenuItem getWindowMenu() {
        return windowMenu;
    }

    /**
     * Add a new frame
     *
     * @param frame
     */
    public void add(final JInternalFrame frame) {
        lock.writeLock().lock();
        try {
            desktopPane.add(frame);
            try {
                switch (windowMode) {
                    case MAXIMISED:
                        // Only MAXIMISED changes the frame; in NORMAL mode it keeps its own
                        // bounds. A veto leaves it unmaximized but still added.
                        frame.setMaximum(true);
                        break;
                }
            } catch (PropertyVetoException ex) {

            }
            final JMenuItem menuItem = createMenu(null, MenuId.SHOW_WINDOW, frame.getTitle());
            // The position is taken before the frame is appended, so the new item goes after the
            // existing frame items, in list order.
            windowMenu.add(menuItem, this.finalMenuIndex + this.frames.size());

            frames.add(frame);
            frameMenuMap.put(frame, menuItem);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Remove a frame
     *
     * @param frame
     */
    public void remove(final JInternalFrame frame) {
        lock.writeLock().lock();
        try {
            desktopPane.remove(frame);
            final JMenuItem menuItem = frameMenuMap.remove(frame);
            if (menuItem != null) {
                // The index is read before frames.remove, since it gives the item's menu position.
                // A frame that was never added has no map entry and leaves the menu untouched.
                final int index = frames.indexOf(frame);
                windowMenu.remove(finalMenuIndex + index);
            }

            frames.remove(frame);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Get the current mode in which windows are displayed
     *
     * @return
     */
    public WindowMode getWindowMode() {
        return windowMode;
    }

    /**
     * Set the mode in which newly added windows are displayed.
     *
     * @param windowMode
     */
    public void setWindowMode(final WindowMode windowMode) {
        // Only frames added later are affected; frames already shown keep their state.
        this.windowMode = windowMode;
    }

    private void initComponents() {

        desktopPane = new javax.swing.JDesktopPane();

        // The desktop pane fills the panel, with a preferred size of 430 by 329 and no upper
        // limit.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(desktopPane, javax.swing.GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(desktopPane, javax.swing.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
        );
    }

    private javax.swing.JDesktopPane desktopPane;
}
