/*
 * Keeps one shared instance that writes the synotra UI class names and their look defaults into
 * UIManager once, finds the installed look and feel that matches the platform's system class, and
 * switches the look and feel and then refreshes each open window. initialiseSynotraUI must run
 * before any synotra component asks UIManager for its delegate or reads these defaults.
 */
package uk.org.synotra.swing.plaf;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import uk.org.synotra.swing.util.LinearColorModel;

/**
 * Look and feel helpers: registers the synotra UI delegates and their defaults with UIManager, and
 * switches the look and feel of every open window.
 */
public class PlafUtils
{
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PlafUtils INSTANCE = new PlafUtils();

    /**
     * Set before the puts, so if one of them throws, later calls still return at once and do not
     * retry.
     */
    private boolean initialised;

    public static PlafUtils getInstance()
    {
        return INSTANCE;
    }

    private PlafUtils()
    {
    }

    /**
     * Register, once, the UI class of each synotra component and the defaults its delegate reads.
     * They go into UIManager's own defaults, which outlive a change of look and feel.
     */
    public synchronized void initialiseSynotraUI()
    {
        if( initialised )
            return;
        initialised = true;
        // A component whose UI class ID equals one of these keys gets its delegate from the named
        // class's static createUI, as FadingGlassPanelUI provides. The class is loaded only when
        // the delegate is first requested, so a wrong name fails then and not here.
        UIManager.put( "synotra.swing.clock.ui", "uk.org.synotra.swing.clock.ClockUI" );
        UIManager.put( "synotra.swing.heapview.ui", "uk.org.synotra.swing.button.HeapViewUI" );
        UIManager.put( "synotra.swing.glass.fading.pane.ui", "uk.org.synotra.swing.glass.FadingGlassPaneUI" );
        UIManager.put( "synotra.swing.glass.fading.panel.ui", "uk.org.synotra.swing.glass.FadingGlassPanelUI" );

        // Float literals are autoboxed to Float and int literals to Integer, so a delegate reading
        // a value back must cast it to that wrapper type.
        UIManager.put( "synotra.swing.antialias", RenderingHints.VALUE_ANTIALIAS_ON );
        UIManager.put( "synotra.swing.darker", 0.7f );
        UIManager.put( "synotra.swing.statusbar.border", BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

        // A quarter turn of PI / 2 radians, cast to float like the other clock numbers.
        UIManager.put( "synotra.swing.clock.angle", (float) ( Math.PI / 2 ) );
        // Maps a fraction to a colour between the two ARGB ends; ClockTest shows that getColor(0)
        // and getColor(1) return the ends themselves.
        UIManager.put( "synotra.swing.clock.colormap", new LinearColorModel( 0xFF6B3E1C, 0xFFD8A86A ) );
        UIManager.put( "synotra.swing.clock.fibres", 0.5f );
        UIManager.put( "synotra.swing.clock.gain", 0.8f );
        UIManager.put( "synotra.swing.clock.rings", 0.5f );
        UIManager.put( "synotra.swing.clock.scale", 60f );
        UIManager.put( "synotra.swing.clock.stretch", 4f );
        UIManager.put( "synotra.swing.clock.turbulence", 0.5f );

        // Opacity is stored as a Float, while steps and period are stored as Integer.
        UIManager.put( "synotra.swing.glass.fading.opacity", 0.6f );
        UIManager.put( "synotra.swing.glass.fading.steps", 10 );
        UIManager.put( "synotra.swing.glass.fading.period", 500 );

        UIManager.put( "synotra.swing.heapview.grow.time", 1000 );
        // An array holding two colours, so a reader gets back a Color[] and not a single Color.
        UIManager.put( "synotra.swing.heapview.grid.colors", new Color[] { new Color( 0xE0E0E0 ), new Color( 0xC8C8C8 ) } );
        UIManager.put( "synotra.swing.heapview.tick.min.color", new Color( 0x5A8C3C ) );
        UIManager.put( "synotra.swing.heapview.tick.max.color", new Color( 0xB4D890 ) );
        UIManager.put( "synotra.swing.heapview.blur.color", new Color( 0xFFFFFF ) );
        UIManager.put( "synotra.swing.heapview.text.color", new Color( 0x202020 ) );
        UIManager.put( "synotra.swing.heapview.background.start.color", new Color( 0xF4F4F4 ) );
        UIManager.put( "synotra.swing.heapview.background.end.color", new Color( 0xD4D4D4 ) );
        UIManager.put( "synotra.swing.heapview.text.shadow.visible", Boolean.TRUE );
        UIManager.put( "synotra.swing.heapview.text.visible", Boolean.TRUE );
        UIManager.put( "synotra.swing.heapview.text.shadow_size", 3 );
        UIManager.put( "synotra.swing.heapview.text.blur.factor", 0.7f );
        UIManager.put( "synotra.swing.heapview.text.x", 1 );
        UIManager.put( "synotra.swing.heapview.text.y", 1 );
    }

    /**
     * The installed look and feel whose class is the system one, or null when it is not installed
     */
    public UIManager.LookAndFeelInfo getSystemLookAndFeel()
    {
        // The class names are compared exactly. A system look and feel that is missing from the
        // installed list yields null, even when it could be set by its class name.
        String system = UIManager.getSystemLookAndFeelClassName();
        for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() )
            if( info.getClassName().equals( system ) )
                return info;
        return null;
    }

    /**
     * Apply the look and feel and update every open window with it.
     */
    public void setLookAndFeel( UIManager.LookAndFeelInfo info )
    {
        try
        {
            // Setting by class name loads and instantiates the class here, and any of the four
            // failures becomes an IllegalArgumentException that names the look and feel. A null
            // info throws NullPointerException before anything changes.
            UIManager.setLookAndFeel( info.getClassName() );
        }
        catch( ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex )
        {
            throw new IllegalArgumentException( "Cannot use the look and feel " + info.getName(), ex );
        }
        // Components that already exist keep their old delegates until updateComponentTreeUI
        // replaces them. Window.getWindows includes hidden and owned windows, so those are
        // refreshed too.
        for( Window window : Window.getWindows() )
            SwingUtilities.updateComponentTreeUI( window );
    }
}
