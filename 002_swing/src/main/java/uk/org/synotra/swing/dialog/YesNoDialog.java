/*
 * Same scheme as the OK-only panel, but with Cancel and OK buttons that report which one was
 * chosen. The embedded container fills the panel above the two buttons, and the dialog window is
 * created on the first show. Either button hides the dialog and passes the embedded container to
 * okSelected or cancelSelected. A listener is required: every show method returns without showing
 * anything while none is set.
 */
package uk.org.synotra.swing.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import uk.org.synotra.swing.glass.FadingDialog;

public final class YesNoDialog extends JPanel
{

  private static final long serialVersionUID = 6455986962225793305L;
  private FadingDialog dialog;
  private Listener listener;
  private final ResourceBundle resourceMap;

  public YesNoDialog()
  {
    // Plain base name "resources" with no package path, unlike the Container constructor.
    this("resources");
  }

  public YesNoDialog(final Container container)
  {
    // A container from package a.b gives base name "a/b/resources".
    this(container.getClass().getPackage().getName().replace('.', '/') + "/resources");
    setContentPane(container);
  }

  private YesNoDialog(final String resources)
  {
    // The bundle must supply "title", "button.ok" and "button.cancel"; getBundle and getString
    // throw MissingResourceException when the bundle or a key is absent.
    this.resourceMap = ResourceBundle.getBundle(resources);
    initComponents();
  }

  public final void setContentPane(final Container container)
  {
    contentPane.removeAll();
    contentPane.add(container, BorderLayout.CENTER);
  }

  public final Listener getListener()
  {
    return listener;
  }

  public void setListener(Listener listener)
  {
    this.listener = listener;
  }

  public final void show(final JFrame frame)
  {
    // Without a listener there is no one to receive the choice, so setListener must come before
    // show.
    if (listener == null)
      return;
    // Made only once, so later calls keep the first parent and title and only re-centre the
    // window.
    if (dialog == null) {
      dialog = new FadingDialog(frame, resourceMap.getString("title"), Dialog.ModalityType.APPLICATION_MODAL);
      dialog.getContentPane().add(this);
    }
    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
  }

  public final void show(final Window window)
  {
    if (listener == null)
      return;
    if (dialog == null) {
      dialog = new FadingDialog(window, resourceMap.getString("title"), Dialog.ModalityType.APPLICATION_MODAL);
      dialog.getContentPane().add(this);
    }
    dialog.pack();
    dialog.setLocationRelativeTo(window);
    dialog.setVisible(true);
  }

  public final void show(final Dialog parentDialog)
  {
    if (listener == null)
      return;
    if (dialog == null) {
      dialog = new FadingDialog(parentDialog, resourceMap.getString("title"), Dialog.ModalityType.APPLICATION_MODAL);
      dialog.getContentPane().add(this);
    }
    dialog.pack();
    dialog.setLocationRelativeTo(parentDialog);
    dialog.setVisible(true);
  }
  private JButton cancelButton;
  private JPanel contentPane;
  private JButton okButton;

  private void initComponents()
  {

    //<editor-fold defaultstate="collapsed" desc="Components">
    okButton = new JButton();
    cancelButton = new JButton();
    contentPane = new JPanel();

    okButton.setText(resourceMap.getString("button.ok"));
    okButton.addActionListener(new ActionListener() {

      public void actionPerformed(final ActionEvent evt)
      {
        okButtonActionPerformed(evt);
      }

    });

    cancelButton.setText(resourceMap.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(final ActionEvent evt)
      {
        cancelButtonActionPerformed(evt);
      }

    });

    contentPane.setLayout(new BorderLayout());
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Layout">
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Cancel then OK, right-aligned by a container gap with preferred size 132 that can grow
    // without limit.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap(132, Short.MAX_VALUE)
            .addComponent(cancelButton)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(okButton)
            .addContainerGap())
            .addComponent(contentPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
    // Both buttons share one baseline row under the content, which takes the extra height.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(contentPane, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(okButton)
            .addComponent(cancelButton))
            .addContainerGap()));
    //</editor-fold>
  }

  private void okButtonActionPerformed(final ActionEvent evt)
  {
    dialog.setVisible(false);
    // Checked again because setListener(null) may be called after the dialog has been shown.
    if (listener != null)
      listener.okSelected(contentPane.getComponent(0));
  }

  private void cancelButtonActionPerformed(final ActionEvent evt)
  {
    dialog.setVisible(false);
    // Cancel also hides the dialog first, and it passes the same embedded container as OK does.
    if (listener != null)
      listener.cancelSelected(contentPane.getComponent(0));
  }

  public static interface Listener<T>
  {

    public void okSelected(T dialog);

    public void cancelSelected(T dialog);

  }

  /**
   * No-op methods, so a subclass can override just okSelected or just cancelSelected.
   */
  public static class Adaptor<T> implements Listener<T>
  {

    public void okSelected(T dialog)
    {
    }

    public void cancelSelected(T dialog)
    {
    }

  }

}
