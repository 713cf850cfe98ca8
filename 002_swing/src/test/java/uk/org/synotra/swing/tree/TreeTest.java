/*
 * Covers tree helpers: finding or creating nodes by name, building paths, and walking a TreePath
 * by node class. It also covers popup menus chosen per node class and inherited from parents, a
 * default popup, a veto, and node icons with a renderer that shows them. A small DynamicTreeNode
 * subclass takes its icons from test resources. A node that always vetoes its popup checks that
 * showPopup respects the veto.
 */
package uk.org.synotra.swing.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TreeTest
{
    /** Its icons are the test resources SampleTreeNodeOpen16.png and SampleTreeNodeLeaf16.gif */
    static class SampleTreeNode
        extends DynamicTreeNode<DynamicTreeNodeListener>
    {
        SampleTreeNode( String name )
        {
            super( name );
        }
    }

    /**
     * Its popup callback always returns false, so any popup for this node is vetoed.
     */
    static class Veto
        extends DefaultMutableTreeNode
        implements TreeUtils.PopupAboutToBeDisplayed
    {
        public boolean popupAboutToBeDisplayed( TreeUtils parent, JPopupMenu menu )
        {
            return false;
        }
    }

    @Test
    void treeUtilsFindsCreatesAndWalksNodes()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
        // findNode walks the names down from root and creates missing children, so the second call
        // returns the same docs node.
        TreeNode docs = TreeUtils.findNode( root, "home", "docs" );
        assertEquals( "docs", docs.toString() );
        assertSame( docs, TreeUtils.findNode( root, "home", "docs" ) );
        // A newly created child is inserted at index 0, ahead of home.
        TreeUtils.findNode( root, "etc" );
        assertEquals( "etc", root.getChildAt( 0 ).toString(), "new names go first" );
        // findChild only looks and never creates, so an unknown name gives null.
        assertNull( TreeUtils.findChild( root, "nothing" ) );

        TreeNode[] path = TreeUtils.getPath( docs );
        // The path runs root, home, docs.
        assertEquals( 3, path.length );
        assertSame( root, path[0] );
        SampleTreeNode sample = new SampleTreeNode( "sample" );
        ( (DefaultMutableTreeNode) docs ).add( sample );
        TreePath tp = new TreePath( TreeUtils.getPath( sample ) );
        // The path's last node counts too: sample is the only DynamicTreeNode on it, and no
        // BusyTreeNode is present.
        assertTrue( TreeUtils.pathContainsParent( tp, DynamicTreeNode.class ) );
        assertFalse( TreeUtils.pathContainsParent( tp, BusyTreeNode.class ) );
        // findParent returns sample itself, so the last node is checked first.
        assertSame( sample, TreeUtils.findParent( tp, TreeIcon.class ) );
        // Two getParentPath calls trim root, home, docs down to root alone, which is then the
        // match.
        assertSame( root, TreeUtils.findParent( new TreePath( path ).getParentPath().getParentPath(), DefaultMutableTreeNode.class ) );
    }

    @Test
    void popupsAreFoundByNodeClassOrInheritedFromParents()
    {
        TreeUtils utils = new TreeUtils();
        JPopupMenu sampleMenu = new JPopupMenu(), defaultMenu = new JPopupMenu();
        utils.addPopup( SampleTreeNode.class, sampleMenu );
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
        SampleTreeNode sample = new SampleTreeNode( "sample" );
        DefaultMutableTreeNode leaf = new DefaultMutableTreeNode( "leaf" );
        root.add( sample );
        sample.add( leaf );
        TreePath toLeaf = new TreePath( new Object[] { root, sample, leaf } );
        // A popup is registered for the sample node's own class.
        assertSame( sampleMenu, utils.findPopup( toLeaf.getParentPath() ) );
        // With inheritance on, the plain leaf takes its parent sample's popup; with it off and no
        // default, the result is null.
        assertSame( sampleMenu, utils.findPopup( toLeaf ), "inherited from the parent" );
        utils.setInheritPopup( false );
        assertNull( utils.findPopup( toLeaf ) );
        utils.setDefaultPopup( defaultMenu );
        // A default popup fills in when nothing else matches.
        assertSame( defaultMenu, utils.findPopup( toLeaf ) );

        JTree tree = new JTree( root );
        // attach registers the utils with the tree so getTreeUtils finds them; dettach clears that
        // again.
        utils.attach( tree );
        assertSame( utils, TreeUtils.getTreeUtils( tree ) );
        tree.setSelectionRow( 0 );
        // A synthetic click at (5, 5) with row 0 selected; no assertion follows, so it must just
        // not throw.
        tree.dispatchEvent( new MouseEvent( tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false ) );
        boolean[] shown = { false };
        // The overridden show records whether the popup would have appeared.
        utils.setDefaultPopup( new JPopupMenu()
        {
            public void show( Component c, int x, int y )
            {
                shown[0] = true;
            }
        } );
        // A one-node path to a Veto, whose false return must stop the popup.
        utils.showPopup( tree, 0, 0, new TreePath( new Veto() ) );
        assertFalse( shown[0], "the node vetoes its popup" );
        utils.dettach( tree );
        assertNull( TreeUtils.getTreeUtils( tree ) );
    }

    @Test
    void dynamicNodeIconsFallBackAndTheRendererShowsThem()
    {
        SampleTreeNode node = new SampleTreeNode( "n" );
        assertNotNull( node.getOpenIcon() );
        // The closed icon is the same object as the open icon, while the leaf icon differs.
        assertSame( node.getOpenIcon(), node.getClosedIcon(), "closed falls back to open" );
        assertNotSame( node.getOpenIcon(), node.getLeafIcon() );
        DynamicTreeNodeListener l = new DynamicTreeNodeListener()
        {
        };
        // Adding the same listener twice keeps a single entry.
        node.addDynamicTreeNodeListener( l );
        node.addDynamicTreeNodeListener( l );
        assertEquals( 1, node.getDynamicTreeNodeListeners().size() );

        JTree tree = new JTree();
        IconTreeCellRenderer renderer = new IconTreeCellRenderer();
        // Arguments are tree, value, selected, expanded, leaf, row, focus: a leaf gets its leaf
        // icon, an expanded non-leaf its open icon.
        JLabel shown = (JLabel) renderer.getTreeCellRendererComponent( tree, node, false, false, true, 0, false );
        assertSame( node.getLeafIcon(), shown.getIcon() );
        shown = (JLabel) renderer.getTreeCellRendererComponent( tree, node, false, true, false, 0, false );
        assertSame( node.getOpenIcon(), shown.getIcon() );
        // A node without icons of its own falls back to the renderer's default leaf icon.
        shown = (JLabel) renderer.getTreeCellRendererComponent( tree, new DefaultMutableTreeNode( "plain" ), false, false, true, 0, false );
        assertSame( renderer.getDefaultLeafIcon(), shown.getIcon() );
    }
}
