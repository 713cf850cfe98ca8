/*
 * Toolbar holding cut, copy and paste buttons built from the default editor kit actions, with
 * small icons looked up under the shared resource prefix. The actions are created once when the
 * class loads, and every instance shares them. initToolBar adds them in that order when the
 * CompactToolbar constructor calls it.
 */
package uk.org.synotra.swing.editor;

import javax.swing.Action;
import javax.swing.text.DefaultEditorKit;

import uk.org.synotra.swing.action.ImageActionFacade;

/**
 * Toolbar containing commonly used cut, copy & paste actions
 *
 */
public class EditorToolBar
    extends CompactToolbar
{
    /**
     * Package-visible so that StyledEditorToolBar loads its icons from the same resource location.
     */
    static final String PREFIX = "uk/org/synotra/swing/editor/resources";
    private static final Action[] actions = new Action[]{
        ImageActionFacade.createSmallAction(new DefaultEditorKit.CutAction(),
                          PREFIX, "action.cut"),
        ImageActionFacade.createSmallAction(new DefaultEditorKit.CopyAction(),
                          PREFIX, "action.copy"),
        ImageActionFacade.createSmallAction(new DefaultEditorKit.PasteAction(),
                          PREFIX, "action.paste")
    };

    /**
     * Returns the shared array itself, not a copy.
     */
    public static Action[] getActions()
    {
        return actions;
    }

    public EditorToolBar()
    {
    }

    public EditorToolBar(int orientation)
    {
        super(orientation);
    }

    public EditorToolBar(String name)
    {
        super(name);
    }

    public EditorToolBar(String name,
                         int orientation)
    {
        super(name, orientation);
    }

    @Override
    protected void initToolBar()
    {
        // Uses the static array, which is already set when the superclass constructor calls this.
        for (Action action : actions) {
            add(action);
        }
    }

}
