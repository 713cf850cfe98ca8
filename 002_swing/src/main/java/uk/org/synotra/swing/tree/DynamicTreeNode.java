package uk.org.synotra.swing.tree;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that loads its icons from the resources of its class,
 * searching for icons of name: <tt><i>ClassName</i>&lt;type&gt;16&lt;suffix&gt;</tt>.
 * <p/>
 * For example, a class FooTreeNode will have the icon names of:
 * <dl>
 * <dt>FooTreeNodeOpen16</dt><dd>Open icon for this node</dd>
 * <dt>FooTreeNodeClosed16</dt><dd>Closed icon for this node</dd>
 * <dt>FooTreeNodeLeaf16</dt><dd>Leaf icon for this node</dd>
 * </dl>
 * The suffix can be png, gif or jpg.
 * <p/>
 * @param <L> Listener type, must be a subclass of {@link DynamicTreeNodeListener}
 */
public class DynamicTreeNode<L extends DynamicTreeNodeListener>
    extends DefaultMutableTreeNode
    implements TreeIcon
{

    private static final String[] SUFFIXES = new String[]{
        ".gif", ".png", ".jpg"
    };
    // Icons for this node
    private Icon openIcon;
    private Icon closedIcon;
    private Icon leafIcon;
    /**
     * A HashSet: adding the same listener twice keeps one entry, and iteration order is not
     * defined.
     */
    private Set<L> listeners;

    public DynamicTreeNode()
    {
        listeners = new HashSet<>();
        loadIcons();
    }

    public DynamicTreeNode(Object userData)
    {
        super( userData );
        listeners = new HashSet<>();
        loadIcons();
    }

    public DynamicTreeNode(Object userData, boolean allowsChildren)
    {
        super( userData, allowsChildren );
        listeners = new HashSet<>();
        loadIcons();
    }

    /**
     * Called from the constructors, so an override runs before subclass field initialisers.
     * getClass() is the runtime class, so a subclass looks up icons by its own simple name,
     * relative to its own package. Icons already set are kept. Closed falls back to open, and leaf
     * falls back to closed; with only FooTreeNodeOpen16.png present, all three icons are that
     * image.
     */
    protected void loadIcons()
    {
        String name = getClass().getSimpleName();
        if( openIcon == null ) {
            openIcon = loadIcon( name + "Open16" );
        }
        if( closedIcon == null ) {
            closedIcon = loadIcon( name + "Closed16" );
        }
        // If no closed icon then make it the open icon
        if( closedIcon == null ) {
            closedIcon = openIcon;
        }
        if( leafIcon == null ) {
            leafIcon = loadIcon( name + "Leaf16" );
        }
        if( leafIcon == null ) {
            leafIcon = closedIcon;
        }
    }

    protected final Icon loadIcon(String name)
    {
        // Suffixes are tried in the order .gif, .png, .jpg, and the first resource found wins.
        // Returns null when none exists.
        for( String suffix: SUFFIXES ) {
            try {
                URL imageURL = getClass().getResource( name + suffix );
                if( imageURL != null ) {
                    return new ImageIcon( imageURL );
                }
            }
            catch( Exception e ) {
                // try the next suffix
            }
        }

        return null;
    }

    public final void addDynamicTreeNodeListener(L l)
    {
        listeners.add( l );
    }

    public final void removeDynamicTreeNodeListener(L l)
    {
        listeners.remove( l );
    }

    /**
     * Return a Set of DynamicTreeNodeListeners.
     * <p/>
     * This must be modified by one of addDynamicTreeNodeListener,
     * removeDynamicTreeNodeListener member functions.
     *
     * @return Set of DynamicTreeNodeListeners for this node
     */
    public final Set<L> getDynamicTreeNodeListeners()
    {
        // Returns the live set, not a copy.
        return listeners;
    }

    @Override
    public final Icon getOpenIcon()
    {
        return openIcon;
    }

    @Override
    public final Icon getClosedIcon()
    {
        return closedIcon;
    }

    @Override
    public final Icon getLeafIcon()
    {
        return leafIcon;
    }

}
