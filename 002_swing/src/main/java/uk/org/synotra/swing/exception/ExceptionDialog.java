/*
 * Modal dialog that shows an exception: its class name as the window title, its message in a
 * label, and its stack trace, one frame per line, in a read-only monospaced text area. The static
 * show methods are the entry points. The Component variant walks up to the nearest Frame and hands
 * off to the Frame variant, which builds, fills and shows the dialog. Because the dialog is modal,
 * that call blocks until Close or the window's close control disposes it. initComponents lays out
 * the components with GroupLayout and reads the label and button texts from a resource bundle.
 */
package uk.org.synotra.swing.exception;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * Displays an exception to the user
 *
 */
public class ExceptionDialog
    extends JDialog
{

    public static void show(Component parent,
                            Exception t)
    {
        // Stops at the first ancestor that is a Frame. If there is none, parent ends as null and
        // the dialog has no owner frame.
        while (parent != null && !(parent instanceof Frame)) {
            parent = parent.getParent();
        }

        show((Frame) parent, t);
    }

    public static void show(Frame parent,
                            Exception t)
    {
        // A null exception shows nothing.
        if (t == null) {
            return;
        }

        ExceptionDialog d = new ExceptionDialog(parent, true);
        d.setTitle(t.getClass().getName());
        d.message.setText(t.getMessage());
        StringBuilder sb = new StringBuilder();
        // Lists only this exception's own frames; causes and suppressed exceptions are not
        // included.
        for (StackTraceElement ste : t.getStackTrace()) {
            sb.append(ste.toString()).append('\n');
        }
        d.stackTrace.setText(sb.toString());
        // Blocks here until the dialog is closed, because it was created modal.
        d.setVisible(true);
    }

    public ExceptionDialog(Frame parent,
                           boolean modal)
    {

        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {

        jLabel1 = new JLabel();
        message = new JLabel();
        jScrollPane1 = new JScrollPane();
        stackTrace = new JTextArea();
        close = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // getBundle and getString throw MissingResourceException if the bundle or the key cannot
        // be found.
        jLabel1.setText(ResourceBundle.getBundle("uk/org/synotra/swing/exception/resources").getString("message"));    // NOI18N

        // A single space gives the label a text height for pack() while no message is set.
        message.setText(" ");    // NOI18N

        stackTrace.setColumns(20);
        stackTrace.setEditable(false);
        stackTrace.setFont(new Font("Monospaced", Font.PLAIN, 12));
        stackTrace.setRows(5);
        stackTrace.setOpaque(false);
        jScrollPane1.setViewportView(stackTrace);

        close.setText(ResourceBundle.getBundle("uk/org/synotra/swing/exception/resources").getString("close"));    // NOI18N
        close.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                closeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the scroll pane and the message label stretch with the width from
        // preferred widths of 380 and 327, and the close button sits at the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(message, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)).addComponent(close, GroupLayout.Alignment.TRAILING)).addContainerGap()));
        // Vertically, the caption and message share a baseline, the scroll pane takes the extra
        // height from a preferred 229, and the close button comes last.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(message)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(close).addContainerGap()));

        // Sizes the dialog to the preferred sizes given in the layout groups.
        pack();
    }

    private void closeActionPerformed(ActionEvent evt)
    {
        // Hiding returns control to the blocked show call, and dispose releases the window.
        setVisible(false);
        dispose();
    }

// Variables declaration - do not modify
    private JButton close;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JLabel message;
    private JTextArea stackTrace;

// End of variables declaration
    public static void main(String args[])
    {
        // Opens an empty dialog on the event thread, owned by a new frame that is never shown, to
        // preview the layout.
        EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                new ExceptionDialog(new JFrame(), true).setVisible(true);
            }
        });
    }
}
