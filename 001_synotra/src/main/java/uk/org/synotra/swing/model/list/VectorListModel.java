package uk.org.synotra.swing.model.list;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * This is a simple JList model backed by a Vector containing the data
 */

public class
		VectorListModel
		extends AbstractListModel
		implements ComboBoxModel
{
	/**
	 * Shared with the caller when passed a Vector. The Collection and Iterator constructors build
	 * their own copy.
	 */
	protected Vector data;
	private Object selected;

	public VectorListModel()
	{
		this( new Vector() );
	}

	public VectorListModel( Vector data )
	{
		this.data = data;
	}

	public VectorListModel( Collection elements )
	{
		this.data = new Vector( elements );
		data.trimToSize();
	}

	public VectorListModel( Iterator elements )
	{
		this.data = new Vector();
		// Consumes the iterator, so it cannot be reused afterwards.
		while( elements.hasNext() )
			data.add( elements.next() );
		data.trimToSize();
	}

	public int getSize()
	{
		return data.size();
	}

	public Object getElementAt( int index )
	{
		return data.elementAt( index );
	}

	public Vector getVector()
	{
		return data;
	}

	public void setVector( Vector data )
	{
		this.data = data;
		fireContentsChanged( this, 0, this.data.size() );
	}

	public void contentsChanged()
	{
		contentsChanged( 0, data.size() );
	}

	public void contentsChanged( int index )
	{
		// Uses a single inclusive range, from index to index.
		contentsChanged( index, index );
	}

	public void contentsChanged( int index0, int index1 )
	{
		fireContentsChanged( this, index0, index1 );
	}

	/**
	 * Notify that some elements have been added to the model
	 */
	public void entryAdded( int index0, int index1 )
	{
		// Only notifies listeners. The caller must already have changed the vector.
		fireIntervalAdded( this, index0, index1 );
	}

	/**
	 * Notify that some elements have been removed from the model
	 */
	public void entryRemoved( int index0, int index1 )
	{
		fireIntervalRemoved( this, index0, index1 );
	}

	public void setSelectedItem( Object anItem )
	{
		// Not checked against the data. The event tells a combo box to show the new selection.
		selected = anItem;
		fireContentsChanged( this, -1, -1 );
	}

	public Object getSelectedItem()
	{
		return selected;
	}
}
