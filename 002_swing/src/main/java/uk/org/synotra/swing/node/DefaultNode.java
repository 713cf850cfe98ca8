/*
 * Stores a node's name and paints the node as a small filled square at a given point, in the
 * graphics' current colour.
 */
package uk.org.synotra.swing.node;

import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Default implementation that paints a small square at the node position
 */
public class DefaultNode
        implements Node
{

    private String nodeName;

    public DefaultNode(String nodeName)
    {
        this.nodeName = nodeName;
    }

    @Override
    public void paintNode(Component component,
                          Graphics2D graphics,
                          int x,
                          int y)
    {
        // The one-pixel offset centres the 3-pixel square on the point: x = 10 fills columns 9 to
        // 11.
        graphics.fillRect(x - 1, y - 1, 3, 3);
    }

    @Override
    public final String getNodeName()
    {
        return nodeName;
    }

    @Override
    public final void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }
}
