package uk.org.synotra.swing.plaf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * A base class that simplifies the creation of components that use ComponentUI's to determine their
 * visual representation.
 */
public abstract class AbstractJComponent<T extends AbstractComponentUI>
        extends JComponent
{
    /**
     * The UI class ID.
     */
    private final String uiClassID;
    private T ui;

    public AbstractJComponent(String uiClassID)
    {
        // Must be set before updateUI, because UIManager.getUI finds the delegate through
        // getUIClassID.
        this.uiClassID = uiClassID;
        updateUI();
    }

    @Override
    public final String getUIClassID()
    {
        return uiClassID;
    }

    @Override
    public final void updateUI()
    {
        // Runs before every lookup, including the one made when the look and feel changes.
        PlafUtils.getInstance().initialiseSynotraUI();
        setUI((AbstractComponentUI) UIManager.getUI(this));
    }

    @Override
    protected final void setUI(ComponentUI newUI)
    {
        super.setUI(newUI);
        // Unchecked cast; a delegate of another subtype fails only where getUI's result is used.
        ui = (T) newUI;
    }

    public final T getUI()
    {
        // Loads the delegate on first use if none has been set.
        if (ui == null)
        {
            updateUI();
        }
        return ui;
    }
}
