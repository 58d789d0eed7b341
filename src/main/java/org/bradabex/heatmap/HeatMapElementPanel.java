package org.bradabex.heatmap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.bradabex.matrix.Dataset;

/**
 * Paints the cells of a dataset in the colours of a ColorScheme, one cell per
 * xPixPerUnit by yPixPerUnit block of its coordinate mapper.
 */
public class HeatMapElementPanel extends JPanel {
	private static final Color GRID_COLOR = Color.GRAY;
	private Dataset dataset;
	private ColorScheme colorScheme;
	private DefaultCoordinateMapper coordinateMapper;
	private boolean drawGrid = true;
	private boolean upperTriangular;

	public HeatMapElementPanel(Dataset dataset, ColorScheme colorScheme, DefaultCoordinateMapper coordinateMapper) {
		this.dataset = dataset;
		this.colorScheme = colorScheme;
		this.coordinateMapper = coordinateMapper;
		setBackground(Color.WHITE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle clip = g.getClipBounds();
		if (clip == null) {
			clip = new Rectangle(0, 0, getWidth(), getHeight());
		}
		int left = Math.max(0, pixToX(clip.x));
		int right = Math.min(dataset.getColumnCount(), pixToX(clip.x + clip.width) + 1);
		int top = Math.max(0, pixToY(clip.y));
		int bottom = Math.min(dataset.getRowCount(), pixToY(clip.y + clip.height) + 1);
		draw(g, left, right, top, bottom, coordinateMapper);
	}

	/**
	 * Draws the cells of rows top (inclusive) to bottom (exclusive) and columns left to right
	 * (exclusive) at the positions the mapper gives them.
	 */
	public void draw(Graphics g, int left, int right, int top, int bottom, DefaultCoordinateMapper mapper) {
		int w = mapper.getXPixPerUnit();
		int h = mapper.getYPixPerUnit();
		for (int i = top; i < bottom; i++) {
			int y = mapper.rowToPix(i);
			for (int j = upperTriangular ? Math.max(left, i) : left; j < right; j++) {
				int x = mapper.columnToPix(j);
				g.setColor(colorScheme.getColor(dataset, i, j));
				g.fillRect(x, y, w, h);
				if (drawGrid) {
					g.setColor(GRID_COLOR);
					g.drawRect(x, y, w, h);
				}
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(dataset.getColumnCount() * coordinateMapper.getXPixPerUnit(), dataset.getRowCount()
				* coordinateMapper.getYPixPerUnit());
	}

	/** The column at an x pixel (may lie outside the dataset). */
	public int pixToX(int x) {
		return coordinateMapper.pixToColumn(x);
	}

	/** The row at a y pixel (may lie outside the dataset). */
	public int pixToY(int y) {
		return coordinateMapper.pixToRow(y);
	}

	public DefaultCoordinateMapper getCoordinateMapper() {
		return coordinateMapper;
	}

	void setCoordinateMapper(DefaultCoordinateMapper coordinateMapper) {
		this.coordinateMapper = coordinateMapper;
		revalidate();
		repaint();
	}

	public void setDrawGrid(boolean drawGrid) {
		this.drawGrid = drawGrid;
		repaint();
	}

	/** When set only cells with column >= row are drawn. */
	public void setUpperTriangular(boolean upperTriangular) {
		this.upperTriangular = upperTriangular;
		repaint();
	}

	public void setColorScheme(ColorScheme colorScheme) {
		this.colorScheme = colorScheme;
		repaint();
	}

	public void setDataset(Dataset dataset) {
		this.dataset = dataset;
		revalidate();
		repaint();
	}
}
