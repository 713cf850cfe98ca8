/*
 * Presents a Map as a two-column Swing table, one row per key with the key in column 0 and its
 * value in column 1, while also serving as the Map itself by delegating the Map methods to the
 * wrapped map. Rows follow the wrapped map's iteration order, which is sorted for the default
 * TreeMap. The key array is rebuilt from the key set on each cell lookup. Mutating Map methods
 * change the map first and then notify table listeners.
 */
package uk.org.synotra.swing.model.table;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

public class MapTableModel extends AbstractTableModel implements Map
{

    private static final String[] COLS = new String[]{"Key", "Value"};
    public static final int KEY = 0;
    public static final int VALUE = 1;
    private Map map;
    /**
     * Reused key array, so lookups do not allocate a new array on every call.
     */
    private Object[] rowCache = null;
    private int cacheSize = 0;
    private boolean valuesEditable;
    private String[] cols = new String[COLS.length];

    public MapTableModel()
    {
        this(null);
    }

    public MapTableModel(Map map)
    {
        // Copies the defaults, so setColumnName renames columns for this instance only and leaves
        // the shared COLS array untouched.
        System.arraycopy(COLS, 0, cols, 0, cols.length);
        setMap(map);
    }

    public void setColumnName(int column, String name)
    {
        cols[column] = name;
        fireTableStructureChanged();
    }

    /**
     * Row n is the nth key in the map's iteration order; for example a TreeMap holding b, a, c
     * gives "b" at row 1. Rows outside 0..size-1 are rejected.
     */
    private Object getKey(int row)
    {
        Set keys = map.keySet();
        int size = keys.size();
        if (row < 0 | row >= size)
        {
            throw new IllegalArgumentException("Invalid row: " + row + " [ 0..." + size + "]");
        }

        if (rowCache == null || rowCache.length < size)
        {
            rowCache = keys.toArray();
        } else
        {
            // When the cache is big enough it is refilled in place; with keys a, b and a cache of
            // length 3, slots 0 and 1 get a and b, and slot 2 is set to null.
            rowCache = keys.toArray(rowCache);
        }
        return rowCache[row];
    }

    public void setMap(Map map)
    {
        if (map == null)
        {
            // A null map becomes an empty TreeMap, so rows appear in natural key order.
            map = new TreeMap();
        }
        this.map = map;
        fireTableDataChanged();
        fireTableStructureChanged();
    }

    public Map getMap()
    {
        return map;
    }

    public void setValuesEditable(boolean editable)
    {
        valuesEditable = editable;
    }

    public boolean isValuesEditable()
    {
        return valuesEditable;
    }

    /**
     * Keys are never editable, and values are editable only once setValuesEditable(true) has been
     * called.
     */
    public boolean isCellEditable(int row, int column)
    {
        return column == VALUE && isValuesEditable();
    }

    public String getColumnName(int column)
    {
        return cols[column];
    }

    public int getColumnCount()
    {
        // Always two columns, matching the two names in cols.
        return COLS.length;
    }

    public Object getValueAt(int row, int column)
    {
        Object key = getKey(row);
        switch (column)
        {
            case KEY:
                return key;
            case VALUE:
                return map.get(key);
            default:
                throw new IllegalArgumentException("Bad column number " + column);
        }
    }

    public void setValueAt(Object value, int row, int column)
    {
        switch (column)
        {
            case KEY:
                throw new IllegalArgumentException("Can't edit the keys yet");
            case VALUE:
                if (isValuesEditable())
                {
                    map.put(getKey(row), value);
                    // Only this cell is refreshed, because replacing the value of an existing key
                    // leaves the row count and key order unchanged.
                    fireTableCellUpdated(row, column);
                } else
                {
                    throw new IllegalArgumentException("Values are not editable");
                }
                break;
            default:
                throw new IllegalArgumentException("Bad column number " + column);
        }
    }

    public int getRowCount()
    {
        return map.size();
    }

    public int size()
    {
        return map.size();
    }

    public boolean isEmpty()
    {
        return map.isEmpty();
    }

    public boolean containsKey(Object key)
    {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value)
    {
        return map.containsValue(value);
    }

    public Object get(Object key)
    {
        return map.get(key);
    }

    public Object put(Object key, Object value)
    {
        Object o = map.put(key, value);
        // The whole table is refreshed, because put can add a key and shift the rows after it.
        fireTableDataChanged();
        return o;
    }

    public Object remove(Object key)
    {
        Object o = map.remove(key);
        fireTableDataChanged();
        return o;
    }

    public void putAll(Map t)
    {
        map.putAll(t);
        fireTableDataChanged();
    }

    public void clear()
    {
        map.clear();
        fireTableDataChanged();
    }

    public Set keySet()
    {
        // Changes made through this view, or directly on getMap(), do not reach table listeners.
        return map.keySet();
    }

    public Collection values()
    {
        return map.values();
    }

    public Set entrySet()
    {
        return map.entrySet();
    }

    public boolean equals(Object o)
    {
        return map.equals(o);
    }
}
