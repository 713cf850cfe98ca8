package uk.org.synotra.swing.container;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

public class DynamicJTabbedPane<E extends Component>
        extends DynamicContainer<JTabbedPane, E>
{

    private static final long serialVersionUID = -5398636986146831590L;
    private String singleTitle;
    private E singleChild;

    public DynamicJTabbedPane()
    {
        super();
    }

    @Override
    protected JTabbedPane createComponent()
    {
        return new JTabbedPane();
    }

    @Override
    public void select( final int index )
    {
        getComponent().setSelectedIndex( index );
    }

    @Override
    public int getSelectedIndex()
    {
        return getComponent().getSelectedIndex();
    }

    @Override
    public E getSelected()
    {
        // Unchecked cast. It holds while tabs are only added through this class.
        return (E)getComponent().getSelectedComponent();
    }
    
    @Override
    protected void addImpl( final String title, final E child )
    {
        getComponent().add( title, child );
    }

    @Override
    protected void insertImpl( final int index, final String title, final E child )
    {
        // While a child is shown alone the pane holds one tab less than the children list.
        getComponent().insertTab( title, null, child, null, Math.min( index, getComponent().getTabCount() ) );
    }

    @Override
    protected void removeImpl( final E child)
    {
        getComponent().remove( child );
    }

    @Override
    protected void removeAllImpl()
    {
        getComponent().removeAll();
    }

    /**
     * Set the title of a child's tab, kept for when the tab comes back if the child is shown alone.
     */
    public void setTitle( final E child, final String title )
    {
        if( isMinimized() && child == singleChild )
        {
            singleTitle = title;
        }
        else if( getComponent().indexOfComponent( child ) >= 0 )
        {
            getComponent().setTitleAt( getComponent().indexOfComponent( child ), title );
        }
    }

    @Override
    protected void minimized()
    {
        // With a single child, tab 0 and the selected tab are the same child. An empty pane clears
        // the saved state.
        if( getComponent().getTabCount() > 0 )
        {
            singleTitle = getComponent().getTitleAt( 0 );
            singleChild = getSelected();
        }
        else
        {
            singleTitle = null;
            singleChild = null;
        }
    }

    @Override
    protected void maximized()
    {
        // With no children left, the child shown alone was removed and does not come back.
        if( singleChild != null && getChildCount() > 0 )
        {
            // Reinserted at its place in the children list because showing the child alone took it
            // out of the tabbed pane.
            int index = new ArrayList<>( getChildren() ).indexOf( singleChild );
            insertImpl( index, singleTitle, singleChild );
            singleTitle = null;
            singleChild = null;
            getComponent().setSelectedIndex( index );
        }
    }
}
