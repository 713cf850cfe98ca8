/*
 * Wraps a caller-supplied container in a panel that has an OK button below it, and shows that
 * panel in an application-modal FadingDialog. The title and button text come from a bundle named
 * "resources" in the package of the container's class, or of this class for the no-argument
 * constructor. Clicking OK hides the dialog and hands the embedded container to the listener, if
 * one is set. The dialog window is created on the first show and reused afterwards.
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

public final class OkDialog extends JPanel
{

  private static final long serialVersionUID = -3522942756699061508L;
  private FadingDialog dialog;
  private Listener listener;
  private final ResourceBundle resourceMap;

  public OkDialog()
  {
    this(OkDialog.class);
  }

  public OkDialog(final Container container)
  {
    this(container.getClass());
    setContentPane(container);
  }

  private OkDialog(final Class clazz)
  {
    // Package dots become slashes, so a class in package a.b loads bundle "a/b/resources", which
    // must hold the keys "title" and "button.ok".
    this.resourceMap = ResourceBundle.getBundle(clazz.getPackage().getName().replace('.', '/') + "/resources");
    initComponents();
  }

  public final void setContentPane(final Container container)
  {
    // Clearing first keeps exactly one child, so index 0 is always the container the OK handler
    // passes to the listener.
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
    // Built only on the first call, so the owner and title come from that call; later calls with
    // another parent only re-centre the window.
    if (dialog == null) {
      dialog = new FadingDialog(frame, resourceMap.getString("title"), Dialog.ModalityType.APPLICATION_MODAL);
      dialog.getContentPane().add(this);
    }
    // Packing on every show resizes the window to suit content set since the last show.
    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
  }

  public final void show(final Window window)
  {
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
    if (dialog == null) {
      dialog = new FadingDialog(parentDialog, resourceMap.getString("title"), Dialog.ModalityType.APPLICATION_MODAL);
      dialog.getContentPane().add(this);
    }
    dialog.pack();
    dialog.setLocationRelativeTo(parentDialog);
    dialog.setVisible(true);
  }
  private JPanel contentPane;
  private JButton okButton;

  private void initComponents()
  {

    //<editor-fold defaultstate="collapsed" desc="Components">
    okButton = new JButton();
    contentPane = new JPanel();

    okButton.setText(resourceMap.getString("button.ok"));
    okButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(final ActionEvent evt)
      {
        okButtonActionPerformed(evt);
      }

    });

    contentPane.setLayout(new BorderLayout());
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Layout">
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // A container gap with preferred size 266 and no maximum pushes the OK button to the right
    // edge, while the content spans the full width with preferred width 400.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap(266, Short.MAX_VALUE)
            .addComponent(okButton)
            .addContainerGap())
            .addComponent(contentPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
    // The content sits above with preferred height 259 and takes any extra height, and the OK
    // button stays at the bottom after a related gap.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(contentPane, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(okButton)
            .addContainerGap()));
    //</editor-fold>
  }

  private void okButtonActionPerformed(final ActionEvent evt)
  {
    dialog.setVisible(false);
    // The listener is optional, and it receives the embedded container rather than this panel.
    if (listener != null)
      listener.okSelected(contentPane.getComponent(0));
  }

  public static interface Listener<T>
  {

    public void okSelected(T dialog);

  }

  /**
   * Empty implementation that callers can subclass to override only what they need.
   */
  public static class Adaptor<T> implements Listener<T>
  {

    public void okSelected(T dialog)
    {
    }

  }

}
