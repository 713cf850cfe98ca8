/*
 * Glass pane that, when shown, installs itself on the root pane of the given parent, paints a blur
 * through a BlurEffect at the set alpha, and centres the child on top. The initial flag makes the
 * first paint after showing, or after an alpha change, call createBlur. Hiding drops the effect.
 */
package uk.org.synotra.swing.glass;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import uk.org.synotra.graphics.paint.effects.BlurEffect;

public class BlurredGlassPanel
	extends JComponent
{

	private final JComponent parent;
	private final JComponent child;
	private BlurEffect blurEffect;
	private float alpha = 0.8f;
	private boolean initial;

	public BlurredGlassPanel( JFrame frame, JComponent child )
	{
		// The cast throws ClassCastException if the content pane is not a JComponent.
		this( JComponent.class.cast( frame.getContentPane() ), child );
	}

	public BlurredGlassPanel( JWindow window, JComponent child )
	{
		this( JComponent.class.cast( window.getContentPane() ), child );
	}

	public BlurredGlassPanel( JComponent parent, JComponent child )
	{
		this.parent = parent;
		this.child = child;

		// Start hidden
		super.setVisible( false );
		setOpaque( false );
		setLayout( new GridBagLayout() );
		// Default constraints centre the child at its preferred size.
		add( child, new GridBagConstraints() );
		// Swallow mouse events so they don't reach the components underneath
		addMouseListener( new MouseAdapter()
		{
		} );
	}

	public float getAlpha()
	{
		return alpha;
	}

	public void setAlpha( float alpha )
	{
		this.alpha = alpha;

		if( blurEffect != null ) {
			blurEffect.setAlpha( alpha );
		}

		// Makes the next paint call createBlur again, using the new alpha.
		initial = true;
		if( isVisible() ) {
			repaint();
		}
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		if( blurEffect != null ) {
			if( initial ) {
				initial = false;
				blurEffect.createBlur();
			}
			blurEffect.paintComponent( g );
		}
	}

	@Override
	public void setVisible( boolean visible )
	{
		// Repeating the current state does nothing, so the blur is not rebuilt.
		if( super.isVisible() == visible ) {
			return;
		}
		initial = true;
		if( visible ) {
			// A new effect is made on each show, and the initial flag makes the next paint call
			// createBlur on it.
			blurEffect = new BlurEffect( this, alpha );
			// Looks up the root pane from parent on each show and replaces that pane's current
			// glass pane.
			SwingUtilities.getRootPane( parent ).setGlassPane( this );
			super.setVisible( true );
			repaint();
		} else {
			super.setVisible( false );
			blurEffect = null;
		}
	}

}
