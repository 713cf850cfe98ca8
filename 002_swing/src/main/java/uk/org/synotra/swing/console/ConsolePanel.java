/*
 * Panel that draws a Console's rows as plain black text, 10-point Monospaced, starting 5 pixels in
 * from the top-left. One listener redraws the whole panel on any console event and moves with
 * setConsole from one console to the next. The panel also lays out a scroll pane holding a text
 * area that fills it. That child paints first in paint, so the console text is drawn on top of it.
 */
package uk.org.synotra.swing.console;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A basic panel that paints the rows of a {@link Console} in a monospaced font,
 * one row per line of the current font height.
 */
public class ConsolePanel
        extends JPanel {

    private Console console;
    private ConsoleListener listener;

    /**
     * A panel starts with a console of its own; setConsole swaps it and moves the listener.
     */
    public ConsolePanel() {
        initComponents();
        console = new Console();
        listener = new ConsoleListener() {

            @Override
            public void consoleEvent(ConsoleEvent event) {
                repaint();
            }
        };
        console.addConsoleListener(listener);
    }

    /**
     * Null is accepted: the listener is removed and paint then draws only the children.
     */
    public void setConsole(Console console) {
        if (this.console != null) {
            this.console.removeConsoleListener(listener);
        }
        this.console = console;
        if (this.console != null) {
            this.console.addConsoleListener(listener);
        }
    }

    /**
     * Every row is redrawn whatever area an event reports. Rows are spaced by the font height and
     * the first baseline sits at 5 plus the ascent. Longer rows run past the right edge and are
     * clipped.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (console == null) {
            return;
        }
        
        int r = console.getRowCount();
        int c = console.getColCount();
        
        Graphics g2 = g.create();
        
        try {
            g2.setColor(Color.BLACK);
            g2.setFont(new Font("Monospaced", Font.PLAIN, 10));
            FontMetrics fm = g2.getFontMetrics();
            
            char[] row = null;
            int py = 5 + fm.getAscent();
            for (int y = 0; y<r; y++) {
                // The same array is passed back, so a row array is made only on the first row or
                // after the column count changes.
                row = console.getRow(y,row);
                g2.drawChars(row, 0, row.length, 5, py);
                py += fm.getHeight();
            }
        } finally {
            g2.dispose();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        jTextArea1.setBackground(new java.awt.Color(212, 208, 200));
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    // End of variables declaration//GEN-END:variables
}
