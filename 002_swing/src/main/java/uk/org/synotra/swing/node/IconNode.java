/*
 * A node that paints an icon centred on its point, and falls back to the inherited square when it
 * has no icon.
 */
package uk.org.synotra.swing.node;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Implementation that uses an Icon to display a node
 */
public class IconNode
        extends DefaultNode
{

    private Icon nodeIcon;

    public IconNode(String nodeName)
    {
        this(nodeName, null);
    }

    public IconNode(String nodeName,
                    Icon nodeIcon)
    {
        super(nodeName);
        this.nodeIcon = nodeIcon;
    }

    @Override
    public void paintNode(Component component,
                          Graphics2D graphics,
                          int x,
                          int y)
    {
        // Without an icon fall back to the default marker
        if (nodeIcon == null)
        {
            super.paintNode(component, graphics, x, y);
            return;
        }
        // Half the icon size is subtracted so the icon's centre lands on the point: a 16x16 icon
        // at (50, 40) is painted from (42, 32).
        nodeIcon.paintIcon(component, graphics, x - (nodeIcon.getIconWidth() >>> 1), y - (nodeIcon.getIconHeight() >>>
                                                                                          1));
    }

    public Icon getNodeIcon()
    {
        return nodeIcon;
    }

    /**
     * Changing the icon does not repaint any component that shows this node.
     */
    public void setNodeIcon(Icon nodeIcon)
    {
        this.nodeIcon = nodeIcon;
    }
}
