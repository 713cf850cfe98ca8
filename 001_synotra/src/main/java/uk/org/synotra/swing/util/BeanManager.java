/*
 * Binds Swing components to bean properties by reflection, pairing a component property with a
 * bean property and deriving getter and setter names from each property name. Pairings are stored
 * in a table keyed by the component. Adding a pairing copies the bean's value into the component
 * once. Where the component has a public addActionListener, this manager is also registered, so
 * each action event copies the component's value back into the bean. The update methods move
 * values one way or the other for a single component or for every pairing of a bean, and removing
 * a pairing also detaches the listener.
 */
package uk.org.synotra.swing.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.text.JTextComponent;

/**
 * This class is essentially a map of objects which control their dynamic linking. It keeps the association between a Swing component and a
 * property of a JavaBean through their get/set method pairs.
 * <p>
 * Components which have an addActionListener method get this object registered as a listener, so that an action on the component updates
 * the bean with the component's current value.
 */

public class BeanManager implements ActionListener
{

    /**
     * Maps each component to its comp pairing, so there is at most one pairing per component as
     * judged by its equals and hashCode; Hashtable rejects null keys.
     */
    Hashtable hash = new Hashtable();

    public BeanManager()
    {
    }

    public void add(Object src, String srcField, Object bean, String beanField)
    {
        // An earlier pairing for the same component is removed first, which also detaches the
        // listener, so the manager is not registered twice.
        comp c = (comp) hash.get(src);
        if (c != null)
        {
            this.remove(src);
        }

        c = new comp(src, srcField, bean, beanField);
        hash.put(src, c);

        try
        {
            // Initial copy from bean to component; with srcField "text" and beanField "name" this
            // calls bean.getName() and then src.setText(result). A failure is only printed, and
            // the pairing stays registered.
            setValue(src, c.getSrcFieldSet(), getValue(bean, c.getBeanFieldGet()));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            // Components without a public addActionListener(ActionListener) are skipped silently
            // and then sync only through explicit update calls.
            src.getClass().getMethod("addActionListener", ActionListener.class).invoke(src, this);
        } catch (Exception ex)
        {
            /* Do nothing */
        }
    }

    public void remove(Object src)
    {
        hash.remove(src);
        try
        {
            // This is ignored when the method is missing, so it is harmless for components that
            // were never registered.
            src.getClass().getMethod("removeActionListener", ActionListener.class).invoke(src, this);
        } catch (Exception ex)
        {
            /* Do nothing */
        }
    }

    /**
     * Add a comp. using the best field for the component
     *
     * @param src
     * @param bean
     * @param beanField
     * @return True if the component can be added, false if
     * we can't work with this component
     */
    public boolean add(Object src, Object bean, String beanField)
    {
        String srcField = null;
        // Only text components are supported, bound through their "text" property; any other
        // component returns false and nothing is registered.
        if (src instanceof JTextComponent)
        {
            srcField = "text";
        }

        if (srcField == null)
        {
            return false;
        }

        add(src, srcField, bean, beanField);
        return true;
    }

    public static Object getValue(Object src, String getter)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // The getter must be a public no-argument method, found on the runtime class or inherited.
        Method m = src.getClass().getMethod(getter);
        return m.invoke(src);
    }

    public static void setValue(Object src, String setter, Object val)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Object[] o = {val};
        // The setter is found by the value's exact runtime class, so val must be non-null. A
        // String value matches setText(String) but not a setter declared with an Object parameter.
        Class[] c = {val.getClass()};
        Method m = src.getClass().getMethod(setter, c);
        m.invoke(src, o);
    }

    public Object updateComponent(Object src)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // Returns the copied value, or null when src has no pairing; reflection failures propagate
        // to the caller.
        comp c = (comp) hash.get(src);
        if (c == null)
        {
            return null;
        }

        Object val = getValue(c.getBean(), c.getBeanFieldGet());
        setValue(src, c.getSrcFieldSet(), val);
        return val;
    }

    public Object updateBean(Object src)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        comp c = (comp) hash.get(src);
        if (c == null)
        {
            return null;
        }

        // Copies the component's value into the bean. This is the direction that actionPerformed
        // triggers.
        Object val = getValue(src, c.getSrcFieldGet());
        setValue(c.getBean(), c.getBeanFieldSet(), val);
        return val;
    }

    public void updateAllComponents(Object bean)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Iterator iter = hash.values().iterator();
        while (iter.hasNext())
        {
            comp c = (comp) iter.next();
            // Beans are matched with equals, so any bean equal to the argument counts. The table
            // is not modified here, so iterating its live values is fine.
            if (c.getBean().equals(bean))
            {
                updateComponent(c.getSrc());
            }
        }
    }

    public void updateAllBeans(Object bean)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Iterator iter = hash.values().iterator();
        while (iter.hasNext())
        {
            comp c = (comp) iter.next();
            if (c.getBean().equals(bean))
            {
                updateBean(c.getSrc());
            }
        }
    }

    public void updateBean(Object bean, String beanField)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Iterator iter = hash.values().iterator();
        while (iter.hasNext())
        {
            comp c = (comp) iter.next();
            // Matches on the property name as given to add, not on the derived getter or setter
            // name.
            if (c.getBean().equals(bean) && c.getBeanField().equals(beanField))
            {
                updateBean(c.getSrc());
            }
        }
    }

    public void removeBean(Object bean)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // Iterate over a copy, as remove() modifies the table
        Iterator iter = new ArrayList(hash.values()).iterator();
        while (iter.hasNext())
        {
            comp c = (comp) iter.next();
            if (c.getBean().equals(bean))
            {
                remove(c.getSrc());
            }
        }
    }

    public void replaceBean(Object bean, Object newBean)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        Iterator iter = hash.values().iterator();
        while (iter.hasNext())
        {
            comp c = (comp) iter.next();
            if (c.getBean().equals(bean))
            {
                // The pairing keeps its component and table key; only the bean changes, and then
                // the component's current value is pushed into the new bean.
                c.setBean(newBean);
                updateBean(c.getSrc());
            }
        }
    }

    /**
     * Ensures the bean is up to date when a component fires an action.
     *
     * @param evt The event to process
     */
    public void actionPerformed(ActionEvent evt)
    {
        try
        {
            // The event source is the registered component. Exceptions are printed so that a
            // failing setter does not disrupt event dispatch.
            updateBean(evt.getSource());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Class to represent a single component pairing for this bean.
     */
    class comp
    {

        public comp(Object src, String srcField, Object bean, String beanField)
        {
            this.src = src;
            setSrcField(srcField);
            setBean(bean);
            setBeanField(beanField);
        }

        public Object getSrc()
        {
            return src;
        }

        public String getSrcField()
        {
            return srcField;
        }

        public void setSrcField(String srcField)
        {
            this.srcField = srcField;
            // Capitalises the first character to form accessor names, so "text" gives getText and
            // setText; an empty name throws StringIndexOutOfBoundsException.
            String c = this.srcField.substring(0, 1).toUpperCase();
            String s = this.srcField.substring(1);
            StringBuffer sb = new StringBuffer("get");
            sb.append(c).append(s);
            srcFieldGet = sb.toString();
            // Clears the buffer so it can be reused to build the setter name.
            sb.setLength(0);
            sb.append("set").append(c).append(s);
            srcFieldSet = sb.toString();
        }

        public String getSrcFieldGet()
        {
            return srcFieldGet;
        }

        public String getSrcFieldSet()
        {
            return srcFieldSet;
        }

        public Object getBean()
        {
            return bean;
        }

        public String getBeanField()
        {
            return beanField;
        }

        public void setBean(Object bean)
        {
            this.bean = bean;
        }

        public void setBeanField(String beanField)
        {
            this.beanField = beanField;
            // Same derivation on the bean side; "firstName" gives getFirstName and setFirstName.
            String c = this.beanField.substring(0, 1).toUpperCase();
            String s = this.beanField.substring(1);
            StringBuffer sb = new StringBuffer("get");
            sb.append(c).append(s);
            beanFieldGet = sb.toString();
            sb.setLength(0);
            sb.append("set").append(c).append(s);
            beanFieldSet = sb.toString();
        }

        public String getBeanFieldGet()
        {
            return beanFieldGet;
        }

        public String getBeanFieldSet()
        {
            return beanFieldSet;
        }

        public String toString()
        {
            // Reads the class names of src and bean, so both must be non-null.
            StringBuffer sb = new StringBuffer(getClass().getName());
            sb.append(" src=").append(src.getClass().getName());
            sb.append(" srcField=").append(srcField);
            sb.append(" srcFieldGet=").append(srcFieldGet);
            sb.append(" srcFieldSet=").append(srcFieldSet);
            sb.append(" bean=").append(bean.getClass().getName());
            sb.append(" beanField=").append(beanField);
            sb.append(" beanFieldGet=").append(beanFieldGet);
            sb.append(" beanFieldSet=").append(beanFieldSet);
            return sb.toString();
        }

        /**
         * src is set only in the constructor because it is also the component's key in the table.
         */
        Object src;
        String srcField;
        String srcFieldGet;
        String srcFieldSet;
        Object bean;
        String beanField;
        String beanFieldGet;
        String beanFieldSet;

    }
}
