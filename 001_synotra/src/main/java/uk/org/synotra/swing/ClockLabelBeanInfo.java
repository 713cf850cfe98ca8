/*
 * Describes ClockLabel to bean tools: it exposes five properties, each bound by name to a getter
 * and setter on ClockLabel, and hands out icons by kind. An icon kind yields an image only when
 * its filename field holds a name; otherwise, and for unknown kinds, it yields null.
 */
package uk.org.synotra.swing;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ClockLabelBeanInfo
        extends SimpleBeanInfo
{

    Class beanClass = ClockLabel.class;
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each descriptor checks by reflection that the named methods exist on ClockLabel;
            // renaming one there makes this throw IntrospectionException.
            PropertyDescriptor _border = new PropertyDescriptor( "border", beanClass, "getBorder", "setBorder" );
            // Boolean properties use the is-prefixed getters that ClockLabel defines.
            PropertyDescriptor _clock24 = new PropertyDescriptor( "clock24", beanClass, "isClock24", "setClock24" );
            PropertyDescriptor _flashing = new PropertyDescriptor( "flashing", beanClass, "isFlashing", "setFlashing" );
            PropertyDescriptor _running = new PropertyDescriptor( "running", beanClass, "isRunning", "setRunning" );
            PropertyDescriptor _seconds = new PropertyDescriptor( "seconds", beanClass, "isSeconds", "setSeconds" );

            PropertyDescriptor[] pds = new PropertyDescriptor[]{_border,
                _clock24,
                _flashing,
                _running,
                _seconds};
            return pds;
        }
        catch( IntrospectionException e )
        {
            e.printStackTrace();
            // A null array tells the Introspector to analyse ClockLabel itself instead of using
            // this list.
            return null;
        }
    }

    public Image getIcon( int iconKind )
    {
        switch( iconKind )
        {
            case BeanInfo.ICON_COLOR_16x16:
                // loadImage resolves the name as a resource relative to this class; a null
                // filename skips loading entirely.
                return iconColor16x16Filename != null?loadImage( iconColor16x16Filename ):null;
            case BeanInfo.ICON_COLOR_32x32:
                return iconColor32x32Filename != null?loadImage( iconColor32x32Filename ):null;
            case BeanInfo.ICON_MONO_16x16:
                return iconMono16x16Filename != null?loadImage( iconMono16x16Filename ):null;
            case BeanInfo.ICON_MONO_32x32:
                return iconMono32x32Filename != null?loadImage( iconMono32x32Filename ):null;
            default:
                return null;
        }
    }
}
