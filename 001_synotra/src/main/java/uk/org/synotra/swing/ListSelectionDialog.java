package uk.org.synotra.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 *  A Dialog like the JFileChooser dialog, where the user selects from a list of items.
 *
 * <P>Sample Code:
 * <PRE>
 *
 * private DefaultListModel model=new DefaultListModel();
 * private JList list;
 *
 * InitState()
 * {
 *     list=new JList(model);
 *     ...
 * }
 *
 *
 * String user=null;
 * if(userListDialog==null)
 *     userListDialog=new ListSelectionDialog(this,true);
 *
 * if(userListDialog.show(model))
 *     user=(String)userListDialog.getSelectedValue();
 *
 * ...
 *
 *
 * </PRE>
 *
 * @see JList
 */
public class ListSelectionDialog extends JDialog
        {

    /**
     * The two values held in approved: APPROVED for the Show button, CLOSED for every other way
     * out.
     */
    public final static boolean APPROVED=true;
    public final static boolean CLOSED=false;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList list = new JList();
    JPanel jPanel1 = new JPanel();
    JButton showButton = new JButton();
    JButton cancelButton = new JButton();
    private ListModel model;
    private boolean approved;
    private Object [] selection;

    /**
     * Construct a dialog with no owner and not modal.
     */
    public ListSelectionDialog()
    {
        this((Frame)null,false);
    }

    /**
     * Construct a "Please select" dialog with a specified owner and modality.
     * @param owner - The owner of the dialog.
     * @param modal - if true then the dialog is modal
     */
    public ListSelectionDialog(Frame owner,boolean modal)
    {
        this(owner,"Please select",modal);
    }

    /**
     * Construct a dialog with the specified owner and title. If the dialog is modal then the show method will not return until the dialog is closed.
     * @param owner - The Frame owning the dialog.
     * @param title - The title of the dialog.
     * @param modal - if true then the dialog is modal
     */
    public ListSelectionDialog(Frame owner,String title,boolean modal)
    {
        // pack runs after jbInit so the size fits the built components. If jbInit throws, the
        // trace is printed, pack is skipped and construction still completes.
        super(owner,title,modal);
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        showButton.setText("Show");
        showButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        showButton_actionPerformed(e);
                    }
                }
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        cancelButton_actionPerformed(e);
                    }
                }
        );

        // No constraint is given, so panel1 goes into the centre of the content pane's default
        // BorderLayout.
        getContentPane().add(panel1);
        panel1.add(jScrollPane1,BorderLayout.CENTER);
        getContentPane().add(jPanel1,BorderLayout.SOUTH);
        jPanel1.add(showButton,null);
        jPanel1.add(cancelButton,null);
        jScrollPane1.getViewport().add(list,null);
    }

    private void cancelButton_actionPerformed(ActionEvent e)
    {
        // The result is recorded before hiding, so show() can read it once the modal wait ends.
        // dispose frees native resources, and a later show makes the dialog displayable again.
        setApproved(CLOSED);
        setVisible(false);
        dispose();
    }

    private void showButton_actionPerformed(ActionEvent e)
    {
        // Same order as Cancel, but here the list's current selection is captured as well.
        setApproved(APPROVED);
        setVisible(false);
        dispose();
    }

    /**
     * Set the model used to display the data. This actually calls setModel on the JList control inside the dialog.
     */
    public void setModel(ListModel model)
    {
        this.model=model;
        list.setModel(this.model);
    }

    /**
     * Get the model used to display the data. This is the model set by setModel or show methods.
     */
    public ListModel getModel()
    {
        return model;
    }

    /**
     * Show the dialog. This will retain the current title and button text.
     */
    public boolean show(ListModel model)
    {
        return show(getTitle(),model);
    }

    /**
     * Show the dialog with a supplied title and data model. The button text will be the current one, default "Show".
     */
    public boolean show(String title,ListModel model)
    {
        return show(title,model,showButton.getText());
    }

    /**
     * Show the dialog with a supplied title, data model, and button text.
     */
    public boolean show(String title,ListModel model,String buttonText)
    {
        // Reset first, so closing the window from its frame leaves the result CLOSED with no
        // selection. If the dialog is not modal, setVisible returns at once and this always
        // returns false, so isApproved has to be read later instead.
        setApproved(CLOSED);
        setTitle(title);
        setModel(model);
        // The text stays on the button, so later calls through the shorter show overloads reuse
        // it.
        showButton.setText(buttonText);
        setVisible(true);
        return isApproved();
    }

    private void setApproved(boolean value)
    {
        approved=value;
        // A snapshot in increasing index order, taken only on approval; any other outcome clears
        // it to null.
        selection=approved?list.getSelectedValues():null;
    }

    /**
     * Returns true if the dialog was closed with the "Show" button.
     */
    public boolean isApproved()
    {
        return approved;
    }

    /**
     * Returns the current selection. If nothing is selected then null is returned.
     * @see JList
     */
    public Object getSelectedValue()
    {
        // If nothing is selected then return null
        if (selection!=null && selection.length>0)
        {
            // return the first selected item.
            return selection[0];
        }
        else
        {
            // nothing selected
            return null;
        }
    }

    /**
     * Returns the selected set of items. If no elements are selected then an empty Object[] is returned, or null if the dialog was not approved.
     * @see JList
     */
    public Object [] getSelectedValues()
    {
        // Null after Cancel or before any approval, and an empty array when approved with nothing
        // selected.
        return selection;
    }

    /**
     * Zero both after Cancel and after approving an empty selection; isApproved tells the two
     * apart.
     */
    public int getSelectedCount()
    {
        return selection!=null?selection.length:0;
    }


        }
