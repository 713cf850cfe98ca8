/*
 * Callback interface that is handed the descriptor of a selected look and feel.
 */
package uk.org.synotra.swing.plaf;

import javax.swing.UIManager;

public interface PlafChooserListener
{

    void lookAndFeelSelected(UIManager.LookAndFeelInfo info);
}
