/*
 * Presents a fixed, name-sorted copy of look-and-feel descriptors as a list model. Its contents
 * never change, so it fires no events and the listener methods do nothing.
 */
package uk.org.synotra.swing.plaf;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

public class LookAndFeelListModel
        implements ListModel
{

    private UIManager.LookAndFeelInfo[] info;

    public LookAndFeelListModel(UIManager.LookAndFeelInfo[] lookAndFeelInfo)
    {
        // Sorting a copy leaves the caller's array in its original order, and later changes to
        // that array do not affect this model.
        info = Arrays.copyOf(lookAndFeelInfo, lookAndFeelInfo.length);

        Arrays.sort(info, new Comparator<UIManager.LookAndFeelInfo>() {

            @Override
            public int compare(UIManager.LookAndFeelInfo a,
                               UIManager.LookAndFeelInfo b)
            {
                // Names compare case-sensitively, so uppercase names sort before lowercase ones.
                return a.getName().compareTo(b.getName());
            }
        });
    }

    @Override
    public Object getElementAt(int index)
    {
        return info[index];
    }

    @Override
    public int getSize()
    {
        return info.length;
    }

    @Override
    public void addListDataListener(ListDataListener l)
    {
    }

    @Override
    public void removeListDataListener(ListDataListener l)
    {
    }

}
