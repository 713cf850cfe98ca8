/*
 * Test helpers. edt runs a task on the event dispatch thread and rethrows its checked failure.
 * await polls a condition on that thread. find searches a component tree depth first. paint
 * renders a component off screen into an ARGB image.
 */
package uk.org.synotra.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Helpers the Swing tests share: run on the event thread, find components, paint to an image.
 */
public final class SwingTests
{
    /**
     * Like Runnable but allowed to throw checked exceptions, so test bodies can call throwing code
     * inside edt.
     */
    public interface Task
    {
        void run() throws Exception;
    }

    public static void edt( Task task ) throws Exception
    {
        // A one-element array carries the exception out of the lambda, which can capture only
        // effectively final locals.
        Exception[] failure = { null };
        SwingUtilities.invokeAndWait( () -> {
            try
            {
                task.run();
            }
            catch( Exception ex )
            {
                // Only Exception is caught. An AssertionError escapes the runnable, and
                // invokeAndWait then throws InvocationTargetException with it as the cause, which
                // still fails the test. Calling edt from the event thread itself fails, because
                // invokeAndWait refuses that thread.
                failure[0] = ex;
            }
        } );
        if( failure[0] != null )
            throw failure[0];
    }

    /** Wait, letting the event thread run, until the condition holds or five seconds pass */
    public static boolean await( java.util.function.BooleanSupplier condition ) throws Exception
    {
        // 100 tries with 50 ms sleeps give the five seconds. The condition is read on the event
        // thread, and the sleep happens off it so the queue can keep running.
        for( int i = 0; i < 100; i++ )
        {
            boolean[] ok = { false };
            SwingUtilities.invokeAndWait( () -> ok[0] = condition.getAsBoolean() );
            if( ok[0] )
                return true;
            Thread.sleep( 50 );
        }
        return false;
    }

    public static <T extends Component> T find( Component root, Class<T> type, Predicate<T> test )
    {
        // Pre-order search: the root is tested before its children, and the first match in child
        // order wins. The result is null when nothing matches.
        if( type.isInstance( root ) && test.test( type.cast( root ) ) )
            return type.cast( root );
        if( root instanceof Container )
            for( Component c : ( (Container) root ).getComponents() )
            {
                T t = find( c, type, test );
                if( t != null )
                    return t;
            }
        return null;
    }

    public static AbstractButton button( Component root, String text )
    {
        return find( root, AbstractButton.class, b -> text.equals( b.getText() ) );
    }

    /** Paint the component, sized to w x h, into a new image */
    public static BufferedImage paint( JComponent c, int w, int h )
    {
        // setSize and doLayout lay the component out without any window. paint then draws it, with
        // its border and children, into the image.
        c.setSize( w, h );
        c.doLayout();
        BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        java.awt.Graphics2D g = img.createGraphics();
        c.paint( g );
        g.dispose();
        return img;
    }

    private SwingTests()
    {
    }
}
