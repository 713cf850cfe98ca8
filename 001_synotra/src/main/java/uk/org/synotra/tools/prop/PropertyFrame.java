/*
 * Shows a Properties document as an editable tool window, with a toolbar of row actions on top, a
 * key/value table in the middle and the selected key's comment below. The PropertyModel built with
 * this frame reads whatever data the frame holds at the time of each call, and setToolData moves
 * that model's registration from the old Properties object to the new one. Each toolbar action
 * edits the Properties object by row index or key and then resets the table selection to the rows
 * it touched. validateToolbar recomputes the enabled buttons and the comment text; it runs on
 * construction, on every selection change, after deletes and saves, and on every table event
 * through the model's fireTableChanged.
 */
package uk.org.synotra.tools.prop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import uk.org.synotra.swing.ExceptionDialog;
import uk.org.synotra.swing.FileChooser;
import uk.org.synotra.swing.ImageLibrary;
import uk.org.synotra.tools.AbstractTool;
import uk.org.synotra.tools.ToolData;
import uk.org.synotra.tools.ToolManager;

public class PropertyFrame
    extends AbstractTool
{
    /**
     * Placeholder key given to every row created by Insert Before or Insert After; the user is put
     * straight into editing it.
     */
    private static final String NEW = "new";

    /**
     * The current tool data cast to Properties, or null when there is none; setToolData keeps it
     * in step with getToolData, and most actions return early or disable their buttons when it is
     * null.
     */
    Properties data;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextPane comment = new JTextPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JTable table = new JTable();
    /**
     * Built with this frame so every call reads the frame's current tool data rather than a copy.
     */
    PropertyModel model = new PropertyModel(this);
    JToolBar jToolBar1 = new JToolBar();
    ImageIcon ic_save = ImageLibrary.getImageIcon("images/general/Save24.gif");
    ImageIcon ic_saveas = ImageLibrary.getImageIcon("images/general/SaveAs24.gif");
    ImageIcon ic_search = ImageLibrary.getImageIcon("images/general/Search24.gif");
    ImageIcon ic_print = ImageLibrary.getImageIcon("images/general/Print24.gif");
    ImageIcon ic_delrow = ImageLibrary.getImageIcon("images/table/RowDelete24.gif");
    ImageIcon ic_insbef = ImageLibrary.getImageIcon("images/table/RowInsertBefore24.gif");
    ImageIcon ic_insaft = ImageLibrary.getImageIcon("images/table/RowInsertAfter24.gif");
    ImageIcon ic_copy = ImageLibrary.getImageIcon("images/general/Copy24.gif");
    ImageIcon ic_moveup = ImageLibrary.getImageIcon("images/navigation/Up24.gif");
    ImageIcon ic_movedn = ImageLibrary.getImageIcon("images/navigation/Down24.gif");
    JButton b_save = new JButton();
    JButton b_saveas = new JButton();
    JButton b_search = new JButton();
    JButton b_print = new JButton();
    JButton b_insaft = new JButton();
    JButton b_insbef = new JButton();
    JButton b_delrow = new JButton();
    JButton b_copy = new JButton();
    JButton b_moveup = new JButton();
    JButton b_movedn = new JButton();

    /**
     * The model is attached after jbInit has built the components, and validateToolbar runs once
     * so the buttons start in the no-data, no-selection state. Any exception from setup is printed
     * and the frame is left as far as it got.
     */
    public PropertyFrame()
    {
        try
        {
            jbInit();
            table.setModel(model);
            validateToolbar(null);

            // Any change of table selection can change which row actions apply and which comment
            // is shown, so the toolbar and comment are refreshed each time.
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    validateToolbar(null);
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets the frame's window options, gives each toolbar button its icon, tooltip and tight
     * margin, and wires each action button to its handler.
     */
    private void jbInit()
        throws Exception
    {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Comment");

        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);

        getContentPane().setLayout(borderLayout1);
        jPanel1.setBorder(titledBorder1);
        jPanel1.setLayout(borderLayout2);
        comment.setText("jTextPane1");
        comment.setMinimumSize(new Dimension(6, 80));
        jScrollPane1.setMinimumSize(new Dimension(24, 80));
        jScrollPane1.setPreferredSize(new Dimension(80, 80));
        b_saveas.setToolTipText("Save As");
        b_saveas.setIcon(ic_saveas);
        b_saveas.setMargin(new Insets(2, 2, 2, 2));
        b_saveas.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveas(e);
            }
        });
        b_search.setToolTipText("Search");
        b_search.setIcon(ic_search);
        b_search.setMargin(new Insets(2, 2, 2, 2));
        b_save.setToolTipText("Save");
        b_save.setIcon(ic_save);
        b_save.setMargin(new Insets(2, 2, 2, 2));
        b_save.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                save(e);
            }
        });
        b_print.setToolTipText("Print");
        b_print.setIcon(ic_print);
        b_print.setMargin(new Insets(2, 2, 2, 2));
        b_insaft.setMargin(new Insets(2, 2, 2, 2));
        b_insaft.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                insertAfter(e);
            }
        });
        b_insaft.setToolTipText("Insert After");
        b_insaft.setIcon(ic_insaft);
        b_insbef.setMargin(new Insets(2, 2, 2, 2));
        b_insbef.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                insertBefore(e);
            }
        });
        b_insbef.setToolTipText("Insert Before");
        b_insbef.setIcon(ic_insbef);
        b_delrow.setMargin(new Insets(2, 2, 2, 2));
        b_delrow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteRow(e);
            }
        });
        b_delrow.setToolTipText("Delete");
        b_delrow.setIcon(ic_delrow);
        b_copy.setMargin(new Insets(2, 2, 2, 2));
        b_copy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                copyRow(e);
            }
        });
        b_copy.setToolTipText("Duplicate");
        b_copy.setIcon(ic_copy);
        b_moveup.setMargin(new Insets(2, 2, 2, 2));
        b_moveup.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveRowUp(e);
            }
        });
        b_moveup.setToolTipText("Move Up");
        b_moveup.setIcon(ic_moveup);
        b_movedn.setMargin(new Insets(2, 2, 2, 2));
        b_movedn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                moveRowDown(e);
            }
        });
        b_movedn.setToolTipText("Move Down");
        b_movedn.setIcon(ic_movedn);
        jToolBar1.setFloatable(false);
        // The comment pane goes south, the table fills the centre and the toolbar sits north; the
        // buttons are added in the order they appear left to right.
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jScrollPane2, BorderLayout.CENTER);
        getContentPane().add(jToolBar1, BorderLayout.NORTH);
        jToolBar1.add(b_save, null);
        jToolBar1.add(b_saveas, null);
        jToolBar1.add(b_search, null);
        jToolBar1.add(b_print, null);
        jToolBar1.add(b_delrow, null);
        jToolBar1.add(b_insbef, null);
        jToolBar1.add(b_insaft, null);
        jToolBar1.add(b_copy, null);
        jToolBar1.add(b_moveup, null);
        jToolBar1.add(b_movedn, null);
        jScrollPane2.getViewport().add(table, null);
        jScrollPane1.getViewport().add(comment, null);
    }

    /**
     * Order matters: the model is removed from the old data before the switch, and added to the
     * new data only after the new value is stored, so the table never listens to two objects at
     * once.
     */
    public void setToolData(ToolData data)
    {
        if(this.data != null)
            this.data.removePropertyModel(model);

        super.setToolData(data);

        // Reads back through getToolData and casts, so data passed in that is not a Properties
        // fails here with a ClassCastException.
        this.data = (Properties) this.getToolData();

        validateToolbar(null);

        if(this.data != null)
        {
            setTitle("Properties: " + this.data.getTitle());
            this.data.addPropertyModel(model);
            setEnabled(true);
        }
        else
        {
            setTitle("Properties: no data");
            setEnabled(false);
        }
    }

    /**
     * The event argument is not read; every caller passes null. All flags come from the table
     * selection, the row count and the data's file and modified state.
     */
    protected void validateToolbar(MouseEvent event)
    {
        int row = table.getSelectedRow();
        int nrow = table.getSelectedRowCount();
        int max = table.getRowCount();

        boolean d = data != null;
        boolean f = d && data.getFile() != null;
        boolean m = d && data.isModified();
        boolean isSR = nrow == 1;
        boolean isMR = nrow > 1;
        int[] mrows;

        // JTable returns selected rows in ascending order, so the first and last entries are the
        // top and bottom of the selection.
        if(isMR)
            mrows = table.getSelectedRows();
        else
            mrows = null;

        // Example: with 5 rows and rows 0 and 2 selected, isMR is true, isT is true and isB is
        // false, so Move Up is disabled and Move Down is enabled.
        boolean isT;
        if(isSR)
            isT = row == 0;
        else if(isMR)
            isT = mrows[0] == 0;
        else
            isT = false;

        boolean isB;
        if(isSR)
            isB = row == max - 1;
        else if(isMR)
            isB = mrows[mrows.length - 1] == max - 1;
        else
            isB = false;

        // Save needs both a file to write to and unsaved changes; Save As needs only data, since
        // it asks for the file.
        b_save.setEnabled(f & m);
        b_saveas.setEnabled(d);
        b_search.setEnabled(false);
        b_print.setEnabled(false);

        b_delrow.setEnabled(isSR | isMR);
        // With no rows at all, Insert After gives an empty file its first key.
        b_insaft.setEnabled(isSR | (d & max == 0));
        b_insbef.setEnabled(isSR);
        b_copy.setEnabled(isSR | isMR);
        b_moveup.setEnabled((isSR | isMR) && !isT);
        b_movedn.setEnabled((isSR | isMR) && !isB);

        comment.setEnabled(isSR & d);
        comment.setOpaque(isSR & d);
        if(isSR & d)
        {
            // The comment pane is editable and filled only for a single selected row; with no data
            // or any other selection it is cleared and disabled.
            comment.setText(data.getComment(data.getKey(row)));
        }
        else
        {
            comment.setText("");
        }
    }

    /**
     * Removes every selected row by looking up its key by row index; one row or many, the toolbar
     * is refreshed afterwards.
     */
    private void deleteRow(ActionEvent e)
    {
        if(data == null)
            return;

        int nrows = table.getSelectedRowCount();

        if(nrows == 1)
        {
            int row = table.getSelectedRow();
            String key = data.getKey(row);
            data.remove(key);

            validateToolbar(null);
        }
        else if(nrows > 1)
        {
            int[] rows = table.getSelectedRows();
            // Rows are removed from the bottom up so that removing one never shifts the index of a
            // selected row still to be looked up.
            for(int i = rows.length - 1; i > -1; --i)
            {
                String key = data.getKey(rows[i]);
                data.remove(key);
            }

            validateToolbar(null);
        }
    }

    /**
     * Inserts the placeholder key with an empty value at the selected row, pushing that row down,
     * then clears the selection and opens the new key cell for editing. The button is enabled only
     * with exactly one row selected.
     */
    private void insertBefore(ActionEvent e)
    {
        int row = table.getSelectedRow();

        // Insert the row at this point
        data.setProperty(row, NEW, "");

        table.getSelectionModel().clearSelection();

        table.editCellAt(row, 0);
    }

    private void insertAfter(ActionEvent e)
    {
        // Inserts just below the selection. With nothing selected getSelectedRow gives -1, so the
        // row is 0; this is the empty-file case that validateToolbar enables.
        int row = table.getSelectedRow() + 1;

        // Insert the row at this point
        data.setProperty(row, NEW, "");

        table.getSelectionModel().clearSelection();

        table.editCellAt(row, 0);
    }

    /**
     * Duplicates the selected rows with their values and comments, then selects the copies; a
     * single copy is also opened for editing.
     */
    private void copyRow(ActionEvent e)
    {
        if(data == null)
            return;

        int nrows = table.getSelectedRowCount();

        String key;
        String val;
        String copyKey;

        if(nrows == 1)
        {
            int row = table.getSelectedRow();
            key = data.getKey(row);
            val = data.getProperty(key);
            // setProperty returns the key the copy was stored under, and the comment is attached
            // to that key rather than to the source key.
            copyKey = data.setProperty(row + 1, key, val);
            data.setComment(copyKey, data.getComment(key));
            ListSelectionModel model = table.getSelectionModel();
            model.clearSelection();
            model.addSelectionInterval(row + 1, row + 1);
            table.editCellAt(row + 1, 0);
        }
        else if(nrows > 1)
        {
            int[] rows = table.getSelectedRows();
            // Copies go below the lowest selected row, in selection order. Example: rows 1 and 3
            // selected gives xrow 4, copies at rows 4 and 5, and rows 4 to 5 selected.
            int xrow = 0;

            // Find the highest number

            for(int i = 0; i < nrows; ++i)
                if(rows[i] > xrow)
                    xrow = rows[i];

            // final point to insert data

            xrow++;

            // now loop again copying rows to the end

            for(int i = 0; i < nrows; ++i)
            {
                key = data.getKey(rows[i]);
                val = data.getProperty(key);
                copyKey = data.setProperty(xrow + i, key, val);
                data.setComment(copyKey, data.getComment(key));
            }

            // Finally highlight all the new rows that we added
            ListSelectionModel model = table.getSelectionModel();
            model.clearSelection();
            // The copies are contiguous even when the source rows were not, so one interval covers
            // them.
            model.addSelectionInterval(xrow, xrow + nrows - 1);

        }
    }

    /**
     * Moves each selected row up by one and reselects the same keys at their new rows; the button
     * is disabled when the selection touches the top row.
     */
    private void moveRowUp(ActionEvent e)
    {
        if(data == null)
            return;

        ListSelectionModel model = table.getSelectionModel();
        int nrows = table.getSelectedRowCount();
        int row;

        if(nrows == 1)
        {
            row = table.getSelectedRow();

            // The key moves to row - 1 and the selection follows it there.
            data.moveProperty(data.getKey(row), row - 1);
            model.clearSelection();
            model.addSelectionInterval(row - 1, row - 1);

        }
        else if(nrows > 1)
        {
            // Rows are handled in ascending order, top first, so each row moves into a place
            // already vacated by the selected row above it, if that one moved.
            int rows[] = table.getSelectedRows();

            // Move each row up one place
            for(int i = 0; i < nrows; ++i)
                data.moveProperty(data.getKey(rows[i]), rows[i] - 1);

            // Highlight the selected rows
            model.clearSelection();
            for(int i = 0; i < nrows; ++i)
            {
                row = rows[i] - 1;
                model.addSelectionInterval(row, row);
            }
        }
    }

    /**
     * Moves each selected row down by one and reselects the same keys; the button is disabled when
     * the selection touches the last row.
     */
    private void moveRowDown(ActionEvent e)
    {
        if(data == null)
            return;

        ListSelectionModel model = table.getSelectionModel();
        int nrows = table.getSelectedRowCount();
        int row;

        if(nrows == 1)
        {
            row = table.getSelectedRow();

            // The target passed to moveProperty is row + 2 while the selection goes to row + 1, so
            // the key is expected to end one row below where it was.
            data.moveProperty(data.getKey(row), row + 2);
            model.clearSelection();
            model.addSelectionInterval(row + 1, row + 1);

        }
        else if(nrows > 1)
        {
            // Rows are moved bottom first so that a row going down never passes a selected row
            // below it that has not moved yet. Example: rows 2 and 3 selected, row 3 goes to 4,
            // then row 2 goes to 3.
            int rows[] = table.getSelectedRows();

            // Move each row down one place
            for(int i = nrows - 1; i > -1; --i)
                data.moveProperty(data.getKey(rows[i]), rows[i] + 2);

            // Highlight the selected rows
            model.clearSelection();
            for(int i = 0; i < nrows; ++i)
            {
                row = rows[i] + 1;
                model.addSelectionInterval(row, row);
            }
        }
    }

    /**
     * Returns whether the write succeeded so that saveas can undo its file change on failure.
     */
    private boolean save(ActionEvent e)
    {
        try
        {
            data.save();
            // Reached only when save succeeds; on IOException the user is shown the exception and
            // the buttons are left as they were.
            validateToolbar(null);
            return true;
        }
        catch(IOException ex)
        {
            ExceptionDialog.show(ex);
            return false;
        }
    }

    private void saveas(ActionEvent e)
    {
        // The shared chooser starts on the current file, if any, and allows one file only.
        JFileChooser fc = FileChooser.getInstance();
        fc.setMultiSelectionEnabled(false);
        fc.setSelectedFile(data.getFile());

        // Lets the tool manager set the chooser's file filter for this tool before the dialog is
        // shown.
        ToolManager.getInstance().setFileFilter(this);

        if(fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // The file is changed before saving so save writes to the new location. Cancelling, or
            // a failed save, leaves the file unchanged.
            File old = data.getFile();
            data.setFile(fc.getSelectedFile());
            if(!save(e))
                data.setFile(old);
        }
    }

}
