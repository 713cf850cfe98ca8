package uk.org.synotra.swing.model.list;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * This is a simple JList model backed by an array containing the data
 */

public class
ArrayListModel
    extends AbstractListModel
    implements ComboBoxModel
{
  /**
   * Held by reference, so callers that change the array must call updateArray to notify listeners.
   */
  Object[] data;
  Object selected;

  public ArrayListModel()
  {
    this( new String[0] );
  }

  public ArrayListModel( Object[] data )
  {
    this.data = data;
  }

  public int getSize()
  {
    return data.length;
  }

  public Object getElementAt( int index )
  {
    return data[ index ];
  }

  public Object[] getArray()
  {
    return data;
  }

  public void setArray( Object[] data )
  {
    this.data = data;
    // Notifies listeners over the whole new array.
    fireContentsChanged( this, 0, this.data.length );
  }

  public void updateArray()
  {
    updateArray( 0, data.length );
  }

  public void updateArray( int index )
  {
    // One element; the event's range includes both ends.
    updateArray( index, index );
  }

  public void updateArray( int index0, int index1 )
  {
    fireContentsChanged( this, index0, index1 );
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
