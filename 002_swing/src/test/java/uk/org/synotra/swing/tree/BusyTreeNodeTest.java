/*
 * Checks the animated placeholder node shown under a tree node while it loads. addBusy is expected
 * to replace the folder's children with a single busy node asynchronously, expand the folder and
 * cycle the busy node's leaf icon. removeBusy takes the placeholder away again. A last block
 * checks that two busy nodes in a row are both removed and that an ordinary child is kept.
 */
package uk.org.synotra.swing.tree;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class BusyTreeNodeTest
{
    @Test
    void busyNodeReplacesChildrenAnimatesAndIsRemoved() throws Exception
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
        DefaultMutableTreeNode parent = new DefaultMutableTreeNode( "folder" );
        root.add( parent );
        parent.add( new DefaultMutableTreeNode( "old" ) );
        DefaultTreeModel model = new DefaultTreeModel( root );
        JTree tree = new JTree( model );

        BusyTreeNode.addBusy( tree, parent, model, "Loading..." );
        // The "old" child is gone and the busy node is the only child, so it replaces the existing
        // children rather than joining them.
        assertTrue( await( () -> BusyTreeNode.containsBusy( parent ) && parent.getChildCount() == 1 ) );
        BusyTreeNode busy = (BusyTreeNode) parent.getChildAt( 0 );
        assertEquals( "Loading...", busy.toString() );
        Set<Icon> frames = new HashSet<>();
        // Collects distinct leaf icons over time; seeing more than two counts as animation.
        assertTrue( await( () -> {
            frames.add( busy.getLeafIcon() );
            return frames.size() > 2;
        } ), "animates" );
        assertTrue( tree.isExpanded( new javax.swing.tree.TreePath( parent.getPath() ) ) );

        BusyTreeNode.removeBusy( parent, model );
        assertTrue( await( () -> !BusyTreeNode.containsBusy( parent ) ) );

        edt( () -> {
            parent.add( new BusyTreeNode( "busy1" ) );
            parent.add( new BusyTreeNode( "busy2" ) );
            parent.add( new DefaultMutableTreeNode( "a4" ) );
            BusyTreeNode.removeBusy( parent, model );
            // Both adjacent busy nodes must go, and the plain node "a4" stays as the last child.
            assertFalse( BusyTreeNode.containsBusy( parent ), "two busy nodes in a row" );
            assertEquals( "a4", parent.getChildAt( parent.getChildCount() - 1 ).toString() );
        } );
    }
}
