/*
 * Renders a JTable's content as text and small graphics onto any Graphics, sizing itself from the
 * data instead of from the table's own layout. The constructor keeps only columns whose class is
 * assignable to an accepted class and, for extended columns, only the visible ones. It then
 * measures every cell once to fix the width of each column and the total size. draw walks the rows
 * top to bottom and picks a rendering by column class: strings and numbers as text, feature
 * annotations as a colored block, and dataset rows as a mini profile plot. Sizes are not
 * recomputed, so later changes to the table are not reflected.
 */
package org.bradabex.table;

import gnu.trove.TIntArrayList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.bradabex.annotation.RowAnnotatorTableCellRenderer.FeatureAnnotation;
import org.bradabex.gui.Drawable;
import org.bradabex.heatmap.MiniProfilePlot;
import org.bradabex.heatmap.ProfileTableCellRenderer;
import org.bradabex.matrix.DatasetRowView;
import org.bradabex.matrix.DoubleList;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * draw the table to a graphics object
 *
 */
public class TableDrawer implements Drawable {
    private JTable table;
    /**
     * Model column indices of the columns to draw, in table order.
     */
    private TIntArrayList columns;
    /**
     * One width per entry of columns, including the trailing spaceBetweenColumns gap.
     */
    private int columnWidths[];
    private int height;
    private int width;
    
    /**
     * Gap added after each column's width, also used as the left margin in draw.
     */
    private int spaceBetweenColumns = 10;
    private String fontName = "Sans Serif";
    private NumberFormat numberFormat = NumberFormat.getInstance();

    private Class<?>[] acceptClasses;
    /**
     * Strings, numbers, dataset rows and feature annotations, the kinds that draw can render.
     */
    public static final List<Class<?>> DEFAULT_ACCEPT_CLASSES = initDefaultClass();
    private int widthPerFeatureAnnotation = 8;
    private int profileWidth = 60;
    private MiniProfilePlot miniProfilePlot = new MiniProfilePlot();
    
    public TableDrawer(JTable table) {
        this(table, DEFAULT_ACCEPT_CLASSES.toArray(new Class[0]));
    }
    
    /**
     * initialize and compute column widths
     * @param table
     */
    public TableDrawer(JTable table, Class<?>[] acceptClasses) {
        this.table = table;
        this.acceptClasses = acceptClasses;
        columns = new TIntArrayList();
        
        int cols = table.getColumnCount();
        for(int j=0; j<cols; j++) 
            add(j);
        computeSizes();
    }
    
    public void draw(Graphics g, Rectangle rect) {

        Graphics2D g2 = (Graphics2D) g;
        g.setColor(Color.BLACK);
        
        // ignore the rectangle
        int y = 0;
        if (columns.size() > 0) {
            // draw to the scaled graphics object
            int rows = table.getRowCount();
            for(int i=0; i<rows; i++) {
                // The font size equals the row height in pixels, the same as in computeSizes.
                g2.setFont(new Font(fontName, Font.PLAIN, table.getRowHeight(i)));
                // y advances before drawing, so the row's bottom edge is the text baseline. For
                // example, rows of 16 and 20 pixels put the baselines at 16 and 36.
                y += table.getRowHeight(i);
                int x = spaceBetweenColumns;
                int cols = columns.size();
                for(int j=0; j<cols; j++) {
                    int column = columns.get(j);
                    Object value = table.getValueAt(i, column);
                    if (value != null) {
                        Class<?> columnClass = table.getColumnClass(column);
                        if (String.class.isAssignableFrom(columnClass)) {
                            g2.drawString((String)value, x, y);
                        }
                        else if (Number.class.isAssignableFrom(columnClass)) {
                            g2.drawString(numberFormat.format(value), x, y);
                        }
                        else if (FeatureAnnotation.class.isAssignableFrom(columnClass)) {
                            FeatureAnnotation annotation = (FeatureAnnotation) value;
                            Color color = annotation.getAnnotatorColorModel().getColor(annotation.getAssignment());
                            if (color != null) {
                                g.setColor(color);
                                // The block covers the whole row, from its top at y minus the row
                                // height down to y.
                                g.fillRect(x, y - table.getRowHeight(i), widthPerFeatureAnnotation, table.getRowHeight(i));
                                g.setColor(Color.BLACK);
                            }
                        }
                        else if (DatasetRowView.class.isAssignableFrom(columnClass)) {
                            miniProfilePlot.setSize(profileWidth, table.getRowHeight(i));
                            int tableY = y - table.getRowHeight(i);
                            // Translating lets the plot draw at its own origin, and the inverse
                            // translate restores the coordinates for the next cell.
                            g.translate(x, tableY);
                            miniProfilePlot.draw(g2, (DoubleList) value, ProfileTableCellRenderer.DEFAULT_COLOR);
                            g.translate(-x, -tableY);
                            g.setColor(Color.BLACK);
                        }
                    }
                    // x advances even for null cells, so later columns stay aligned.
                    x += columnWidths[j];
                }
            }
        }
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }
    
    /** add only if class can be drawn */
    private void add(int column) {       
        for(int i=0; i<acceptClasses.length; i++) {
            // Matches when the column class is the accepted class or a subclass of it. The first
            // match decides, and the loop then stops.
            if (acceptClasses[i].isAssignableFrom(table.getColumnClass(column))) {
                // add only if visible column
                TableColumn tableColumn = table.getColumn(table.getColumnName(column));
                // Hidden extended columns are skipped, while plain TableColumns are always kept.
                if (tableColumn instanceof TableColumnExt) {
                    TableColumnExt columnExt = (TableColumnExt) tableColumn;
                    if (columnExt.isVisible())
                        columns.add(column);
                }
                else
                    columns.add(column);
                break;
            }
        }
    }
    
    private void computeSizes() {
        // Font metrics come from the table's graphics when one exists. Otherwise a 2x2 image
        // supplies a graphics context only for measuring.
        Graphics g = table.getGraphics();
        if (g == null) {
            // smallest image size
            BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR);
            g = image.getGraphics();
        }
        columnWidths = new int[columns.size()];
        
        int cols = columns.size();
        for(int j=0; j<cols; j++) {         
            int column = columns.get(j);
            Class<?> columnClass = table.getColumnClass(column);
            int maxWidth = 0;
            
            int rows = table.getRowCount();
            for(int i=0; i<rows; i++) {
                Object value = table.getValueAt(i, column);
                if (value != null) {
                    // Metrics use the same row-height font as draw, so the measured widths match
                    // what is drawn.
                    FontMetrics fm = g.getFontMetrics(new Font(fontName, Font.PLAIN, table.getRowHeight(i)));
                    if (String.class.isAssignableFrom(columnClass)) {
                        maxWidth = Math.max(maxWidth, fm.stringWidth((String)value));
                    }
                    else if (Number.class.isAssignableFrom(columnClass)) {
                        maxWidth = Math.max(maxWidth, fm.stringWidth(numberFormat.format(value)));
                    }
                    else if (FeatureAnnotation.class.isAssignableFrom(columnClass)) {
                        maxWidth = Math.max(maxWidth, widthPerFeatureAnnotation);
                    }
                    else if (DatasetRowView.class.isAssignableFrom(columnClass)) {
                        maxWidth = Math.max(maxWidth, profileWidth);
                    }
                }
            }
            // A column whose cells are all null gets width 0 here, before the gap is added.
            columnWidths[j] = maxWidth;

        }
        
        g.dispose();
        
        // compute height
        height = 0;
        int rows = table.getRowCount();
        for(int i=0; i<rows; i++)
            height += table.getRowHeight(i);
        
        // compute width
        width = 0;
        for(int i=0; i<columnWidths.length; i++) {
            // Each column gets the gap added. For example, widths 40 and 0 with a gap of 10 become
            // 50 and 10, for a total width of 60.
            columnWidths[i] += spaceBetweenColumns;
            width += columnWidths[i];
        }
    }

    private static List<Class<?>> initDefaultClass() {
        List<Class<?>> list = new ArrayList<Class<?>>();
        list.add(String.class);
        list.add(Number.class);
        list.add(DatasetRowView.class);
        list.add(FeatureAnnotation.class);
        return Collections.unmodifiableList(list);
    }
}
