/*
 * Draws each cell as a small line plot of a row's values. getTableCellRendererComponent lets the
 * superclass set the colours and border, then stores the values and the line colour;
 * paintComponent paints the background and hands them to a MiniProfilePlot sized to the cell.
 */
package org.bradabex.heatmap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.bradabex.matrix.DoubleList;

/**
 * Renders a DoubleList cell (a row's values) as a MiniProfilePlot.
 */
public class ProfileTableCellRenderer extends DefaultTableCellRenderer {
	public static final Color DEFAULT_COLOR = Color.BLUE;
	private MiniProfilePlot plot = new MiniProfilePlot();
	private DoubleList values;
	private Color lineColor;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Passing null as the value leaves the label without text, so only the plot shows.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		values = (DoubleList) value;
		lineColor = isSelected ? table.getSelectionForeground() : DEFAULT_COLOR;
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (values != null) {
			plot.setSize(getWidth(), getHeight());
			plot.draw((Graphics2D) g, values, lineColor);
		}
	}
}
