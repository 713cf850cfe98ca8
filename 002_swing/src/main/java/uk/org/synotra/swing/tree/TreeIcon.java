package uk.org.synotra.swing.tree;

import javax.swing.Icon;

/**
 * An interface to be implemented be {@link javax.swing.tree.DefaultMutableTreeNode}'s that need
 * to display custom icons.
 * <p/>
 * This would be queried by the {@link IconTreeCellRenderer}.
 *
 */
public interface TreeIcon
{
    /**
     * Return the icon used to show the value for this node.
     *
     * @return Icon for this node
     *
     * @see javax.swing.tree.DefaultTreeCellRenderer#getOpenIcon
     */
    Icon getOpenIcon();

    /**
     * Return the icon used to show the value for this node if its collapsed.
     *
     * @return Icon for this closed node
     *
     * @see javax.swing.tree.DefaultTreeCellRenderer#getClosedIcon
     */
    Icon getClosedIcon();

    /**
     * Return the icon used to show the value for this leaf node.
     *
     * @return Icon for this leaf node
     *
     * @see javax.swing.tree.DefaultTreeCellRenderer#getLeafIcon
     */
    Icon getLeafIcon();
}
