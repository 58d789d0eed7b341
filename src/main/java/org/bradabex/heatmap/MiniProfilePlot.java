package org.bradabex.heatmap;

import java.awt.Color;
import java.awt.Graphics2D;

import org.bradabex.matrix.DoubleList;

/**
 * A small line plot of a list of values, scaled to fill its size; NaN values break the line.
 */
public class MiniProfilePlot {
	private int width;
	private int height;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Draws with the top-left corner at the origin of g. */
	public void draw(Graphics2D g, DoubleList values, Color color) {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		int n = values.size();
		for (int i = 0; i < n; i++) {
			double v = values.get(i);
			if (!Double.isNaN(v)) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		g.setColor(color);
		int w = width - 3;
		int h = height - 3;
		int lastX = 0;
		int lastY = 0;
		boolean hasLast = false;
		for (int i = 0; i < n; i++) {
			double v = values.get(i);
			if (Double.isNaN(v)) {
				hasLast = false;
				continue;
			}
			int x = 1 + (n == 1 ? w / 2 : (int) Math.round((double) i * w / (n - 1)));
			int y = 1 + (max == min ? h / 2 : (int) Math.round((max - v) * h / (max - min)));
			if (hasLast) {
				g.drawLine(lastX, lastY, x, y);
			} else {
				g.drawLine(x, y, x, y);
			}
			lastX = x;
			lastY = y;
			hasLast = true;
		}
	}
}
