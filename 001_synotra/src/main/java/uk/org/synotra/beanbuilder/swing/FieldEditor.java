/*
 * Builds a panel with a scrollable list fixed to the west edge and an empty grid-bag panel filling
 * the rest. The constructor runs jbInit once and prints any exception it throws rather than
 * passing it on, so a failed layout still yields a panel.
 */
package uk.org.synotra.beanbuilder.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FieldEditor extends JPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    TitledBorder titledBorder1;
    JScrollPane jScrollPane1 = new JScrollPane();
    JList jList1 = new JList();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Creates new FieldEditor
     */
    public FieldEditor()
    {
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    void jbInit()
            throws Exception
    {
        border1 = BorderFactory.createEtchedBorder( Color.white, new Color( 148, 145, 140 ) );
        titledBorder1 = new TitledBorder( border1, "Fields" );
        setLayout( borderLayout1 );
        // BorderLayout gives the WEST component its preferred width, so this 128-pixel width sets
        // how wide the list column stays when the panel is resized.
        jScrollPane1.setPreferredSize( new Dimension( 128, 132 ) );
        jPanel1.setLayout( gridBagLayout1 );

        add( jScrollPane1, BorderLayout.WEST );
        add( jPanel1, BorderLayout.CENTER );
        // The list goes into the viewport, not the panel directly, so it scrolls once its entries
        // exceed the 132-pixel height.
        jScrollPane1.getViewport().add( jList1, null );
    }
}
