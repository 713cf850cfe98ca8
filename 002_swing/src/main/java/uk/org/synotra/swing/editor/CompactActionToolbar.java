/*
 * Builds a compact toolbar from a list of actions. Each constructor passes its actions to
 * loadToolBar, which adds a button for each action and a separator for each null entry, then
 * applies the compact button style.
 */
package uk.org.synotra.swing.editor;

import javax.swing.Action;

/**
 * A {@link JToolBar} whose components are all {@link Action}'s
 *
 */
public class CompactActionToolbar
    extends CompactToolbar
{
    private Action[] actions;

    public CompactActionToolbar(Action... actions)
    {
        loadToolBar(actions);
    }

    public CompactActionToolbar(int orientation, Action... actions)
    {
        super(orientation);
        loadToolBar(actions);
    }

    public CompactActionToolbar(String name, Action... actions)
    {
        super(name);
        loadToolBar(actions);
    }

    public CompactActionToolbar(String name, int orientation, Action... actions)
    {
        super(name, orientation);
        loadToolBar(actions);
    }

    private void loadToolBar(Action... actions)
    {
        // Clears anything the superclass constructor added through initToolBar, so the bar holds
        // only the given actions.
        removeAll();
        for (Action action : actions) {
            if (action == null) {
                addSeparator();
            } else {
                add(action);
            }
        }
        // Runs last because it restyles only the buttons present at that moment.
        cleanupToolBar();
    }

}
