/*
 * Exercises SwingApplication's window handling and the Apple menu hook. The first test creates
 * control and document windows in single document mode and checks where each one is shown. It then
 * switches to multiple document mode and back, and removes windows. The second test finds the hook
 * through ServiceLoader and the application property, then drives About and Preferences through
 * the Application object.
 */
package uk.org.synotra.swing.app;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ServiceLoader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.apple.eawt.Application;

import uk.org.synotra.swing.app.FrameDelegateFactory.AbstractFrameDelegate;
import uk.org.synotra.swing.app.apple.AppleEventHandler;
import uk.org.synotra.swing.statusbar.StatusBar;

class SwingApplicationTest
{
    /**
     * Returns the Swing component that currently hosts a window, read from its frame delegate. It
     * changes with the window mode, so the test calls it again after each switch.
     */
    static Component shown( WindowComponent w )
    {
        return ( (AbstractFrameDelegate) w.getFrameDelegate() ).getComponent();
    }

    @Test
    void windowsAreAddedSwitchedBetweenModesAndRemoved() throws Exception
    {
        // The whole scenario runs on the event thread because it creates and queries Swing
        // components.
        edt( () -> {
            SwingApplication app = SwingApplication.getInstance();
            // In single document mode, control windows become tabs in one frame with a status bar,
            // and document windows become internal frames on a desktop pane, as the assertions
            // below check.
            app.setApplicationWindowMode( ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE );
            WindowComponent c1 = WindowComponent.createControlWindow( "C1", new JLabel( "one" ) );
            c1.setVisible( true );
            WindowComponent d1 = WindowComponent.createDocumentWindow( "D1", new JLabel( "doc" ) );
            d1.pack();
            d1.setVisible( true );
            // d2 stays hidden so the test can check that neither mode switch makes it visible.
            WindowComponent d2 = WindowComponent.createDocumentWindow( "D2", new JLabel( "hidden" ) );
            d2.setVisible( false );
            // setStatus takes a format string and its arguments, so the status bar reads "3
            // windows".
            app.setStatus( "%d windows", 3 );

            // The main frame is found as the window ancestor of the first control window's
            // component.
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor( shown( c1 ) );
            assertEquals( "3 windows", find( frame, StatusBar.class, s -> true ).getText() );
            assertInstanceOf( JInternalFrame.class, shown( d1 ) );
            assertInstanceOf( JDesktopPane.class, shown( d1 ).getParent() );
            assertTrue( shown( d1 ).isShowing() );

            WindowComponent c2 = WindowComponent.createControlWindow( "C2", new JLabel( "two" ) );
            c2.setVisible( true );
            JTabbedPane tabs = find( frame, JTabbedPane.class, t -> true );
            assertEquals( 2, tabs.getTabCount() );
            assertEquals( "C1", tabs.getTitleAt( 0 ) );
            assertEquals( "C2", tabs.getTitleAt( 1 ) );

            // Multiple document mode gives a document window its own JFrame, titled with the
            // window's name, and moves its component into that frame's content pane.
            app.setApplicationWindowMode( ApplicationWindowMode.MULTIPLE_DOCUMENT_INTERFACE );
            assertInstanceOf( JFrame.class, shown( d1 ) );
            assertEquals( "D1", ( (JFrame) shown( d1 ) ).getTitle() );
            assertTrue( shown( d1 ).isShowing() );
            assertEquals( "doc", ( (JLabel) d1.getComponent() ).getText() );
            assertSame( d1.getComponent().getParent(), ( (JFrame) shown( d1 ) ).getContentPane() );
            assertFalse( d2.isVisible() );
            assertTrue( shown( c2 ).isShowing() );

            // Switching back must restore the visible document as an internal frame and rebuild
            // both tabs. The frame is looked up again because it may have been replaced.
            app.setApplicationWindowMode( ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE );
            assertInstanceOf( JInternalFrame.class, shown( d1 ) );
            assertTrue( shown( d1 ).isShowing() && d1.isVisible() );
            assertFalse( d2.isVisible() );
            frame = (JFrame) SwingUtilities.getWindowAncestor( shown( c1 ) );
            assertEquals( 2, find( frame, JTabbedPane.class, t -> true ).getTabCount() );

            // remove returns true only for a registered window. After dispose, d1 is no longer
            // registered, its internal frame has no parent, and a second remove returns false.
            assertTrue( app.remove( c2 ) );
            assertFalse( app.containsWindowComponent( c2 ) );
            assertFalse( shown( c2 ).isShowing() );
            assertTrue( shown( c1 ).isShowing() );
            JInternalFrame internal = (JInternalFrame) shown( d1 );
            d1.dispose();
            assertFalse( app.containsWindowComponent( d1 ) );
            assertNull( internal.getParent() );
            assertFalse( app.remove( d1 ) );
        } );
    }

    /**
     * Returns an action that counts its runs in slot i, so one array records About and Preferences
     * separately.
     */
    static Action counter( int[] runs, int i )
    {
        return new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                runs[i]++;
            }
        };
    }

    @Test
    void appleMenuHookIsPublishedAtStartAndRunsTheActionsOfItsEntries()
    {
        // AppleEventHandler must be listed as an ApplicationInitialiser service, and
        // SwingApplication must publish it under the MenuManagerHook property.
        assertTrue( ServiceLoader.load( ApplicationInitialiser.class ).stream().anyMatch( p -> p.type() == AppleEventHandler.class ) );
        MenuManager.MenuManagerHook hook = SwingApplication.getInstance().getProperty( "MenuManagerHook" );
        assertInstanceOf( AppleEventHandler.class, hook );
        Application mac = Application.getApplication();
        int[] runs = { 0, 0 };

        hook.addAboutMenu( counter( runs, 0 ) );
        assertTrue( mac.isAboutMenuItemPresent() && mac.isAboutMenuItemEnabled() );
        assertTrue( mac.about() );
        assertEquals( 1, runs[0] );
        hook.removeAboutMenu();
        assertFalse( mac.isAboutMenuItemPresent() || mac.isAboutMenuItemEnabled() );
        assertFalse( mac.about() );
        // Adding and enabling the item directly shows that removeAboutMenu detached the handler
        // rather than only hiding the item: about still returns false and the count stays at 1.
        mac.addAboutMenuItem();
        mac.setEnabledAboutMenu( true );
        assertFalse( mac.about(), "the hook no longer handles About" );
        assertEquals( 1, runs[0] );

        hook.addPreferencesMenu( counter( runs, 1 ) );
        assertTrue( mac.isPreferencesMenuItemPresent() && mac.isPreferencesMenuItemEnabled() );
        assertTrue( mac.preferences() );
        hook.removePreferencesMenu();
        mac.addPreferencesMenuItem();
        mac.setEnabledPreferencesMenu( true );
        assertFalse( mac.preferences() );
        // Each action ran exactly once, from the single call made while its entry was attached.
        assertArrayEquals( new int[] { 1, 1 }, runs );
    }
}
