package uk.org.synotra.swing;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * JLabel extension that implements a clock. A Thread started in the constructor updates the label every second.
 */
public class ClockLabel
        extends JLabel
        implements Runnable, Serializable
{

    private boolean flashing = false;
    private volatile boolean running = true;
    private boolean clock24 = true;
    private boolean seconds = false;
    private transient Thread thread = new Thread( this );
    /**
     * CLOCK24 is static, so it is set before this instance field is initialised.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat( CLOCK24[0] );
    private Date now = new Date();

    /**
     * A pattern index is flash (0 or 1) plus 2 when seconds are shown. Odd indices swap the colons
     * for spaces, which makes them blink. For example, seconds on with flash 1 gives "HH mm ss".
     */
    private static final String[] CLOCK24 = new String[]{"HH:mm",
        "HH mm",
        "HH:mm:ss",
        "HH mm ss"};
    private static final String[] CLOCK12 = new String[]{"hh:mm",
        "hh mm",
        "hh:mm:ss",
        "hh mm ss"};

    /** Creates a new ClockLabel set to display "00:00" */
    public ClockLabel()
    {
        super( "00:00" );
        thread.start();
    }

    public void setFlashing( boolean b )
    {
        flashing = b;
    }

    public void setRunning( boolean b )
    {
        // A Thread cannot be restarted, so a new one is made only on a stopped-to-running change.
        // running is set first so the new loop does not exit at once.
        if( b && !running )
        {
            running = b;
            thread = new Thread( this );
            thread.start();
        }
        running = b;
    }

    public void setClock24( boolean b )
    {
        clock24 = b;
    }

    public void setBorder( Border border )
    {
        // Only delegates to JLabel; the override gives ClockLabelBeanInfo a named accessor pair
        // for the border property.
        super.setBorder( border );
    }

    public void setSeconds( boolean b )
    {
        seconds = b;
    }

    public boolean isFlashing()
    {
        return flashing;
    }

    public boolean isRunning()
    {
        return running;
    }

    public boolean isClock24()
    {
        return clock24;
    }

    public Border getBorder()
    {
        return super.getBorder();
    }

    public boolean isSeconds()
    {
        return seconds;
    }

    //******* Implements Runnable *******
    public void run()
    {
        int flash = 0;
        // The loop checks the flag once per tick, so stopping takes effect within about a second. A
        // loop whose thread was replaced by a restart ends too.
        while( isRunning() && thread == Thread.currentThread() )
        {
            // get which mode
            int s = isSeconds()?2:0;

            // set the time setting so we update it
            now.setTime( System.currentTimeMillis() );

            // Set the format
            sdf.applyPattern( isClock24()?CLOCK24[flash + s]:CLOCK12[flash + s] );

            // show it
            setText( sdf.format( now ) );

            // next flash state
            flash = isFlashing()?1 - flash:0;

            // finally pause
            try
            {
                // Interrupts are ignored; only the running flag ends the loop.
                Thread.sleep( 1000 );
            }
            catch( InterruptedException ex )
            {
            }
        }
    }

    private void writeObject( ObjectOutputStream stream ) throws IOException
    {
        stream.defaultWriteObject();
    }

    private void readObject( ObjectInputStream stream ) throws ClassNotFoundException, IOException
    {
        stream.defaultReadObject();
        // The thread is not serialized, so a running clock gets a new one
        if( running )
        {
            thread = new Thread( this );
            thread.start();
        }
    }
}
