package org.bradabex.annotation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints a FeatureAnnotation cell as a swatch of its category's colour, with the category as
 * tooltip.
 */
public class RowAnnotatorTableCellRenderer extends DefaultTableCellRenderer {
	private Color color;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		color = null;
		setToolTipText(null);
		if (value instanceof FeatureAnnotation) {
			FeatureAnnotation annotation = (FeatureAnnotation) value;
			color = annotation.getAnnotatorColorModel().getColor(annotation.getAssignment());
			setToolTipText(annotation.getAssignment());
		}
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (color != null) {
			// A one-pixel inset leaves the selection background visible around the swatch.
			g.setColor(color);
			g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
		}
	}

	/** The category of one row for one annotation, with the colours of its annotation. */
	public static class FeatureAnnotation {
		private String assignment;
		private AnnotatorColorModel annotatorColorModel;

		public FeatureAnnotation(String assignment, AnnotatorColorModel annotatorColorModel) {
			this.assignment = assignment;
			this.annotatorColorModel = annotatorColorModel;
		}

		public String getAssignment() {
			return assignment;
		}

		public AnnotatorColorModel getAnnotatorColorModel() {
			return annotatorColorModel;
		}

		/** The category, as the table's search and filter text read the cell. */
		@Override
		public String toString() {
			return assignment;
		}
	}
}
