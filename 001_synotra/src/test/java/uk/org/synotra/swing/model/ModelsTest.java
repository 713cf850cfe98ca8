/*
 * Checks the events sent by the list and table models. record turns each ListDataEvent into text
 * of the form "kind index0-index1", so a whole sequence of events can be compared in one
 * assertEquals.
 */
package uk.org.synotra.swing.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import uk.org.synotra.swing.model.list.ArrayListModel;
import uk.org.synotra.swing.model.list.VectorListModel;
import uk.org.synotra.swing.model.table.MapTableModel;

class ModelsTest
{
    static ListDataListener record( List<String> events )
    {
        return new ListDataListener()
        {
            public void intervalAdded( ListDataEvent e )
            {
                events.add( "added " + e.getIndex0() + "-" + e.getIndex1() );
            }

            public void intervalRemoved( ListDataEvent e )
            {
                events.add( "removed " + e.getIndex0() + "-" + e.getIndex1() );
            }

            public void contentsChanged( ListDataEvent e )
            {
                events.add( "changed " + e.getIndex0() + "-" + e.getIndex1() );
            }
        };
    }

    @Test
    void listModelsReportChangesAndSelections()
    {
        List<String> events = new ArrayList<>();
        ArrayListModel array = new ArrayListModel( new Object[] { "a" } );
        array.addListDataListener( record( events ) );
        // The three calls give, in order: setArray "changed 0-2", updateArray(1) "changed 1-1",
        // and setSelectedItem a change with both indices at -1.
        array.setArray( new Object[] { "x", "y" } );
        array.updateArray( 1 );
        array.setSelectedItem( "y" );
        assertEquals( List.of( "changed 0-2", "changed 1-1", "changed -1--1" ), events );
        assertEquals( 2, array.getSize() );
        assertEquals( "y", array.getSelectedItem() );

        events.clear();
        Vector data = new Vector( List.of( "p" ) );
        // The model wraps data, which is then changed directly; entryAdded and entryRemoved tell
        // the model afterwards, and it sends added and removed events for exactly the indices
        // given.
        VectorListModel vector = new VectorListModel( data );
        vector.addListDataListener( record( events ) );
        data.add( "q" );
        vector.entryAdded( 1, 1 );
        data.remove( 0 );
        vector.entryRemoved( 0, 0 );
        vector.setSelectedItem( "q" );
        assertEquals( List.of( "added 1-1", "removed 0-0", "changed -1--1" ), events );
        // Once "p" is removed, "q" moves to index 0.
        assertEquals( "q", vector.getElementAt( 0 ) );
    }

    @Test
    void mapTableModelReportsPutsRemovesAndEdits()
    {
        // The TreeMap keeps keys sorted, so "a" is row 0 even though it was put second.
        MapTableModel model = new MapTableModel( new TreeMap() );
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener( events::add );
        model.put( "b", "2" );
        model.put( "a", "1" );
        assertEquals( 2, model.getRowCount() );
        assertEquals( "a", model.getValueAt( 0, MapTableModel.KEY ) );
        assertEquals( "2", model.getValueAt( 1, MapTableModel.VALUE ) );
        assertThrows( IllegalArgumentException.class, () -> model.setValueAt( "9", 0, MapTableModel.VALUE ) );
        model.setValuesEditable( true );
        model.setValueAt( "9", 0, MapTableModel.VALUE );
        assertEquals( "9", model.get( "a" ) );
        assertThrows( IllegalArgumentException.class, () -> model.setValueAt( "k", 0, MapTableModel.KEY ) );
        model.remove( "b" );
        // Four events: two puts, one value edit and one remove; the two refused edits send none.
        assertEquals( 4, events.size() );
        // The edit event names row 0 and the VALUE column.
        assertEquals( 0, events.get( 2 ).getFirstRow() );
        assertEquals( MapTableModel.VALUE, events.get( 2 ).getColumn() );
    }
}
