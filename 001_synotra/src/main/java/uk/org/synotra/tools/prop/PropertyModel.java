/*
 * Adapts the frame's Properties data to a two-column JTable, showing each key in column 0 and its
 * value in column 1 in the document's own row order. Every method fetches the data from the frame
 * at call time, so the model holds no copy and reports no rows while the frame has none. Edits to
 * a key rename it in place and edits to a value replace it. Every table event also refreshes the
 * frame's toolbar.
 */
package uk.org.synotra.tools.prop;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PropertyModel extends AbstractTableModel
{
    private static final String[] COLS = {
        "Property",
        "Value"};

    private PropertyFrame parent;

    public PropertyModel(PropertyFrame parent)
    {
        this.parent = parent;
    }

    public int getColumnCount()
    {
        return COLS.length;
    }

    public String getColumnName(int col)
    {
        return COLS[col];
    }

    public int getRowCount()
    {
        Properties data = (Properties) parent.getToolData();
        // Zero rows when there is no data, so the table shows empty rather than failing.
        return data == null ? 0 : data.getSize();
    }

    public Object getValueAt(int row, int col)
    {
        String s;
        Properties data = (Properties) parent.getToolData();

        // Rows past the end or a null data set throw rather than returning null.
        if(data == null || row >= data.getSize())
            throw new IllegalArgumentException("Row range! " + row);

        s = data.getKey(row);

        switch(col)
        {
            case 0:
                break;
            case 1:
                s = data.getProperty(s);
                break;
            default:
                throw new IllegalArgumentException("Column range! " + col);
        }
        return s;
    }

    /**
     * Both columns of every row can be edited, so a key can be renamed directly in the table.
     */
    public boolean isCellEditable(int x, int y)
    {
        return true;
    }

    public void setValueAt(Object aValue, int row, int col)
    {
        Properties data = (Properties) parent.getToolData();

        if(data == null || row >= data.getSize())
            throw new IllegalArgumentException("Row range! " + row);

        String key, value;

        // Values must be Strings because keys and values are both stored as text.
        if(!(aValue instanceof String))
            throw new IllegalArgumentException("Only Strings allowed!");

        key = data.getKey(row);
        value = (String) aValue;

        switch(col)
        {
            case 0:
                // A rename to a name that is already a key is silently ignored, so keys stay
                // unique.
                if(!data.containsKey(value))
                    data.rename(key, value);
                break;
            case 1:
                data.setProperty(key, value);
                break;
            default:
                throw new IllegalArgumentException("Column range! " + col);
        }
    }

    /**
     * This redefinition of this method will cause the tool bar to be validated to
     * ensure that any action is valid.
     */
    public void fireTableChanged(TableModelEvent e)
    {
        super.fireTableChanged(e);
        parent.validateToolbar(null);
    }
}
