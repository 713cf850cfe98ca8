package uk.org.synotra.swing.node;

import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Interface used to identify a node within a component
 * <p>
 */
public interface Node
{

    /**
     * GeometricNodeComponent uses this name as the node's key.
     */
    String getNodeName();

    void setNodeName(String nodeName);

    /**
     * (x, y) is the vertex position; both shown implementations centre on it.
     */
    void paintNode(Component component,
                   Graphics2D graphics,
                   int x,
                   int y);
}
