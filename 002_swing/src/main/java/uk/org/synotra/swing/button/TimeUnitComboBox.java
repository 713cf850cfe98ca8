package uk.org.synotra.swing.button;

import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;

import uk.org.synotra.swing.model.list.ArrayListModel;

/**
 * Convenience class extending {@link JComboBox} that uses {@link ArrayListModel} with a full range of selections from {@link TimeUnit} implementations and a
 * getSelectedTimeUnit method.
 */
public class TimeUnitComboBox
       extends JComboBox
{

    public TimeUnitComboBox()
    {
        // Holds every TimeUnit constant in declaration order, NANOSECONDS through DAYS.
        setModel( new ArrayListModel( TimeUnit.values() ) );
        setSelectedItem( TimeUnit.SECONDS );
    }

    public TimeUnit getSelectedTimeUnit()
    {
        // Returns null when nothing is selected.
        return (TimeUnit) getSelectedItem();
    }

    public void setSelectedTimeUnit( TimeUnit unit )
    {
        setSelectedItem( unit );
    }

}
