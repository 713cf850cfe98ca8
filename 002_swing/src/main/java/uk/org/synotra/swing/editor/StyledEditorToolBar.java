/*
 * Adds bold, underline and italic buttons from the styled editor kit after the inherited cut, copy
 * and paste buttons, with a separator between the two groups. Its static actions field and
 * getActions hide the parent's members of the same name. As a result, EditorToolBar.getActions
 * still returns only the clipboard actions.
 */
package uk.org.synotra.swing.editor;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

import uk.org.synotra.swing.action.ImageActionFacade;

/**
 * Toolbar containing Cut,Copy,Paste,Bold,Italic,Underline actions
 *
 */
public class StyledEditorToolBar
    extends EditorToolBar
{

    /**
     * The array order sets the button order on the bar: bold, underline, italic.
     */
    private static final Action[] actions = new Action[]{
        ImageActionFacade.createSmallAction(new StyledEditorKit.BoldAction(),
                          EditorToolBar.PREFIX, "action.bold"),
        ImageActionFacade.createSmallAction(new StyledEditorKit.UnderlineAction(),
                          EditorToolBar.PREFIX, "action.underline"),
        ImageActionFacade.createSmallAction(new StyledEditorKit.ItalicAction(),
                          EditorToolBar.PREFIX, "action.italic")
    };

    public static Action[] getActions()
    {
        return actions;
    }

    public StyledEditorToolBar()
    {
    }

    public StyledEditorToolBar(int orientation)
    {
        super(orientation);
    }

    public StyledEditorToolBar(String name)
    {
        super(name);
    }

    public StyledEditorToolBar(String name,
                               int orientation)
    {
        super(name, orientation);
    }

    @Override
    protected void initToolBar()
    {
        // Called first so that the clipboard buttons come before the separator and the style
        // buttons.
        super.initToolBar();
        addSeparator();
        for (Action action : actions) {
            add(action);
        }
    }

}
