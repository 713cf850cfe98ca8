/*
 * Action whose name and descriptions come from a resource bundle. When performed, it shows a
 * modal-flagged PlafChooser for the parent frame, creating the chooser once on first use.
 */
package uk.org.synotra.swing.plaf;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An Action that acts as the layer between an Action triggered by the user and the creation/visibility of a PlafChooser.
 * <p>
 */
public class PlafChooserAction
        extends AbstractAction
{

    private Frame parentFrame;
    private PlafChooser plafChooser;

    public PlafChooserAction()
    {
        // A missing bundle or key throws MissingResourceException, so the action cannot be
        // constructed without its labels.
        ResourceBundle bundle = ResourceBundle.getBundle("uk/org/synotra/swing/plaf/resources");

        putValue(Action.SHORT_DESCRIPTION,
                 bundle.getString("plaf.action.description.short"));

        putValue(Action.LONG_DESCRIPTION,
                 bundle.getString("plaf.action.description.long"));

        putValue(Action.NAME,
                 bundle.getString("plaf.action.name"));
    }

    public Frame getParentFrame()
    {
        return parentFrame;
    }

    public void setParentFrame(Frame parentFrame)
    {
        this.parentFrame = parentFrame;
    }

    /**
     * The chooser is built once and kept, so the parent frame must be set before the first call.
     * Later setParentFrame calls do not change an existing chooser.
     */
    public synchronized PlafChooser getPlafChooser()
    {
        if (plafChooser == null)
        {
            plafChooser = new PlafChooser(parentFrame, true);
        }
        return plafChooser;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        getPlafChooser().setVisible(true);
    }
}
