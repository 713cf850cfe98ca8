package uk.org.synotra.beanbuilder.swing;

import java.util.Iterator;

import javax.swing.AbstractListModel;

import uk.org.synotra.beanbuilder.data.BeanBase;
import uk.org.synotra.beanbuilder.data.BeanListener;
import uk.org.synotra.beanbuilder.data.EntityBean;
import uk.org.synotra.beanbuilder.data.Project;

/**
 * ListModel for a Project's Bean entries
 */
public class BeanListModel
        extends AbstractListModel
        implements BeanListener
{

    /**
     * Filter codes; any value other than ENTITY falls to the default branch and shows every bean,
     * as NONE does.
     */
    public static final int NONE = 0;
    public static final int ENTITY = 1;

    private Project project;
    private String[] titles;
    /**
     * Logical entry count. titles may be longer than this, so callers must use getSize(), not
     * titles.length.
     */
    private int size;
    private int filter;
    /** When titles has to be resized, this is the number of virtual entries we bump it by. */
    private static final int increment = 10;

    /** Creates a new unfiltered version of BeanListModel */
    public BeanListModel( Project project )
    {
        this( project, NONE );
    }

    /**
     * Creates a new BeanListModel
     * @param project The Project the model is for
     * @param filter What to filter:
     * <dd>
     * <dl>{@link #NONE} - Show all</dl>
     * <dl>{@link #ENTITY} - Show only EntityBeans</dl>
     * </dd>
     */
    public BeanListModel( Project project, int filter )
    {
        this.project = project;
        this.filter = filter;

        refresh();
    }

    public int getSize()
    {
        return size;
    }

    public Object getElementAt( int index )
    {
        // Valid indices are 0 to size-1; slots past size may still hold names from an earlier,
        // longer refresh.
        return titles[index];
    }

    /**
     * The number of BeanBase'd contained in the Project has changed, so recalculate the number of entries
     * we logically contain. The array is only reallocated when it is too small.
     */
    private void refresh()
    {
        // first how many entries do we have
        size = 0;
        // First pass only counts, so the array can be sized before it is filled. The second pass
        // must apply the same filter, or i can run past the counted entries.
        for( Iterator it = project.getBeans(); it.hasNext(); )
        {
            BeanBase bean = project.getBean( (String) it.next() );
            switch( filter )
            {
                case ENTITY:
                    if( bean instanceof EntityBean )
                        size++;
                    break;

                case NONE:
                default:
                    size++;
                    break;
            }
        }

        // how big is the list?
        if( titles != null && size > titles.length )
            titles = null;

        // no actual array so make one
        if( titles == null )
            titles = new String[size + increment];

        // now populate the array
        int i = 0;
        // Fills from index 0. With 3 matching beans and no array yet, titles gets length 13 and
        // slots 0-2 are set.
        for( Iterator it = project.getBeans(); it.hasNext(); )
        {
            String name = (String) it.next();
            BeanBase bean = project.getBean( name );

            switch( filter )
            {
                case ENTITY:
                    if( bean instanceof EntityBean )
                        titles[i++] = name;
                    break;

                case NONE:
                default:
                    titles[i++] = name;
                    break;
            }
        }
    }

    public void beanAdded()
    {
        refresh();
        // refresh() runs before the event so that listeners asking for the size see the new count.
        fireIntervalAdded( this, 0, 0 );
    }

    public void beanRemoved()
    {
        refresh();
        fireIntervalRemoved( this, 0, 0 );
    }

    public void beanModified()
    {
        refresh();
        fireContentsChanged( this, 0, 0 );
    }
}
