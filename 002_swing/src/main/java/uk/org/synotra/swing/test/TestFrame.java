/*
 * Builds a test window that exercises the library's widgets: a status bar at the bottom, a row of
 * buttons at the top and a tabbed pane in the centre holding a clock and a label. The buttons
 * toggle two fading glass panes and show a blurred panel. Three of them, and every tab switch,
 * report what happened through the shared status bar. main creates and shows the frame on the
 * event dispatch thread.
 */
package uk.org.synotra.swing.test;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import uk.org.synotra.swing.clock.Clock;
import uk.org.synotra.swing.glass.BlurredGlassPanel;
import uk.org.synotra.swing.glass.FadingGlassPane;
import uk.org.synotra.swing.glass.FadingGlassPanel;
import uk.org.synotra.swing.statusbar.StatusBar;

public class TestFrame
    extends JFrame
{

    private StatusBar statusBar;
    private JTabbedPane desktop;

    public TestFrame()
    {
        super( "synotraSwing Test Frame" );
        initComponents();
    }

    private void initComponents()
    {
        setLayout( new BorderLayout() );

        statusBar = new StatusBar();
        add( statusBar, BorderLayout.SOUTH );

        final JPanel p = new JPanel();
        p.setLayout( new FlowLayout() );
        add( p, BorderLayout.NORTH );

        final FadingGlassPane fgp = new FadingGlassPane();
        JButton b = new JButton( "Fade" );
        b.addActionListener( new ActionListener()
        {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                // The message is picked from the state before the toggle below: a hidden pane
                // gives "Fading in" and is then made visible, while a shown one gives "Fading out"
                // and is hidden.
                TestFrame.this.statusBar.setText( fgp.isVisible() ? "Fading out" : "Fading in" );
                // The frame has a single glass pane slot, so installing the pane on each click
                // means whichever of Fade or Search was pressed last owns it.
                TestFrame.this.setGlassPane( fgp );
                fgp.setVisible( !fgp.isVisible() );
            }

        } );
        p.add( b );

        // Now one based upon a JPanel
        final FadingGlassPanel fgpane = new FadingGlassPanel();
        JLabel label = new JLabel( "This is a test pane" );
        label.setBorder( BorderFactory.createEtchedBorder() );
        fgpane.setContentPane( label );

        b = new JButton( "Search" );
        b.addActionListener( new ActionListener()
        {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                TestFrame.this.statusBar.setText( fgpane.isVisible() ? "Search out" : "Search in" );
                TestFrame.this.setGlassPane( fgpane );
                fgpane.setVisible( !fgpane.isVisible() );
            }

        } );
        p.add( b );

        b = new JButton( "Dismiss" );
      // bgp is built from the button panel and this Dismiss button. It is shown by the Dialog
      // button and when the window first opens, and hidden only by Dismiss.
      final BlurredGlassPanel bgp = new BlurredGlassPanel( p, b );
        b.addActionListener( new ActionListener()
        {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                bgp.setVisible( false );
            }

        } );

        b = new JButton( "Dialog" );
        b.addActionListener( new ActionListener()
        {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                bgp.setVisible( true );
                TestFrame.this.statusBar.setText( "Dialog in" );
            }

        } );
        p.add( b );

        desktop = new JTabbedPane();
        add( desktop, BorderLayout.CENTER );
        desktop.addChangeListener( new ChangeListener()
        {

            @Override
            public void stateChanged( ChangeEvent e )
            {
                // Shows the title of the newly selected tab; for example, selecting the second tab
                // writes "Label". Because this listener is registered before the tabs are added,
                // adding the first tab selects it and the status bar starts out reading "Clock".
                statusBar.setText( desktop.getTitleAt( desktop.getSelectedIndex() ) );
            }

        } );

        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

        desktop.add( "Clock", new Clock() );
        desktop.add( "Label", new JLabel( "Wibble" ) );

        addWindowListener( new WindowListener()
        {

            @Override
            public void windowOpened( WindowEvent e )
            {
                // Shows the blurred panel as soon as the frame first opens; the other window
                // callbacks are left empty.
                bgp.setVisible( true );
            }

            @Override
            public void windowClosing( WindowEvent e )
            {
            }

            @Override
            public void windowClosed( WindowEvent e )
            {
            }

            @Override
            public void windowIconified( WindowEvent e )
            {
            }

            @Override
            public void windowDeiconified( WindowEvent e )
            {
            }

            @Override
            public void windowActivated( WindowEvent e )
            {
            }

            @Override
            public void windowDeactivated( WindowEvent e )
            {
            }

        } );
    }

    public static void main( String[] args )
    {
        javax.swing.SwingUtilities.invokeLater( () -> {
            TestFrame frame = new TestFrame();
            // Gives the frame an explicit 480 by 400 size instead of packing it to its contents.
            frame.setSize( 480, 400 );
            frame.setVisible( true );
        } );
    }

    public void setStatus( String text )
    {
        // Lets other code write to the same status bar that the buttons and tab changes use.
        statusBar.setText( text );
    }
}
