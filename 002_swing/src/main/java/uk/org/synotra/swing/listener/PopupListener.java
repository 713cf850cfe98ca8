package uk.org.synotra.swing.listener;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

/**
 * Class that is able to detect a popup mouse event, move the current selection to the location and display it.
 * <p/>
 * Popup menu's are not the only thing that can be added to a list and it's sibling's (JList, JTree), however in Swing,
 * there's no real convention involved, so many components, all based on a common parent class (JComponent) all contain
 * two methods that do exactly the same thing. This class brings them all together
 */
public final class PopupListener
        extends MouseAdapter
{

    private JPopupMenu menu;
    /**
     * Copy of the last event that opened the menu, kept for menu actions to read through
     * getLastEvent.
     */
    private MouseEvent evt;
    private boolean selectOnPopup;

    public PopupListener(JPopupMenu aMenu)
    {
        // Defaults to leaving the current selection alone when the menu opens.
        this(aMenu, false);
    }

    public PopupListener(JPopupMenu aMenu, boolean selectOnPopup)
    {
        menu = aMenu;
        this.selectOnPopup = selectOnPopup;
    }

    public final JPopupMenu getPopupMenu()
    {
        return menu;
    }

    @Deprecated
    public final boolean isSelectTreeOnPopup()
    {
        return isSelectOnPopup();
    }

    @Deprecated
    public final void setSelectTreeOnPopup(boolean select)
    {
        setSelectOnPopup(select);
    }

    public final boolean isSelectOnPopup()
    {
        return selectOnPopup;
    }

    public final void setSelectOnPopup(boolean select)
    {
        selectOnPopup = select;
    }

    /**
     * Both press and release are checked because the popup trigger arrives on press on some
     * platforms and on release on others.
     */
    @Override
    public final void mousePressed(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    private final void maybeShowPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            // Only JTree and JList sources have their selection moved; any other component just
            // shows the menu.
            if (isSelectTreeOnPopup())
            {
                Object source = e.getSource();
                System.out.println("source = " + source.getClass());
                if (source instanceof JTree)
                {
                    JTree tree = (JTree) source;
                    tree.setSelectionRow(tree.getRowForLocation(e.getX(), e.getY()));
                } else if (source instanceof JList)
                {
                    JList list = (JList) source;
                    // locationToIndex gives the nearest cell, or -1 when the list is empty, so
                    // only a real index is selected.
                    int index = list.locationToIndex(e.getPoint());
                    if (index > -1)
                    {
                        list.setSelectedIndex(index);
                    }
                }
            }
            // A fresh copy is stored rather than the event passed in, and it is replaced on every
            // trigger.
            evt = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(), e.getX(),
                                 e.getY(), e.getClickCount(), e.isPopupTrigger());
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public final MouseEvent getLastEvent()
    {
        return evt;
    }

    /**
     * Climbs while the parent is itself a JMenuItem, then returns the JPopupMenu holding the
     * outermost item; null for a null or non-menu-item source, or when that item is not in a
     * popup.
     */
    public static final JPopupMenu getJPopupMenu(Object source)
    {
        if (source != null && source instanceof JMenuItem)
        {
            JMenuItem mi = (JMenuItem) source;
            while (mi.getParent() instanceof JMenuItem)
            {
                mi = (JMenuItem) mi.getParent();
            }
            if (mi.getParent() instanceof JPopupMenu)
            {
                return (JPopupMenu) mi.getParent();
            }
        }
        return null;
    }
}
