/*
 * Toolbar base class whose buttons get a compact look. Each constructor calls the overridable
 * initToolBar hook after the JToolBar constructor, so subclasses can add their contents.
 * cleanupToolBar turns rollover off and gives each JButton present a small margin and an empty
 * border. Buttons added after that call keep their default look.
 */
package uk.org.synotra.swing.editor;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A {@link JToolBar} whose buttons use compact margins and borders
 *
 */
public class CompactToolbar
    extends JToolBar
{
    /**
     * Two pixels top and bottom, none left or right.
     */
    private static final Insets DEFAULT_INSETS = new Insets(2, 0, 2, 0);
    private static final Border EMPTY_BORDER = new EmptyBorder(DEFAULT_INSETS);

    public CompactToolbar()
    {
        initToolBar();
    }

    public CompactToolbar(int orientation)
    {
        super(orientation);
        initToolBar();
    }

    public CompactToolbar(String name)
    {
        super(name);
        initToolBar();
    }

    public CompactToolbar(String name,
                          int orientation)
    {
        super(name, orientation);
        initToolBar();
    }

    /**
     * Empty here. In a subclass it runs inside the superclass constructor, before that subclass's
     * instance fields are initialised, so overrides should use only static state.
     */
    protected void initToolBar()
    {

    }

    /**
     * Cleanup this toolbar to look how we like.
     */
    public void cleanupToolBar()
    {
        setRollover(false);
        for (Component c : getComponents()) {
            // Separators and other component types are left untouched.
            if (c instanceof JButton) {
                JButton b = JButton.class.cast(c);
                b.setMargin(DEFAULT_INSETS);
                b.setBorder(EMPTY_BORDER);
            }
        }
    }
}
