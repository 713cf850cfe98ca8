package uk.org.synotra.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import uk.org.synotra.swing.icon.OverlayImageIcon;
import uk.org.synotra.swing.listener.PopupListener;

/**
 * ButtonSelect
 * <p/>
 * The ButtonSelect class provides a convenient way for binding a button to a Popup menu. e.g. in a toolbar, it is one button that can hold various actions. Use this to merge these actions in one button
 * and select the one that should perform the action when needed
 */
@Deprecated
public class ButtonSelect
{

    /**
     * The button that display is bound too
     */
    private AbstractButton button;
    /**
     * List of components in bar
     */
    protected List<Info> contents;
    /**
     * PopupMenu that holds the buttons
     */
    protected JPopupMenu menu;
    /**
     * ButtonGroup
     */
    protected ButtonGroup group;
    /**
     * Overlay that defines the arrow on the button
     */
    private ImageIcon overlay;
    /**
     * Manipulates the icons to draw the arrow on the button when selected and the normal icon when unselected. This holds the scratch area to optimise base arrow over current selected icon
     */
    private OverlayImageIcon scratch;
    /**
     * Currently selected item in the toolbar
     */
    protected int selected = 0;

    /**
     * Create a ButtonSelect on the button
     *
     * @param aButton
     */
    public ButtonSelect( AbstractButton aButton )
    {
        button = aButton;

        // A LinkedList, so index lookups walk the list.
        contents = new LinkedList<>();
        menu = new JPopupMenu();
        group = new ButtonGroup();

        // The popup is tied to the button's mouse events; there is no separate arrow component.
        button.addMouseListener( new PopupListener( menu ) );
    }

    /**
     * Sets the overlay icon
     *
     * @param aOverlay
     */
    public void setOverlay( ImageIcon aOverlay )
    {
        overlay = aOverlay;
    }

    /**
     * Manipulates the icons to draw the arrow on the button when selected and the normal icon when unselected. This holds the scratch area to optimise base arrow over current selected icon
     *
     * @param icon
     *
     * @return
     */
    protected ImageIcon getIcon( Icon icon )
    {
        // A single scratch icon is shared by every entry. The overlay is only read when it is
        // first created, so setOverlay after the first call does not reach it.
        if( scratch == null ) {
            scratch = new OverlayImageIcon( icon, overlay );
        }
        else {
            scratch.setIcon( icon );
        }
        // The same instance is returned on every call, so a caller holding it sees later icon
        // changes.
        return scratch;
    }

    /**
     * Copy Constructor.
     *
     * @param aButton The button that the popup should be bound too
     * @param aBS     The instance that should be copied
     */
    public ButtonSelect( AbstractButton aButton, ButtonSelect aBS )
    {
        // Selection is not copied: nothing is selected or shown on the new button until
        // setSelectedIndex is called.
        this( aButton );

        // Copy each entry
        for( Iterator<Info> it = aBS.contents.iterator();
             it.hasNext(); ) {
            Info info = it.next();
            // Info is an inner class, so each copy builds its menu item in this instance's menu
            // and group, not in the source's.
            contents.add( new Info( info ) );
        }
    }

    /**
     * Adds a command using it as the label and the tip
     *
     * @param aIcon
     * @param aCmd
     *
     * @return index of the new element
     */
    public int add( ImageIcon aIcon, String aCmd )
    {
        return add( aIcon, aCmd, aCmd, aCmd );
    }

    /**
     * Adds a command with a tip the same as label
     *
     * @param aIcon
     * @param aLabel
     * @param aCmd
     *
     * @return index of the new element
     */
    public int add( ImageIcon aIcon, String aLabel, String aCmd )
    {
        return add( aIcon, aLabel, aCmd, aLabel );
    }

    /**
     * Adds a command.
     *
     * @param aIcon
     * @param aLabel
     * @param aCmd
     * @param aTip
     */
    public int add( ImageIcon aIcon, String aLabel, String aCmd, String aTip )
    {
        Info info = new Info( aIcon, aCmd, aLabel, aTip );
        contents.add( info );
        // The first entry is selected at once so the button has an icon and command straight away.
        if( getSize() == 1 ) {
            setSelectedIndex( 0 );
        }
        // Info does not override equals, so this is an identity search and yields the last index.
        return contents.indexOf( info );
    }

    /**
     * Return currently selected command
     *
     * @return
     */
    public int getSelectedIndex()
    {
        return selected;
    }

    /**
     * Sets the current command
     */
    public void setSelectedIndex( int aIndex )
    {
        // Selection goes through the entry's own handler, which ignores its event, so null is
        // passed. An index out of range throws IndexOutOfBoundsException.
        getComponent( aIndex ).actionPerformed( null );
    }

    /**
     * Return the number of components in the bar
     */
    public int getSize()
    {
        return contents.size();
    }

    /**
     * Return the component by its id
     *
     * @param id
     *
     * @return
     */
    public Info getComponent( int id )
    {
        return contents.get( id );
    }

    /**
     * Returns a component by its command
     *
     * @param cmd
     *
     * @return
     */
    public Info getComponent( String cmd )
    {
        Info ret = null;

        // The first match wins when commands repeat; null is returned if none match. cmd must not
        // be null.
        for( int i = 0;
             ret == null && i < getSize();
             i++ ) {
            Info info = getComponent( i );
            if( cmd.equals( info.getCommand() ) ) {
                ret = info;
            }
        }

        return ret;
    }

    /**
     * Return the button that this is bound too
     */
    public AbstractButton getButton()
    {
        return button;
    }

    /**
     * Constructing an Info adds its radio item to the enclosing menu and button group, and the
     * item then selects this entry.
     */
    public class Info
            implements ActionListener
    {

        protected ImageIcon icon;
        protected String cmd;
        protected String label;
        protected String tip;
        private JRadioButtonMenuItem mi;

        public Info( ImageIcon aIcon, String aCmd, String aLabel, String aTip )
        {
            icon = aIcon;
            label = aLabel;
            cmd = aCmd;
            tip = aTip;

            init();
        }

        private void init()
        {
            mi = new JRadioButtonMenuItem( label, icon );
            mi.setToolTipText( tip );
            menu.add( mi );
            group.add( mi );
            mi.addActionListener( this );
        }

        public Info( Info aInfo )
        {
            this( aInfo.icon, aInfo.cmd, aInfo.label, aInfo.tip );
        }

        public ImageIcon getIcon()
        {
            return icon;
        }

        public String getCommand()
        {
            return cmd;
        }

        public String getLabel()
        {
            return label;
        }

        public String getTip()
        {
            return tip;
        }

        public int getID()
        {
            // Returns -1 if this entry is not in contents.
            return contents.indexOf( this );
        }

        @Override
        public void actionPerformed( ActionEvent e )
        {
            AbstractButton b = getButton();

            // Runs for both menu clicks and setSelectedIndex, so this is the one place the
            // button's icon, command and tip are kept in step with the selection.
            selected = getID();
            mi.setSelected( true );
            b.setSelected( true );
            ImageIcon ic = ButtonSelect.this.getIcon( icon );
            b.setIcon( ic );
            // setIcon sees the same shared scratch icon and repaints nothing, so the new picture
            // is painted here.
            b.repaint();
            // ic is the shared scratch icon, so the grey image is taken from its state at this
            // moment.
            b.setDisabledIcon( new ImageIcon( GrayFilter.createDisabledImage( ic.getImage() ) ) );
            b.setActionCommand( cmd );
            b.setToolTipText( getTip() );
        }

    }

}
