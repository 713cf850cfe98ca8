/*
 * Wraps a Swing component made by the subclass and keeps its own ordered list of children, passing
 * each add, insert and remove on to the subclass hooks. After every change updateView decides what
 * this container shows. While minimizing is on and exactly one child is left, that child takes the
 * wrapped component's place in the BorderLayout centre; otherwise the wrapped component goes back.
 * The minimized hook runs before the swap and the maximized hook runs after the component is back,
 * so a subclass can save and restore state around it.
 */
package uk.org.synotra.swing.container;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

public abstract class DynamicContainer<C extends JComponent, E extends Component>
        extends JComponent
{

    private static final long serialVersionUID = -4602351625090433752L;
    private final C component;
    private final List<E> children = new ArrayList<>();
    private boolean minimizable;
    private boolean minimized;

    public DynamicContainer()
    {
        // createComponent runs inside this constructor, before the subclass's own field
        // initialisers, so an override cannot rely on its instance fields.
        this.component = createComponent();
        super.setLayout( new BorderLayout() );
        super.add( component, BorderLayout.CENTER );
        minimized = false;
    }

    protected abstract C createComponent();

    protected final C getComponent()
    {
        return component;
    }

    public boolean isMinimizable()
    {
        return minimizable;
    }

    public void setMinimizable( final boolean minimizable )
    {
        final boolean oldMinimizable = this.minimizable;
        if( oldMinimizable != minimizable )
        {
            this.minimizable = minimizable;
            updateView();
        }
    }

    /**
     * Example with minimizable on: removing one of two children leaves one, so the first branch
     * shows it alone. Adding a child again makes the count two, so the second branch restores the
     * wrapped component and maximized lets the subclass put the lone child back.
     */
    private void updateView()
    {
        if( minimizable && children.size() == 1 && !minimized )
        {
            minimized = true;
            minimized();
            // super.removeAll is needed here because this class's own removeAll clears the
            // children list instead of the displayed components.
            super.removeAll();
            super.add( children.get( 0), BorderLayout.CENTER );
            revalidate();
        }
        else if( minimized && (!minimizable || children.size() != 1) )
        {
            minimized = false;
            super.removeAll();
            super.add( component, BorderLayout.CENTER );
            maximized();
            revalidate();
        }
    }

    public boolean isMinimized()
    {
        return minimized;
    }

    public Collection<E> getChildren() {
        // Returns a copy, so callers cannot change the list that updateView counts.
        return new ArrayList<>(children );
    }

    public int getChildCount()
    {
        return children.size();
    }

    public void addChild( final E child)
    {
        // The list is updated before the hook and updateView, so updateView sees the new count.
        children.add( child );
        addImpl( null, child );
        updateView();
    }

    public void addChild( final String title, final E child)
    {
        children.add( child );
        addImpl( title, child );
        updateView();
    }

    public void insertChild( final int index, final E child)
    {
        // An out-of-range index throws IndexOutOfBoundsException here, before insertImpl is
        // reached.
        children.add( index, child);
        insertImpl( index, null, child);
        updateView();
    }

    public void insertChild( final int index, final String title, final E child)
    {
        children.add( index, child);
        insertImpl( index, title, child);
        updateView();
    }

    public void removeChild( final int index )
    {
        // An out-of-range index throws here, so removeImpl and updateView do not run.
        final E child = children.remove( index );
        removeImpl( child );
        updateView();
    }

    public void removeChild( final E child)
    {
        // A child that is not in the list is ignored.
        if( children.remove( child ) )
        {
            removeImpl( child);
            updateView();
        }
    }

    @Override
    public void removeAll()
    {
        // Does nothing when there are no children. Otherwise, if a child was shown alone,
        // updateView sees zero children and brings the wrapped component back.
        if( !children.isEmpty() )
        {
            children.clear();
            removeAllImpl();
            updateView();
        }
    }

    public abstract void select( int index );

    public abstract int getSelectedIndex();
    
    public abstract E getSelected();

    protected abstract void addImpl( String title, E child );

    protected abstract void insertImpl( int index, String title, E child);

    protected abstract void removeImpl( E child);

    protected abstract void removeAllImpl();

    protected abstract void minimized();

    protected abstract void maximized();
}
