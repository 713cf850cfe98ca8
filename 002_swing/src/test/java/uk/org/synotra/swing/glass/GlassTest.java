/*
 * Tests fading, blurred and dialog glass panes on a frame split into a black half and a white
 * half. A fade is checked by painting the pane into a small image and reading one pixel's alpha:
 * low at first, then rising to at least 150 over time. Hiding a fading pane is expected to keep it
 * visible until the fade-out ends. The blurred panel should mix the two halves where they meet.
 */
package uk.org.synotra.swing.glass;

import static org.junit.jupiter.api.Assertions.*;
import static uk.org.synotra.swing.SwingTests.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class GlassTest
{
    /**
     * GridLayout(1, 2) places the black panel left and the white panel right, so their boundary is
     * the content pane's middle column.
     */
    static JFrame frame() throws Exception
    {
        JFrame[] f = { null };
        edt( () -> {
            f[0] = new JFrame();
            JPanel black = new JPanel();
            black.setBackground( Color.BLACK );
            JPanel white = new JPanel();
            white.setBackground( Color.WHITE );
            f[0].setLayout( new java.awt.GridLayout( 1, 2 ) );
            f[0].add( black );
            f[0].add( white );
            f[0].setSize( 200, 100 );
            f[0].setVisible( true );
        } );
        return f[0];
    }

    static int alpha( javax.swing.JComponent c )
    {
        // Paints the component into a 20 by 20 image and shifts out the top eight bits of pixel
        // (10, 10): its alpha, 0 to 255.
        return paint( c, 20, 20 ).getRGB( 10, 10 ) >>> 24;
    }

    @Test
    void fadingGlassPaneFadesInAndOut() throws Exception
    {
        JFrame frame = frame();
        FadingGlassPane pane = new FadingGlassPane();
        edt( () -> {
            assertFalse( pane.isVisible() );
            frame.setGlassPane( pane );
            pane.setVisible( true );
        } );
        // Just after showing, the fade has barely begun, so alpha is expected to be under 60.
        edt( () -> assertTrue( alpha( pane ) < 60 ) );
        assertTrue( await( () -> alpha( pane ) >= 150 ) );
        edt( () -> pane.setVisible( false ) );
        // setVisible(false) starts a fade-out instead of hiding at once; the pane only becomes
        // invisible later.
        assertTrue( pane.isVisible(), "stays shown while fading out" );
        assertTrue( await( () -> !pane.isVisible() ) );
    }

    @Test
    void fadingGlassPanelShowsItsContentWhileVisible() throws Exception
    {
        JFrame frame = frame();
        FadingGlassPanel panel = new FadingGlassPanel();
        JLabel label = new JLabel( "content" );
        edt( () -> {
            panel.setContentPane( label );
            frame.setGlassPane( panel );
            panel.setVisible( true );
            assertSame( panel, label.getParent() );
        } );
        assertTrue( await( label::isShowing ) );
        edt( () -> panel.setVisible( false ) );
        // After the fade-out the content label is also detached from the panel.
        assertTrue( await( () -> label.getParent() == null && !panel.isVisible() ) );
    }

    @Test
    void blurredGlassPanelShowsItsChildOverABlurredCopy() throws Exception
    {
        JFrame frame = frame();
        JButton child = new JButton( "Dismiss" );
        BlurredGlassPanel blurred = new BlurredGlassPanel( frame, child );
        edt( () -> {
            blurred.setVisible( true );
            assertSame( blurred, frame.getGlassPane() );
            frame.validate();
            BufferedImage img = new BufferedImage( frame.getRootPane().getWidth(), frame.getRootPane().getHeight(), BufferedImage.TYPE_INT_ARGB );
            blurred.paint( img.createGraphics() );
            // This pixel sits on the black/white boundary and the mask keeps the blue byte.
            // Without blurring it would be 0 or 255, so a value between 30 and 225 shows the
            // halves were mixed.
            int edge = img.getRGB( frame.getContentPane().getWidth() / 2, 5 ) & 0xFF;
            assertTrue( edge > 30 && edge < 225, "the black and white halves blur together: " + edge );
            assertTrue( child.isShowing() );
        } );
        edt( () -> blurred.setVisible( false ) );
        // Hiding the blurred panel takes the child off screen at once, with no wait.
        assertFalse( child.isShowing() );
    }

    @Test
    void fadingDialogFadesItsOwner() throws Exception
    {
        JFrame frame = frame();
        FadingDialog[] dialog = { null };
        edt( () -> {
            dialog[0] = new FadingDialog( frame, "dialog" );
            dialog[0].setVisible( true );
            // Showing a FadingDialog is expected to install a FadingGlassPane on its owner and
            // show it; hiding the dialog then fades that pane out.
            assertInstanceOf( FadingGlassPane.class, frame.getGlassPane() );
            assertTrue( frame.getGlassPane().isVisible() );
            dialog[0].setVisible( false );
        } );
        assertTrue( await( () -> !frame.getGlassPane().isVisible() ) );
    }
}
