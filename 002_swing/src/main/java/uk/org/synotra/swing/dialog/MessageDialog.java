/*
 * Shows modal message dialogs that pair a text label with a row of buttons, each button hiding the
 * dialog before running its action. The public constructors build a one-off dialog from a title, a
 * message and any number of actions. The static showMessage calls reuse one shared OK-only dialog
 * and change only its title and text on each call. The layout is built once by init(actions), and
 * init(title, message) later updates the same label in place, so the label must exist before the
 * layout refers to it.
 */
package uk.org.synotra.swing.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import uk.org.synotra.swing.action.ActionFacade;
import uk.org.synotra.swing.action.ResourceAction;
import uk.org.synotra.swing.glass.FadingDialog;

public class MessageDialog extends FadingDialog
{

  /**
   * Created by the first showMessage call and kept for all later calls, so its owner stays the one
   * from that first call; later owners only decide where it is placed.
   */
  private static OkDialog okDialog;

  public static void showMessage(Dialog owner, String title, String message)
  {
    if (okDialog == null) {
      okDialog = new OkDialog(owner);
    }
    okDialog.show(owner, title, message);
  }

  public static void showMessage(Frame owner, String title, String message)
  {
    if (okDialog == null) {
      okDialog = new OkDialog(owner);
    }
    okDialog.show(owner, title, message);
  }

  public static void showMessage(Window owner, String title, String message)
  {
    if (okDialog == null) {
      okDialog = new OkDialog(owner);
    }
    okDialog.show(owner, title, message);
  }
  private JLabel messageLabel;

  /**
   * These constructors add no content, so a subclass must call init(actions) itself;
   * AbstractDialog does this through its abstract init().
   */
  protected MessageDialog(Dialog owner)
  {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
  }

  protected MessageDialog(Frame owner)
  {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
  }

  protected MessageDialog(Window owner)
  {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
  }

  public MessageDialog(Dialog owner, String title, String message, Action... actions)
  {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
    init(title, message, actions);
  }

  public MessageDialog(Frame owner, String title, String message, Action... actions)
  {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
    init(title, message, actions);
  }

  public MessageDialog(Window owner, String title, String message, Action... actions)
  {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
    init(title, message, actions);
  }

  /**
   * Reusing the existing label keeps it in the GroupLayout already built, so new text shows
   * without laying the dialog out again.
   */
  protected void init(String title, String message)
  {
    setTitle(title);
    if (messageLabel == null) {
      messageLabel = new JLabel(message);
    }
    else {
      messageLabel.setText(message);
    }
  }

  protected void init(String title, String message, Action[] actions)
  {
    // The label is created with the message first, so init(actions) finds it and places it instead
    // of making an empty one.
    init(title, message);
    init(actions);
  }

  protected void init(Action... actions)
  {
    // The label may not exist yet when the buttons are laid out before any message is set
    if (messageLabel == null) {
      messageLabel = new JLabel();
    }

    JButton[] buttons = new JButton[actions.length];
    for (int i = 0; i < actions.length; i++) {
      // Each action is wrapped so a click first hides this dialog and then runs the caller's
      // action.
      buttons[i] = new JButton(new CloseDialogFacade(actions[i]));
    }

    Container panel = getContentPane();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);

    // Buttons go left to right with a related gap between neighbours, for example three actions
    // give button, gap, button, gap, button, and they share one baseline vertically.
    GroupLayout.SequentialGroup butHorGroup = layout.createSequentialGroup();
    GroupLayout.ParallelGroup butVerGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
    for (int i = 0; i < buttons.length; i++) {
      if (i > 0) {
        butHorGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
      }
      butHorGroup.addComponent(buttons[i]);
      butVerGroup.addComponent(buttons[i]);
    }

    GroupLayout.ParallelGroup pg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    // Preferred width 376 with no maximum, so the label stretches when the dialog is widened.
    pg.addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE);
    // The button row is right-aligned under the label.
    pg.addGroup(GroupLayout.Alignment.TRAILING, butHorGroup);
    GroupLayout.SequentialGroup sg = layout.createSequentialGroup();
    sg.addContainerGap().addGroup(pg);
    pg = layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(sg);
    layout.setHorizontalGroup(pg);

    sg = layout.createSequentialGroup();
    sg.addContainerGap().addComponent(messageLabel);
    // This gap may grow up to Short.MAX_VALUE, so extra height goes between the message and the
    // buttons and keeps the buttons at the bottom.
    sg.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
    sg.addGroup(butVerGroup);
    sg.addContainerGap();
    pg = layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(sg);
    layout.setVerticalGroup(pg);
  }

  /**
   * The returned action only hides the dialog; its other properties come from ResourceAction,
   * using the given key prefix in the fixed bundle path.
   */
  protected Action createCloseAction(String prefix)
  {
    return new CloseDialogAction(prefix);
  }

  private class CloseDialogFacade extends ActionFacade
  {

    public CloseDialogFacade(Action action)
    {
      super(action);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Hiding comes first, so the wrapped action runs after the dialog is already hidden, with
      // the same event.
      MessageDialog.this.setVisible(false);
      getAction().actionPerformed(e);
    }

  }

  private class CloseDialogAction extends ResourceAction
  {

    public CloseDialogAction(String prefix)
    {
      super("uk/org/synotra/cms/editor/actions/resources", prefix);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      MessageDialog.this.setVisible(false);
    }

  }

  /**
   * Each constructor calls the subclass's init() once to build the buttons, and the show methods
   * then change only the title and message.
   */
  private static abstract class AbstractDialog extends MessageDialog
  {

    public AbstractDialog(Dialog owner)
    {
      super(owner);
      init();
    }

    public AbstractDialog(Frame owner)
    {
      super(owner);
      init();
    }

    public AbstractDialog(Window owner)
    {
      super(owner);
      init();
    }

    protected abstract void init();

    protected void show(Dialog owner, String title, String message)
    {
      // Updating the text, then pack, then placing it over the owner lets the size follow the new
      // message before the dialog is made visible.
      init(title, message);
      pack();
      setLocationRelativeTo(owner);
      setVisible(true);
    }

    protected void show(Frame owner, String title, String message)
    {
      init(title, message);
      pack();
      setLocationRelativeTo(owner);
      setVisible(true);
    }

    protected void show(Window owner, String title, String message)
    {
      init(title, message);
      pack();
      setLocationRelativeTo(owner);
      setVisible(true);
    }

  }

  private static class OkDialog extends AbstractDialog
  {

    public OkDialog(Dialog owner)
    {
      super(owner);
    }

    public OkDialog(Frame owner)
    {
      super(owner);
    }

    public OkDialog(Window owner)
    {
      super(owner);
    }

    @Override
    protected void init()
    {
      // One OK button whose action only hides the dialog, with properties taken from the
      // "action.ok" resources.
      init(createCloseAction("action.ok"));
    }

  }

}
