/*
 * Draws the text of a single-row table as a line of labels turned a quarter turn
 * counter-clockwise, one per column. The constructor rejects tables without exactly one row and
 * measures once. Every column is given the width of the first table column, and the font size
 * equals that width. draw rotates the graphics, writes each cell and then rotates back.
 */
package org.bradabex.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.bradabex.gui.Drawable;

/**
 * draws the table to a graphics object; table must be one row only
 *
 */
public class VerticalTableDrawer implements Drawable {
    private TableModel model;
    private JTable table;
    private int height;
    private int width;
    
    private String fontName = "Sans Serif";
    private int spacer = 10;
    private int columnWidth;
    private int stringWidth;

    /**
     * initialize and compute column widths
     * @param table
     */
    public VerticalTableDrawer(JTable table) {
        this.model = table.getModel();
        this.table = table;
        if (table.getRowCount() != 1)
            throw new IllegalArgumentException("Row count must be one.");
        computeSizes();
    }
    
    private void computeSizes() {
        Graphics g = table.getGraphics();
        if (g == null) {
            // smallest image size
            BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR);
            g = image.getGraphics();
        }

        // All columns are taken to share the first column's width. For example, a width of 12 with
        // 30 columns gives a total width of 360.
        columnWidth = table.getColumnModel().getColumn(0).getWidth();
        width = columnWidth * model.getColumnCount();
        stringWidth = 0;
        // The font size is set to the column width, the same as in draw.
        FontMetrics fm = g.getFontMetrics(new Font(fontName, Font.PLAIN, columnWidth));
        int cols = model.getColumnCount();
        for(int j=0; j<cols; j++) {
            // Every cell must be a String. The height is the width of the longest string plus
            // spacer.
            String text = (String) model.getValueAt(0, j);
            stringWidth = Math.max(stringWidth, fm.stringWidth(text));
        }
        
        height = stringWidth + spacer;
        
        g.dispose();
    }

    
    public void draw(Graphics g, Rectangle rect) {
        Graphics2D g2 = (Graphics2D) g;
        g.setColor(Color.BLACK);
        // After the -90 degree rotation a user point (a, b) lands at device (b, -a). So x, passed
        // second, sets the horizontal position, and y = -stringWidth puts each baseline's start at
        // device height stringWidth, with the text reading upward.
        g2.rotate(- Math.PI / 2);
        g2.setFont(new Font(fontName, Font.PLAIN, columnWidth));
        // Starts at columnWidth because the rotated glyphs extend to the left of their baseline,
        // so column j falls between j*columnWidth and (j+1)*columnWidth on screen.
        int x = columnWidth; 
        int y = - stringWidth; 
        int cols = model.getColumnCount();
        for(int j=0; j<cols; j++) {
            g2.drawString( (String) model.getValueAt(0, j), y, x);
            x += columnWidth;
        }
        // Undoes the rotation so the caller's graphics is left as it was.
        g2.rotate(Math.PI / 2);
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }
    
}
