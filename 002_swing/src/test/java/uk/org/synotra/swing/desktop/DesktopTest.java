/*
 * Exercises a desktop pane's Window menu and a tray demo. The first test puts the desktop in a
 * visible frame and adds three internal frames. It checks that the menu's last three items name
 * them in order, then drives selection, tiling, cascading and closing through the menu and checks
 * frame bounds and menu entries. The second test starts an external trayer process so a system
 * tray exists, runs the demo's main, and inspects the one tray icon's tooltip and its Close popup
 * item.
 */
package uk.org.synotra.swing.desktop;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class DesktopTest
{
    /**
     * Returns the first item whose text equals the given text, or null. Null entries, which
     * JMenu.getItem gives for separators, are skipped. Because a missing entry gives null, the
     * lookup also serves as an absence check after a frame is removed.
     */
    static JMenuItem item( JMenu menu, String text )
    {
        for( int i = 0; i < menu.getItemCount(); i++ )
            if( menu.getItem( i ) != null && text.equals( menu.getItem( i ).getText() ) )
                return menu.getItem( i );
        return null;
    }

    @Test
    void windowMenuListsFramesAndArrangesThem() throws Exception
    {
        edt( () -> {
            ManagedDesktop desktop = new ManagedDesktop();
            JFrame frame = new JFrame();
            frame.add( desktop );
            frame.setSize( 600, 400 );
            frame.setVisible( true );
            frame.validate();
            JMenu menu = (JMenu) desktop.getWindowMenu();
            assertEquals( "Window", menu.getText() );
            JInternalFrame a = new JInternalFrame( "Alpha", true, true, true, true );
            // A frame with an empty title is expected to be listed as "untitled".
            JInternalFrame b = new JInternalFrame( "", true, true, true, true );
            JInternalFrame c = new JInternalFrame( "Gamma", true, true, true, true );
            for( JInternalFrame f : new JInternalFrame[] { a, b, c } )
            {
                desktop.add( f );
                f.setVisible( true );
            }
            // The frame entries are expected to be the last three items, after the fixed commands.
            int first = menu.getItemCount() - 3;
            assertEquals( "Alpha", menu.getItem( first ).getText() );
            assertEquals( "untitled", menu.getItem( first + 1 ).getText() );
            assertEquals( "Gamma", menu.getItem( first + 2 ).getText() );
            // New frames are expected to open maximized; tiling below must clear that.
            assertTrue( a.isMaximum() );

            item( menu, "Alpha" ).doClick();
            assertTrue( a.isSelected() );
            item( menu, "Next" ).doClick();
            assertTrue( b.isSelected() );
            // Alpha, then Next to b, then Previous back to a, then Previous again wraps round to
            // c, the last frame.
            item( menu, "Previous" ).doClick();
            item( menu, "Previous" ).doClick();
            assertTrue( c.isSelected() );

            item( menu, "Tile Vertical" ).doClick();
            assertFalse( a.isMaximum() );
            assertEquals( 0, a.getY() );
            // Vertical tiling gives three equal columns: with column width w, b starts at x = w
            // and c at x = 2w.
            assertEquals( b.getWidth(), b.getX() );
            assertEquals( 2 * b.getWidth(), c.getX() );
            item( menu, "Tile Horizontal" ).doClick();
            // Horizontal tiling stacks rows, so b starts at x = 0 and at y equal to its own
            // height.
            assertEquals( 0, b.getX() );
            assertEquals( b.getHeight(), b.getY() );
            item( menu, "Cascade" ).doClick();
            // Cascade shifts each following frame by 24 pixels right and 24 down.
            assertEquals( b.getX() + 24, c.getX() );
            assertEquals( b.getY() + 24, c.getY() );

            // Close acts on the selected frame, c, so both its menu entry and its parent are gone
            // afterwards.
            item( menu, "Close" ).doClick();
            assertNull( item( menu, "Gamma" ) );
            assertNull( c.getParent() );
            desktop.remove( a );
            assertNull( item( menu, "Alpha" ) );
            // Removing a directly from the desktop also updates the menu, so b's "untitled" entry
            // moves up into the first frame slot.
            assertEquals( "untitled", menu.getItem( first ).getText() );
        } );
    }

    @Test
    void trayDemoPutsItsIconWithACloseMenuInTheTray() throws Exception
    {
        // Trayer supplies a system tray for the demo; it is destroyed in finally even when an
        // assertion fails.
        Process trayer = new ProcessBuilder( "trayer" ).start();
        try
        {
            assertTrue( await( SystemTray::isSupported ), "trayer gives a system tray" );
            Main.main();
            TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
            assertEquals( 1, icons.length );
            assertEquals( "Tray Demo", icons[0].getToolTip() );
            MenuItem close = icons[0].getPopupMenu().getItem( 0 );
            assertEquals( "Close", close.getLabel() );
            assertEquals( "close", close.getActionCommand() );
            assertEquals( 1, close.getActionListeners().length );
        }
        finally
        {
            trayer.destroy();
        }
    }
}
