/*
 * Lets several JTrees share one TreeModel and sends their mouse, selection, expansion and property
 * events through a single inner listener to the nodes that implement the nested callback
 * interfaces. attach registers that listener and aligns the tree's model with the shared one. A
 * "model" property change on any attached tree is pushed back to every attached tree through
 * setModel. Right-click menus are looked up per node: first from the node itself, then from a map
 * keyed by class, then from a default menu. Popups and double-clicks record the tree they came
 * from in source and store this object in the static instance field shared by all TreeUtils
 * objects. Static helpers find or create children by their toString text and build paths up to the
 * root.
 */
package uk.org.synotra.swing.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A set of utilities which act on a {@link JTree}.
 */
public class TreeUtils
{

    /**
     * Keyed by exact runtime class, because findPopup looks up node.getClass(), so an entry for a
     * superclass does not match nodes of its subclasses.
     */
    private final Map<Class, JPopupMenu> classMap;
    /**
     * Every tree in this set gets the model passed to setModel and follows expandPath calls.
     */
    private final Set<JTree> trees;
    /**
     * One listener object is shared by all attached trees; getTreeUtils finds the owning TreeUtils
     * by finding it among a tree's mouse listeners.
     */
    private final EventListener eventListener;
    /**
     * These listeners are called on each selection change, before the selected node itself is
     * notified.
     */
    private final Set<TreeSelectionListener> treeSelectionListeners;
    /**
     * Stays null until the first attach or setModel; the first tree attached donates its model.
     */
    private TreeModel model;
    private JPopupMenu defaultPopup;
    /**
     * When true, findPopup walks the path from the leaf toward the root instead of checking only
     * the leaf.
     */
    private boolean inheritPopup = true;
    private boolean selectNodeOnPopup = true;

    public TreeUtils()
    {
        classMap = new HashMap<Class, JPopupMenu>();
        trees = new HashSet<JTree>();
        eventListener = new EventListener();
        treeSelectionListeners = new HashSet<TreeSelectionListener>();
    }

    /**
     * Follows names down from parent, matching each name against the children's toString. A
     * missing child is created as a DefaultMutableTreeNode when the current node is mutable;
     * otherwise the result is null. For example, findNode(root, "a", "b") on a mutable root with
     * no "a" creates a, then b under it, and returns b. An empty path returns parent.
     */
    public static TreeNode findNode(TreeNode parent, String... path)
    {
        TreeNode node = parent;
        for (String name : path) {
            TreeNode child = findChild(node, name);
            if (child == null) {
                if (node instanceof MutableTreeNode) {
                    // New nodes go in at index 0, so siblings created one after another end up in
                    // reverse order.
                    child = new DefaultMutableTreeNode(name);
                    MutableTreeNode.class.cast(node).insert(MutableTreeNode.class.cast(child), 0);
                }
            }

            node = child;
            if (node == null) {
                break;
            }
        }

        return node;
    }

    public static <T> T findChild(TreeNode node, String name, Class<T> clazz)
    {
        // Unchecked cast: a wrong clazz does not fail here but at the caller's assignment, with a
        // ClassCastException.
        return (T) findChild(node, name);
    }

    public static TreeNode findChild(TreeNode node, String name)
    {
        // Linear scan where the first match wins, so duplicate names hide later siblings; name
        // must be non-null when node has children.
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            if (name.equals(child.toString())) {
                return child;
            }
        }

        return null;
    }

    public static TreeNode[] getPath(TreeNode node)
    {
        return getPathToRoot(node, 0);
    }

    /**
     * Recurses up through the parents, counting depth, and sizes the array once it passes the
     * root. For the chain A to B to C called on C, recursion reaches null at depth 3 and makes an
     * array of length 3. A is stored at 3-3=0, B at 1 and C at 2. A null node at depth 0 yields
     * null.
     */
    protected static TreeNode[] getPathToRoot(TreeNode node, int depth)
    {
        TreeNode[] retNodes;
        // This method recurses, traversing towards
        // the root in order
        // size the array
        if (node == null) {
            if (depth == 0) {
                return null;
            }
            else {
                retNodes = new TreeNode[depth];
            }
        }
        else {
            depth++;
            retNodes = getPathToRoot(node.getParent(), depth);
            // store the node in array at correct position
            retNodes[retNodes.length - depth] = node;
        }
        return retNodes;
    }

    public final void addTreeSelectionListener(TreeSelectionListener l)
    {
        treeSelectionListeners.add(l);
    }

    public final void removeTreeSelectionListener(TreeSelectionListener l)
    {
        treeSelectionListeners.remove(l);
    }

    public boolean isInheritPopup()
    {
        return inheritPopup;
    }

    public void setInheritPopup(boolean inheritPopup)
    {
        this.inheritPopup = inheritPopup;
    }

    public boolean isSelectNodeOnPopup()
    {
        return selectNodeOnPopup;
    }

    public void setSelectNodeOnPopup(boolean selectNodeOnPopup)
    {
        this.selectNodeOnPopup = selectNodeOnPopup;
    }

    public JPopupMenu getDefaultPopup()
    {
        return defaultPopup;
    }

    public void setDefaultPopup(JPopupMenu defaultPopup)
    {
        this.defaultPopup = defaultPopup;
    }

    public TreeModel getModel()
    {
        return model;
    }

    /**
     * Each tree.setModel fires a "model" change back into propertyChange, which calls setModel
     * again. The reference-equality guard there ends this echo once a tree already holds this
     * model.
     */
    public void setModel(TreeModel model)
    {
        this.model = model;

        for (JTree tree : trees) {
            tree.setModel(model);
        }
    }

    public void reload()
    {
        // Only a DefaultTreeModel can reload; with any other model, or none, this does nothing.
        if (model != null && model instanceof DefaultTreeModel) {
            DefaultTreeModel.class.cast(model).reload();
        }
    }

    public void reload(TreeNode node)
    {
        if (model != null && model instanceof DefaultTreeModel) {
            DefaultTreeModel.class.cast(model).reload(node);
        }
    }

    /**
     * Returns null when the tree was never attached or has been detached.
     */
    public static TreeUtils getTreeUtils(JTree tree)
    {
        for (MouseListener ml : tree.getMouseListeners()) {
            if (ml instanceof EventListener) {
                return EventListener.class.cast(ml).getParent();
            }
        }

        return null;
    }

    public Collection<JTree> getJTrees()
    {
        // Returns the live internal set, so attach and dettach change what callers see.
        return trees;
    }

    public void expandPath(TreeNode node)
    {
        if (node != null) {
            expandPath(new TreePath(getPath(node)));
        }
    }

    public void expandPath(TreePath path)
    {
        for (JTree tree : trees) {
            tree.expandPath(path);
        }
    }

    /**
     * Repeat attaches do nothing. The model is set before the listener is added, so this tree's
     * own "model" change is not echoed back.
     */
    public void attach(JTree tree)
    {
        if (trees.contains(tree)) {
            return;
        }

        if (model == null) {
            model = tree.getModel();
        }
        else {
            tree.setModel(model);
        }
        trees.add(tree);

        tree.addMouseListener(eventListener);
        tree.addPropertyChangeListener(eventListener);
        tree.addTreeExpansionListener(eventListener);
        tree.addTreeSelectionListener(eventListener);
        tree.addTreeWillExpandListener(eventListener);
    }

    /**
     * Only an attached tree has its listeners removed; the tree keeps the shared model.
     */
    public void dettach(JTree tree)
    {
        if (trees.remove(tree)) {
            tree.removeMouseListener(eventListener);
            tree.removePropertyChangeListener(eventListener);
            tree.removeTreeExpansionListener(eventListener);
            tree.removeTreeSelectionListener(eventListener);
            tree.removeTreeWillExpandListener(eventListener);
        }
    }
    /**
     * Holds whichever TreeUtils last handled a popup or double-click on any tree; null until then.
     */
    private static TreeUtils instance;
    /**
     * The tree that delivered the most recent popup or double-click.
     */
    private transient JTree source;

    public static TreeUtils getInstance()
    {
        return instance;
    }

    public JTree getSource()
    {
        return source;
    }

    private void setSource(Object source)
    {
        // Throws ClassCastException if the event source is not a JTree.
        this.source = JTree.class.cast(source);
        instance = this;
    }

    public void addPopup(Class clazz, JPopupMenu menu)
    {
        classMap.put(clazz, menu);
    }

    private void showPopup(MouseEvent e)
    {
        setSource(e.getSource());

        final int x = e.getX();
        final int y = e.getY();

        // A click away from any row gives a null path, and no popup appears.
        TreePath path = source.getPathForLocation(x, y);
        if (path != null) {
            if (isSelectNodeOnPopup()) {
                source.getSelectionModel().setSelectionPath(path);
            }
            showPopup(source, x, y, path);
        }
    }

    /**
     * A node implementing PopupAboutToBeDisplayed can veto the menu by returning false; any other
     * node gets the menu whenever one is found.
     */
    public void showPopup(JTree source, int x, int y, TreePath path)
    {
        final JPopupMenu menu = findPopup(path);
        if (menu != null) {
            Object node = path.getLastPathComponent();
            if (node != null && node instanceof PopupAboutToBeDisplayed &&
                    PopupAboutToBeDisplayed.class.cast(node).popupAboutToBeDisplayed(this, menu)) {
                menu.show(source, x, y);
            }
            else if (!(node instanceof PopupAboutToBeDisplayed)) {
                menu.show(source, x, y);
            }
        }
    }

    public JPopupMenu findPopup(TreePath path)
    {
        if (path != null) {
            if (isInheritPopup()) {
                JPopupMenu menu = null;
                final Object[] pathComponents = path.getPath();

                // The loop stops at the first non-null menu. Every component except the root is
                // looked up with useDefault true, and the root with false. For example, a path
                // holding only the root never falls back to the default menu here.
                for (int i = pathComponents.length - 1; i > -1 && menu == null; i--) {
                    menu = findPopup(pathComponents[i], i > 0);
                }
                return menu;
            }
            else {
                return findPopup(path.getLastPathComponent(), true);
            }
        }
        return null;
    }

    public JPopupMenu findPopup(Object node)
    {
        return findPopup(node, true);
    }

    /**
     * Precedence is the node's own provider menu, then the exact-class entry, then the default if
     * allowed. A null node yields only the default, or null.
     */
    private JPopupMenu findPopup(Object node, boolean useDefault)
    {
        JPopupMenu menu = null;
        if (node != null) {
            if (node instanceof JPopupMenuProvider) {
                menu = JPopupMenuProvider.class.cast(node).getJPopupMenu();
            }
            if (menu == null) {
                menu = classMap.get(node.getClass());
            }
        }
        if (useDefault && menu == null) {
            menu = getDefaultPopup();
        }
        return menu;

    }

    /**
     * Checks every component from the leaf up, including the leaf itself, using assignability so
     * that subclasses and implemented interfaces match.
     */
    public static boolean pathContainsParent(TreePath path, Class<?> clazz)
    {
        if (path != null) {
            for (int i = path.getPathCount() - 1; i > -1; i--) {
                if (clazz.isAssignableFrom(path.getPathComponent(i).getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the match nearest the leaf, which may be the leaf itself; null if nothing matches or
     * path is null.
     */
    public static <C> C findParent(TreePath path, Class<C> clazz)
    {
        if (path != null) {
            for (int i = path.getPathCount() - 1; i > -1; i--) {
                Object obj = path.getPathComponent(i);
                if (clazz.isAssignableFrom(obj.getClass())) {
                    return (C) obj;
                }
            }
        }

        return null;

    }

    private void doubleClick(MouseEvent e)
    {
        setSource(e.getSource());
        final int x = e.getX();
        final int y = e.getY();

        TreePath path = source.getPathForLocation(x, y);
        if (path != null) {
            Object node = path.getLastPathComponent();
            // Only the node under the pointer is told; nodes not implementing DoubleClick ignore
            // the click.
            if (node != null && node instanceof DoubleClick) {
                DoubleClick.class.cast(node).doubleClick(this, e);
            }
        }
    }

    /**
     * One object fills all five listener roles for every attached tree and forwards most events to
     * the affected node.
     */
    private class EventListener extends MouseAdapter implements PropertyChangeListener,
            TreeSelectionListener, TreeExpansionListener, TreeWillExpandListener
    {

        public EventListener()
        {
        }

        public TreeUtils getParent()
        {
            return TreeUtils.this;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Only a count of exactly 2 counts, so a third rapid click (count 3) does not fire
            // again.
            if (e.getClickCount() == 2) {
                TreeUtils.this.doubleClick(e);
            }
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // Popup triggers are reported on press on some platforms and on release on others, so
            // both handlers check.
            if (e.isPopupTrigger()) {
                TreeUtils.this.showPopup(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger()) {
                TreeUtils.this.showPopup(e);
            }
        }

        @Override
        public void valueChanged(TreeSelectionEvent event)
        {
            TreePath path = event.getPath();

            System.out.println(event);

            // Registered listeners run before the node itself is notified.
            for (TreeSelectionListener l : treeSelectionListeners) {
                l.valueChanged(event);
            }

            // event.getPath gives only the first changed path, so only that node is notified.
            Object obj = path == null ? null : path.getLastPathComponent();
            if (obj != null && obj instanceof TreeSelectionListener) {
                TreeSelectionListener.class.cast(obj).valueChanged(event);
            }
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event)
        {
            TreePath path = event.getPath();
            Object obj = path == null ? null : path.getLastPathComponent();
            if (obj != null && obj instanceof TreeExpansionListener) {
                TreeExpansionListener.class.cast(obj).treeExpanded(event);
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event)
        {
            TreePath path = event.getPath();
            Object obj = path == null ? null : path.getLastPathComponent();
            if (obj != null && obj instanceof TreeExpansionListener) {
                TreeExpansionListener.class.cast(obj).treeCollapsed(event);
            }
        }

        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
        {
            TreePath path = event.getPath();
            Object obj = path == null ? null : path.getLastPathComponent();
            if (obj != null && obj instanceof TreeWillExpandListener) {
                // A node may throw ExpandVetoException, which passes to the JTree and cancels the
                // expansion.
                TreeWillExpandListener.class.cast(obj).treeWillExpand(event);
            }
        }

        @Override
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
        {
            TreePath path = event.getPath();
            Object obj = path == null ? null : path.getLastPathComponent();
            if (obj != null && obj instanceof TreeWillExpandListener) {
                TreeWillExpandListener.class.cast(obj).treeWillCollapse(event);
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Reference equality: the same model object set twice stops here, which ends the
            // setModel echo.
            if (evt.getOldValue() == evt.getNewValue()) {
                return;
            }

            // Handle model changes
            String name = evt.getPropertyName();
            // A model swapped on one attached tree is pushed to all other attached trees.
            if ("model".equals(name)) {
                TreeUtils.this.setModel(TreeModel.class.cast(evt.getNewValue()));
            }
        }
    }

    /**
     * A null result falls back to the class map and then the default menu.
     */
    public interface JPopupMenuProvider
    {

        public JPopupMenu getJPopupMenu();
    }

    public interface DoubleClick
    {

        /**
         * Invoked when the {@link TreeNode} has a double click on the item within a {@link JTree}.
         *
         * @param parent the {@link TreeUtils} the {@link TreeNode} belongs to
         * @param e the mouse event which triggered this
         */
        public void doubleClick(TreeUtils parent, MouseEvent e);
    }

    /**
     * Returning false suppresses the menu for this showing.
     */
    public interface PopupAboutToBeDisplayed
    {

        public boolean popupAboutToBeDisplayed(TreeUtils parent, JPopupMenu menu);
    }
}
