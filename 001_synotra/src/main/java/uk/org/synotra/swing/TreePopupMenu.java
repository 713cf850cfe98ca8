package uk.org.synotra.swing;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A JPopupMenu that is used with a JTree.
 */
public
class TreePopupMenu
		extends JPopupMenu
{
  private int x;
  private int y;
  private JTree tree;

  /**
   * Records the last position given, because getPath looks up the tree row from these coordinates.
   */
  public void setLocation( int _x, int _y )
  {
    super.setLocation( _x, _y );
    x = _x;
    y = _y;
  }

  /**
   * Shows the popup menu. "c" must be a JTree instance or an
   * IAE will be thrown.
   */
  public void show( Component c, int x, int y )
  {
    System.out.println( "show: " + c.getClass().getName() + " " + x + "," + y );
    // Only a JTree is accepted. It is kept so getPath can query its rows.
    if( c instanceof JTree )
    {
      tree = (JTree) c;
      super.show( c, x, y );
      // super.show moves the menu to screen coordinates; getPath needs the tree's own
      this.x = x;
      this.y = y;
    }
    else
      throw new IllegalArgumentException( "TreePopupMenu can only be used with JTree, not " + c.getClass().getName() );
  }

  /**
   * Get activated state
   */
  public boolean isInvoked()
  {
    // Becomes true on the first show and stays true, since tree is never cleared.
    return tree != null;
  }

  public TreePath getPath()
  {
    if( isInvoked() )
    {
      System.out.println( "x=" + x + " y=" + y + " row=" + tree.getClosestRowForLocation( x, y ) );
      // Returns the nearest row's path, even for points below the last row. It is null only when
      // the tree has no rows.
      return tree.getClosestPathForLocation( x, y );
    }
    return null;
  }

  public TreeNode[] getNodePath()
  {
    TreePath tp = getPath();
    if( tp != null )
    {
      TreeNode[] path = new TreeNode[tp.getPathCount()];
      // Throws ArrayStoreException if any path element is not a TreeNode.
      System.arraycopy( tp.getPath(), 0, path, 0, tp.getPathCount() );
      return path;
    }
    return null;
  }

  public TreeNode getNode()
  {
    TreePath tp = getPath();
    return tp == null ? null : (TreeNode) tp.getLastPathComponent();
  }

  /**
   * As the current popup menu is relative to a tree selection then
   * all popup menu items must be disabled if there is no selection.
   */
  public void setItemsEnabled( boolean vis )
  {
    // Separators are set along with the items.
    Component[] c = getComponents();
    if( c != null )
      for( int i = 0; i < c.length; i++ )
        c[i].setEnabled( vis );
  }
}
