/*
 * Dialog that runs a FadingGlassPane fade over its owner window as it is shown or hidden. Each
 * constructor mirrors a JDialog constructor, and the shorter ones pass a null title and a
 * non-modal or modeless default. On each setVisible call the glass pane is installed on the owner
 * if the owner is a JFrame, JDialog or JWindow. The pane's fade is then started in the same
 * direction before the dialog itself changes visibility.
 */
package uk.org.synotra.swing.glass;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;

public class FadingDialog
    extends JDialog
{

    /**
     * One glass pane per dialog, created with the dialog; its look comes from the UI delegate
     * registered under its UI class ID.
     */
    private final FadingGlassPane glassPane = new FadingGlassPane();

    public FadingDialog()
    {
        // The cast selects the Frame overload, giving a dialog with no owner.
        this( (Frame) null, false );
    }

    public FadingDialog( Frame owner )
    {
        this( owner, false );
    }

    public FadingDialog( Frame owner,
                         boolean modal )
    {
        this( owner, null, modal );
    }

    public FadingDialog( Frame owner,
                         String title )
    {
        this( owner, title, false );
    }

    public FadingDialog( Frame owner,
                         String title,
                         boolean modal )
    {
        super( owner, title, modal );
    }

    public FadingDialog( Frame owner,
                         String title,
                         boolean modal,
                         GraphicsConfiguration gc )
    {
        super( owner, title, modal, gc );
    }

    public FadingDialog( Dialog owner )
    {
        this( owner, false );
    }

    public FadingDialog( Dialog owner,
                         boolean modal )
    {
        this( owner, null, modal );
    }

    public FadingDialog( Dialog owner,
                         String title )
    {
        this( owner, title, false );
    }

    public FadingDialog( Dialog owner,
                         String title,
                         boolean modal )
    {
        super( owner, title, modal );
    }

    public FadingDialog( Dialog owner,
                         String title,
                         boolean modal,
                         GraphicsConfiguration gc )
    {
        super( owner, title, modal, gc );
    }

    public FadingDialog( Window owner )
    {
        this( owner, Dialog.ModalityType.MODELESS );
    }

    public FadingDialog( Window owner,
                         Dialog.ModalityType modalityType )
    {
        this( owner, null, modalityType );
    }

    public FadingDialog( Window owner,
                         String title )
    {
        this( owner, title, Dialog.ModalityType.MODELESS );
    }

    public FadingDialog( Window owner,
                         String title,
                         Dialog.ModalityType modalityType )
    {
        super( owner, title, modalityType );
    }

    public FadingDialog( Window owner,
                         String title,
                         Dialog.ModalityType modalityType,
                         GraphicsConfiguration gc )
    {
        super( owner, title, modalityType, gc );
    }

    /**
     * Owners of any other type, or a null owner, get no glass pane. The pane's fade then still
     * runs, but it is never displayed.
     */
    private void initPane( Object owner, boolean visible )
    {
        if( owner instanceof JFrame ) {
            JFrame.class.cast( owner ).setGlassPane( glassPane );
        } else if( owner instanceof JDialog ) {
            JDialog.class.cast( owner ).setGlassPane( glassPane );
        } else if( owner instanceof JWindow ) {
            JWindow.class.cast( owner ).setGlassPane( glassPane );
        }
    }

    @Override
    public void setVisible( boolean b )
    {
        initPane( getOwner(), b );
        // Runs before super.setVisible because, for a modal dialog, that call blocks until the
        // dialog closes, and the fade in must already be running by then.
        glassPane.setVisible( b );
        super.setVisible( b );
    }

}
