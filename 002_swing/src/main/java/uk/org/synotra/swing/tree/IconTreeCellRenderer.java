package uk.org.synotra.swing.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A DefaultTreeCellRenderer that will query the current item in the tree for
 * alternative icons.
 *
 * If the value returned by the JTree implements TreeIcon then the icons
 * returned by it will be used instead.
 *
 */
public class IconTreeCellRenderer
    extends DefaultTreeCellRenderer
{

    /**
     * The node being rendered. One renderer serves every row, so this holds the most recent one.
     */
    private Object value;

    @Override
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
        // Must be set before the super call, which asks getOpenIcon, getClosedIcon or getLeafIcon
        // for this row's icon.
        this.value = value;
        return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
    }

    @Override
    public Icon getOpenIcon()
    {
        // Nodes that do not implement TreeIcon get the renderer's default icons.
        if( value != null && value instanceof TreeIcon ) {
            return TreeIcon.class.cast( value ).getOpenIcon();
        }
        else {
            return super.getOpenIcon();
        }
    }

    @Override
    public Icon getClosedIcon()
    {
        if( value != null && value instanceof TreeIcon ) {
            return TreeIcon.class.cast( value ).getClosedIcon();
        }
        else {
            return super.getClosedIcon();
        }
    }

    @Override
    public Icon getLeafIcon()
    {
        if( value != null && value instanceof TreeIcon ) {
            return TreeIcon.class.cast( value ).getLeafIcon();
        }
        else {
            return super.getLeafIcon();
        }
    }

}
