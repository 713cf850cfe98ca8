package uk.org.synotra.swing.tree;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import uk.org.synotra.annotations.DispatchThread;

/**
 * An extension of {@link DefaultMutableTreeNode} that implements a busy icon
 */
public class BusyTreeNode
    extends DefaultMutableTreeNode
    implements TreeIcon, TreeUtils.JPopupMenuProvider, TreeUtils.PopupAboutToBeDisplayed
{

    private static final String IDLE_ICON = "/uk/org/synotra/swing/images/busy/idle-icon.png";
    private static final String BUSY_ICON = "/uk/org/synotra/swing/images/busy/busy-icon";
    private static final String PNG = ".png";
    private static final Icon idleIcon;
    /**
     * Animation frames busy-icon0.png to busy-icon14.png. The array length sets both how many
     * frames are loaded and where busyIconIndex wraps around.
     */
    private static final Icon[] busyIcons = new Icon[ 15 ];
    private int busyIconIndex = 0;
    private Timer timer;
    private final String label;
    private DefaultTreeModel model;

    static {
        idleIcon = new ImageIcon( BusyTreeNode.class.getResource( IDLE_ICON ) );
        for( int i = 0; i < busyIcons.length; i++ ) {
            // Every frame must exist. A missing resource makes getResource return null, ImageIcon
            // throws on a null URL, and the class fails to initialise. For example, i = 3 loads
            // /uk/org/synotra/swing/images/busy/busy-icon3.png.
            busyIcons[ i ] = new ImageIcon( BusyTreeNode.class.
                    getResource( BUSY_ICON + i + PNG ) );
        }
    }

    /**
     * Clear the children of parent and reload model on the EventDispatcherThread
     *
     * @param parent node to clear
     * @param model model to reload
     */
    @DispatchThread
    public static void clearChildren(
            final MutableTreeNode parent,
            final DefaultTreeModel model)
    {
        // Runs at once on the dispatch thread, otherwise it is queued; when called from another
        // thread, the children are still present when this returns.
        if( EventQueue.isDispatchThread() ) {
            clearChildrenNow( parent, model );
        }
        else {
            EventQueue.invokeLater( new ClearChildrenTask( parent, model ) );
        }
    }

    static class ClearChildrenTask
        implements Runnable
    {

        private final MutableTreeNode parent;
        private final DefaultTreeModel model;

        ClearChildrenTask(MutableTreeNode parent, DefaultTreeModel model)
        {
            this.parent = parent;
            this.model = model;
        }

        @Override
        public void run()
        {
            clearChildrenNow( parent, model );
        }

    }

    /**
     * Remove any BusyTreeNode children of parent on the EventDispatcherThread.
     * This will also stop each removed node.
     *
     * @param parent node to remove the busy nodes from
     * @param model model to reload
     */
    @DispatchThread
    public static void removeBusy(
            final DefaultMutableTreeNode parent,
            final DefaultTreeModel model)
    {
        if( EventQueue.isDispatchThread() ) {
            removeBusyNow( parent, model );
        }
        else {
            EventQueue.invokeLater( new RemoveBusyTask( parent, model ) );
        }
    }

    static class RemoveBusyTask
        implements Runnable
    {

        private final DefaultMutableTreeNode parent;
        private final DefaultTreeModel model;

        RemoveBusyTask(DefaultMutableTreeNode parent, DefaultTreeModel model)
        {
            this.parent = parent;
            this.model = model;
        }

        @Override
        public void run()
        {
            removeBusyNow( parent, model );
        }

    }

    /**
     * Return true if parent contains a BusyTreeNode
     *
     * @param parent node to test
     * @return true if it has a child that is a BusyTreeNode.
     */
    public static boolean containsBusy(DefaultMutableTreeNode parent)
    {
        // Only direct children are checked, not deeper descendants.
        for( int i = 0; i < parent.getChildCount(); i++ ) {
            TreeNode tn = parent.getChildAt( i );
            if( tn instanceof BusyTreeNode ) {
                return true;
            }
        }
        return false;
    }

    private static void addBusyImpl(final JTree tree, final DefaultMutableTreeNode parent,
            final DefaultTreeModel model, final BusyTreeNode bt)
    {
        // addBusyImpl only runs on the dispatch thread, so this clears immediately and parent is
        // empty before bt is inserted.
        clearChildren( parent, model );
        // setModel also stops bt; the queued task below restarts it once the parent is expanded.
        bt.setModel( model );
        if( bt.getParent() != null || !parent.equals( bt.getParent() ) ) {
            if( bt.getParent() != null ) {
                // The previous parent is detached without reloading its model.
                MutableTreeNode.class.cast( bt.getParent() ).remove( bt );
            }
            parent.insert( bt, 0 );
            model.reload( parent );
        }
        Runnable task = new Runnable()
        {

            @Override
            public void run()
            {
                tree.expandPath( new TreePath( parent.getPath() ) );
                bt.start();
            }
        };
        // Runs after the current event has finished, once the reload above has been handled, so
        // the expanded path shows bt.
        SwingUtilities.invokeLater( task );
    }

    /**
     * Add a BusyTreeNode to parent and reload model on the EventDispatcherThread.
     * <p/>
     * The BusyTreeNode will replace any existing children of parent, and parent
     * will be expanded in tree
     *
     * @param tree JTree to expand node
     * @param parent node to clear
     * @param model model to reload
     * @param bt leaf node to add
     */
    @DispatchThread
    public static void addBusy(
            final JTree tree, final DefaultMutableTreeNode parent,
            final DefaultTreeModel model, final BusyTreeNode bt)
    {
        if( EventQueue.isDispatchThread() ) {
            addBusyNow( tree, parent, model, bt );
        }
        else {

            EventQueue.invokeLater( new AddBusyTask( tree, parent, model, bt ) );
        }
    }

    static class AddBusyTask
        implements Runnable
    {

        private final JTree tree;
        private final DefaultMutableTreeNode parent;
        private final DefaultTreeModel model;
        private final BusyTreeNode bt;

        AddBusyTask(JTree tree, DefaultMutableTreeNode parent,
                DefaultTreeModel model, BusyTreeNode bt)
        {
            this.tree = tree;
            this.parent = parent;
            this.model = model;
            this.bt = bt;
        }

        @Override
        public void run()
        {
            addBusyNow( tree, parent, model, bt );
        }

    }

    /**
     * Add a BusyTreeNode to parent and reload model on the EventDispatcherThread.
     * <p/>
     * The BusyTreeNode will replace any existing children of parent, and parent
     * will be expanded in tree
     *
     * @param tree JTree to expand node
     * @param parent node to clear
     * @param model model to reload
     * @param label label of the busy node to add
     */
    @DispatchThread
    public static void addBusy(
            final JTree tree, final DefaultMutableTreeNode parent,
            final DefaultTreeModel model, final String label)
    {
        if( EventQueue.isDispatchThread() ) {
            addBusyWithLabelNow( tree, parent, model, label );
        }
        else {
            EventQueue.invokeLater( new AddBusyLabelTask( tree, parent, model, label ) );
        }
    }

    static class AddBusyLabelTask
        implements Runnable
    {

        private final JTree tree;
        private final DefaultMutableTreeNode parent;
        private final DefaultTreeModel model;
        private final String label;

        AddBusyLabelTask(JTree tree, DefaultMutableTreeNode parent, DefaultTreeModel model, String label)
        {
            this.tree = tree;
            this.parent = parent;
            this.model = model;
            this.label = label;
        }

        @Override
        public void run()
        {
            addBusyWithLabelNow( tree, parent, model, label );
        }

    }

    public BusyTreeNode(String label)
    {
        this.label = label;
        // Starts with no model. The first tick finds model null and stops the timer, so the node
        // shows the idle icon until start runs again after setModel.
        start();
    }

    public void start()
    {
        // Stops any earlier timer so that two timers never advance the same index.
        if( timer != null ) {
            stop();
        }
        ActionListener task = new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Wraps after the last frame, so 14 + 1 gives 0. At 30 ms per tick, a full cycle
                // takes 15 × 30 = 450 ms.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                if( model == null ) {
                    timer.stop();
                }
                else {
                    // Reloading this node makes the tree repaint it and ask getOpenIcon for the
                    // new frame.
                    model.reload( BusyTreeNode.this );
                }
            }
        };
        timer = new Timer( 30, task );
        timer.start();
        if( model != null ) {
            model.reload( this );
        }
    }

    public void stop()
    {
        if( timer != null ) {
            timer.stop();
            // A null timer makes getOpenIcon report the idle icon.
            timer = null;
        }
        if( model != null ) {
            model.reload( this );
        }
    }

    public DefaultTreeModel getModel()
    {
        return model;
    }

    public void setModel(DefaultTreeModel model)
    {
        this.model = model;
        // Changing the model always stops the animation; call start afterwards to resume it.
        stop();
    }

    @Override
    public Icon getOpenIcon()
    {
        // Busy frames appear only while a timer is running; a timer that has stopped but is still
        // held also gives the idle icon.
        return (timer != null && timer.isRunning()) ? busyIcons[ busyIconIndex ] :
                idleIcon;
    }

    @Override
    public Icon getClosedIcon()
    {
        return getOpenIcon();
    }

    @Override
    public Icon getLeafIcon()
    {
        return getOpenIcon();
    }

    @Override
    public String toString()
    {
        // The tree shows this label as the node text.
        return label;
    }

    @Override
    public JPopupMenu getJPopupMenu()
    {
        return null;
    }

    @Override
    public boolean popupAboutToBeDisplayed(TreeUtils factory, JPopupMenu menu)
    {
        return false;
    }

    private static void clearChildrenNow(final MutableTreeNode parent,
            final DefaultTreeModel model)
    {
        // Always removes index 0, so the shrinking child list never skips a node. Busy children
        // are stopped first so their timers stop reloading a detached node.
        while( parent.getChildCount() > 0 ) {
            TreeNode tn = parent.getChildAt( 0 );
            if( tn instanceof BusyTreeNode ) {
                BusyTreeNode bt = BusyTreeNode.class.cast( tn );
                bt.stop();
            }
            parent.remove( 0 );
        }
        // Reloaded even when parent had no children.
        model.reload( parent );
    }

    private static void removeBusyNow(final DefaultMutableTreeNode parent,
            final DefaultTreeModel model)
    {
        boolean reload = false;
        for( int i = 0; i < parent.getChildCount(); i++ ) {
            TreeNode tn = parent.getChildAt( i );
            if( tn instanceof BusyTreeNode ) {
                BusyTreeNode bt = BusyTreeNode.class.cast( tn );
                bt.stop();
                parent.remove( bt );
                // the next child now sits at i
                i--;
                reload = true;
            }
        }
        if( reload ) {
            model.reload( parent );
        }
    }

    private static void addBusyNow(
            final JTree tree, final DefaultMutableTreeNode parent,
            final DefaultTreeModel model, final BusyTreeNode bt)
    {
        addBusyImpl( tree, parent, model, bt );
    }

    private static void addBusyWithLabelNow(
            final JTree tree, final DefaultMutableTreeNode parent,
            final DefaultTreeModel model, final String label)
    {
        addBusyImpl( tree, parent, model, new BusyTreeNode( label ) );
    }
}
