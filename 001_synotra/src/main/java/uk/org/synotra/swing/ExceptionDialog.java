/*
 * Shows an exception in a modal dialog shared through one static instance. setFrame replaces that
 * instance for a new parent frame; show fills in the exception's class name and message and
 * displays it; a button then expands the dialog with the full stack trace. Until setFrame has been
 * given a non-null frame, show only prints the trace to standard error. Each pack clamps the
 * dialog to the frame's size and centres it over the frame.
 */
package uk.org.synotra.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExceptionDialog
        extends JDialog
{

    /**
     * Stays null until setFrame receives a non-null frame; show checks it to decide between the
     * dialog and standard error.
     */
    private static ExceptionDialog INSTANCE = null;
    private static Frame frame;
    private Exception exception;

    JPanel jPanel1 = new JPanel();
    JButton bClose = new JButton();
    JButton bShow = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextArea stack = new JTextArea();
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel msg = new JLabel();

    public ExceptionDialog( Frame parent, String title, boolean modal )
    {
        super( parent, title, modal );

        try
        {
            jbInit();
            pack();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public ExceptionDialog()
    {
        // No owner, an empty title and not modal; only setFrame builds the modal shared instance.
        this( null, "", false );
    }

    void jbInit() throws Exception
    {
        jPanel1.setLayout( gridBagLayout1 );
        bClose.setText( "Close" );
        bClose.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                closeDialog( e );
            }
        } );
        bShow.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                showTrace( e );
            }
        } );
        jScrollPane1.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        stack.setLineWrap( true );
        bShow.setText( "Show Stack Trace" );
        getContentPane().add( jPanel1, BorderLayout.CENTER );
        // Grid rows: the message spans row 0, the trace goes in row 1 when shown, and Close and
        // Show sit in columns 1 and 2 of row 2.
        jPanel1.add( bClose, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        jPanel1.add( msg, new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        jScrollPane1.getViewport().add( stack, null );
    }

    /** Sets the Frame the shared dialog is created for; a null Frame leaves no dialog */
    public static void setFrame( Frame frame )
    {
        // The previous dialog is disposed first so changing frames does not leave an old window
        // behind.
        if( INSTANCE != null )
            INSTANCE.dispose();

        ExceptionDialog.frame = frame;

        if( ExceptionDialog.frame != null )
            INSTANCE = new ExceptionDialog( frame, "Exception", true );
    }

    /** get the current Frame used by the dialog */
    public static Frame getFrame()
    {
        return frame;
    }

    /** Displays an exception for the Frame */
    public static void show( Exception e )
    {
        if( INSTANCE == null )
            e.printStackTrace();
        else
        {
            INSTANCE.setException( e );
            // The shared dialog is modal, so this call returns only after the user closes it.
            INSTANCE.show();
        }
    }

    /** Set the new Exception to show */
    protected void setException( Exception e )
    {
        exception = e;
        // Title is the exception's class name, for example java.io.IOException.
        setTitle( exception.getClass().getName() );

        // Falls back from the localized message to the plain message, then to fixed text, so the
        // label is never given null.
        String s = exception.getLocalizedMessage();
        if( s == null )
            s = exception.getMessage();

        if( s == null )
            s = "The exception contains no message";

        msg.setText( s );

        // Re-added for each exception because showTrace removes it; adding a component already in
        // the panel just moves it, so repeated calls leave one button.
        jPanel1.add( bShow, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // Hides any trace left from an earlier exception so each dialog opens collapsed.
        jScrollPane1.setVisible( false );
        stack.setVisible( false );

        pack();
    }

    private void showTrace( ActionEvent e )
    {
        // Removing the button means the trace is expanded once per exception.
        jPanel1.remove( bShow );

        jPanel1.add( jScrollPane1, new GridBagConstraints( 1, 1, 3, 1, 1.0, 0.9, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The trace is printed into memory rather than to a console, then copied into the text
            // area.
            exception.printStackTrace( new PrintStream( baos ) );
            baos.flush();
            stack.setText( baos.toString() );
            baos.close();
            // Moves the caret to the start so the scroll pane shows the top of the trace, not its
            // end.
            stack.setCaretPosition( 0 );

            jScrollPane1.setVisible( true );
            stack.setVisible( true );
        }
        catch( IOException ex )
        {
            ex.printStackTrace();
        }

        pack();
    }

    private void closeDialog( ActionEvent e )
    {
        // Hides instead of disposing so the shared instance can be shown again for the next
        // exception.
        setVisible( false );
    }

    public void pack()
    {
        super.pack();

        // Without a frame the dialog keeps its packed size and position.
        if( frame != null )
        {
            Dimension us = getSize();
            Dimension them = frame.getSize();
            Point loc = frame.getLocation();

            if( us.width > them.width )
                us.width = them.width;

            if( us.height > them.height )
                us.height = them.height;

            setSize( us );

            // Centres over the frame: a frame at (100,50) sized 800x600 with a 400x300 dialog
            // gives (100+200, 50+150) = (300,200); the shift halves the gap.
            loc.x += (them.width - us.width) >> 1;
            loc.y += (them.height - us.height) >> 1;

            setLocation( loc );

            // Lays the components out again after setSize may have shrunk the dialog below its
            // packed size.
            validate();
        }
    }
}
