/*
 * Keeps named nodes in a map and paints them at the vertices of a regular polygon centred in the
 * component, with a line between every pair of vertices. Each mutator changes the map while
 * holding the component's monitor and then requests a repaint. paintComponent takes the same
 * monitor, so the node set cannot change during a paint. Nodes are keyed by the name they report
 * when added, so a node renamed afterwards is no longer found by remove(Node).
 */
package uk.org.synotra.swing.node;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A JComponent that contains a n sided geometric shape in which you can add or remove nodes to it's
 * vertices.
 * <p>
 */
public class GeometricNodeComponent
        extends JComponent
{

    private Map<String, Node> nodeMap = new HashMap<String, Node>();

    public void add(Node node)
    {
        synchronized (this)
        {
            // Adding a node whose name is already present replaces the earlier node.
            nodeMap.put(node.getNodeName(), node);
            repaint();
        }
    }

    public void remove(String nodeName)
    {
        synchronized (this)
        {
            nodeMap.remove(nodeName);
            repaint();
        }
    }

    public void remove(Node node)
    {
        synchronized (this)
        {
            nodeMap.remove(node.getNodeName());
            repaint();
        }
    }

    public void clear()
    {
        synchronized (this)
        {
            nodeMap.clear();
            repaint();
        }
    }

    public Node get(String name)
    {
        synchronized (this)
        {
            return nodeMap.get(name);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        synchronized (this)
        {
            Dimension size = getSize();
            double t = 0.0d;
            double dt;

            // The radius is three quarters of half the shorter side: a 200x100 component gives
            // (100 >>> 1) * 0.75 = 37.5.
            double r = (Math.min(size.width, size.height) >>> 1) * 0.75d;
            int cx = size.width >>> 1;
            int cy = size.height >>> 1;

            // Use a clone of the Graphics as it's safer
            Graphics2D g2 = (Graphics2D) g.create();
            try
            {
                g.setColor(getBackground());
                g.fillRect(0, 0, size.width, size.height);
                g2.setColor(Color.BLACK);

                Collection<Node> nodes = nodeMap.values();
                // HashMap iteration order is not tied to insertion, so which node lands on which
                // vertex can shift as nodes are added or removed.
                Node[] nodeArray = nodes.toArray(new Node[nodes.size()]);

                switch (nodeArray.length)
                {
                    // With no nodes only the background is painted, and a single node sits at the
                    // centre with no lines.
                    case 0:
                        return;
                    case 1:
                        nodeArray[0].paintNode(this, g2, cx, cy);
                        return;
                    // For two nodes the start angle of -pi/2 places them left and right of the
                    // centre rather than top and bottom.
                    case 2:
                        t = -Math.PI / 2d;
                        break;
                }

                dt = Math.PI * 2d / nodeArray.length;
                int[] x = new int[nodeArray.length];
                int[] y = new int[nodeArray.length];

                for (int i = 0; i < nodeArray.length; i++)
                {
                    // Angles run clockwise from the top because screen y grows downward: t = 0
                    // gives (cx, cy - r).
                    x[i] = cx + (int) (r * Math.sin(t));
                    y[i] = cy - (int) (r * Math.cos(t));
                    t += dt;
                }

                // Each vertex is joined to every earlier one, so n nodes draw n(n-1)/2 lines, for
                // example 3 for a triangle.
                for (int i = 1; i < nodeArray.length; i++)
                {
                    for (int j = 0; j < i; j++)
                    {
                        g2.drawLine(x[j], y[j], x[i], y[i]);
                    }
                }

                // Nodes are painted after the lines so their markers sit on top.
                for (int i = 0; i < nodeArray.length; i++)
                {
                    nodeArray[i].paintNode(this, g2, x[i], y[i]);
                }
            } finally
            {
                g2.dispose();
            }

        }
    }
}
