/*
 * Checks a pane that, when minimizable, holds a lone child directly, switches to an inner
 * JTabbedPane once a second child arrives, and drops back when only one is left. The single test
 * adds, retitles, removes, inserts and toggles minimizable. It reads the inner tabs from component
 * 0 to check titles, order and which child is selected.
 */
package uk.org.synotra.swing.container;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class DynamicJTabbedPaneTest
{
    @Test
    void loneChildShowsWithoutTabsUntilASecondComes()
    {
        DynamicJTabbedPane<JLabel> pane = new DynamicJTabbedPane<>();
        pane.setMinimizable( true );
        JLabel one = new JLabel( "one" ), two = new JLabel( "two" );
        pane.addChild( "One", one );
        assertTrue( pane.isMinimized() );
        assertSame( pane, one.getParent() );
        // Retitling while minimized must still reach the tab: later the first tab is expected to
        // read "First", not "One".
        pane.setTitle( one, "First" );

        pane.addChild( "Two", two );
        assertFalse( pane.isMinimized() );
        // This reference is kept and checked again after the pane minimizes and regrows, so the
        // same JTabbedPane is expected to be reused.
        JTabbedPane tabs = (JTabbedPane) pane.getComponent( 0 );
        assertEquals( 2, tabs.getTabCount() );
        assertEquals( "First", tabs.getTitleAt( 0 ) );
        assertEquals( "Two", tabs.getTitleAt( 1 ) );
        assertSame( one, pane.getSelected() );

        pane.removeChild( one );
        assertTrue( pane.isMinimized() );
        assertSame( pane, two.getParent() );
        // Turning minimizable off with one child puts that child back into a one-tab JTabbedPane.
        pane.setMinimizable( false );
        assertEquals( 1, ( (JTabbedPane) pane.getComponent( 0 ) ).getTabCount() );

        pane.setMinimizable( true );
        pane.removeChild( two );
        assertEquals( 0, tabs.getTabCount(), "the removed lone child comes back as a tab" );
        pane.addChild( "One", one );
        pane.removeAll();
        assertEquals( 0, tabs.getTabCount() );

        pane.addChild( "One", one );
        // Inserting at index 0 puts two before one; the next block inserts at 1 to check the end
        // position.
        pane.insertChild( 0, "Two", two );
        assertSame( two, tabs.getComponentAt( 0 ), "the tabs follow the children's order" );
        pane.removeAll();
        pane.addChild( "One", one );
        pane.insertChild( 1, "Two", two );
        assertSame( two, tabs.getComponentAt( 1 ) );
    }
}
