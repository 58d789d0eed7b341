/*
 * Opens a dialog with a zoomed view that follows the mouse over a parent heat map. A motion
 * listener on the parent's element panel turns the pointer position into a row and column and
 * repaints the detail panel. The detail panel scales the parent's cell size by the zoom factor and
 * asks the parent to draw the cells around that position. The zoom buttons change the shared zoom
 * value and trigger a repaint.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.DefaultCoordinateMapper;
import org.bradabex.heatmap.HeatMapPanel;

public class DetailViewAction extends AbstractAction {
	private JDialog dialog;
	private JPanel detailedHeatMap;
	protected int col;
	/**
	 * The zoom starts at 2 and the minus button stops it at 1, so cells are never drawn smaller
	 * than in the parent.
	 */
	private int zoom = 2;
	protected int row;
	private JPanel panel;

	public DetailViewAction(HeatMapPanel parentHeatMap) {
		super("Detail");
		dialog = CenteredDialog.createInstance(Application.getCurrentFrame());
		dialog.setTitle("Detail");
		final JButton zoomOutButton = new JButton("-");
		final JButton zoomInButton = new JButton("+");
		final JLabel zoomLabel = new JLabel("" + zoom);
		zoomLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		zoomOutButton.setBackground(Color.WHITE);
		zoomInButton.setBackground(Color.WHITE);
		zoomLabel.setBackground(Color.WHITE);

		ActionListener l = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Any source other than the minus button counts as plus; only these two buttons
				// are registered.
				if (e.getSource() == zoomOutButton) {
					zoom--;
					if (zoom < 1) {
						zoom = 1;
					}
				} else {
					zoom++;
				}
				zoomLabel.setText("" + zoom);
				detailedHeatMap.repaint();
			}
		};

		zoomOutButton.addActionListener(l);
		zoomInButton.addActionListener(l);
		final JToolBar zoomPanel = new JToolBar();
		zoomPanel.setFloatable(false);
		zoomPanel.setBackground(Color.WHITE);

		zoomPanel.add(zoomOutButton);
		zoomPanel.add(zoomInButton);
		zoomPanel.add(zoomLabel);

		panel = new JPanel(new BorderLayout());

		detailedHeatMap = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// A new mapper is built on every paint, so changes to the parent's cell size or to
				// the zoom take effect on the next repaint.
				DefaultCoordinateMapper mapper = new DefaultCoordinateMapper(
						parentHeatMap.getHeatMapElementPanel()
								.getCoordinateMapper().getXPixPerUnit() * zoom,
						parentHeatMap.getHeatMapElementPanel()
								.getCoordinateMapper().getYPixPerUnit() * zoom);
				// c and r are half the number of cells that fit. Example: width 300 with 5 pixels
				// per unit at zoom 2 gives 10 pixels per cell, 30 cells, c = 15; for col 40 the
				// drawn columns run from 25 up to 56, exclusive.
				int c = getWidth() / mapper.getXPixPerUnit();
				c /= 2;
				int r = getHeight() / mapper.getYPixPerUnit();
				r /= 2;
				int left = Math.max(0, col - c);
				int right = Math.min(parentHeatMap.getModel()
						.getDisplayedDataset(false).getColumnCount(), col + c
						+ 1);
				int top = Math.max(0, row - r);
				int bottom = Math.min(parentHeatMap.getModel()
						.getDisplayedDataset(false).getRowCount(), row + r + 1);
				// The offsets may be negative near the top-left edge; left and top are clamped,
				// but the offset keeps the hovered cell at the center.
				mapper.setColumnOffset(col - c);
				mapper.setRowOffset(row - r);
				parentHeatMap.getHeatMapElementPanel().draw(g, left, right,
						top, bottom, mapper);
			}
		};

		panel.add(detailedHeatMap);
		panel.add(zoomPanel, BorderLayout.NORTH);

		panel.setBackground(Color.WHITE);
		detailedHeatMap.setBackground(Color.WHITE);
		parentHeatMap.getHeatMapElementPanel().addMouseMotionListener(
				new MouseMotionListener() {

					public void mouseDragged(MouseEvent e) {
						mouseMoved(e);
					}

					// Dragging is treated like moving, so the view keeps tracking during a drag.
					public void mouseMoved(MouseEvent e) {
						col = parentHeatMap.getHeatMapElementPanel()
								.pixToX((int) e.getPoint().getX());
						row = parentHeatMap.getHeatMapElementPanel()
								.pixToY((int) e.getPoint().getY());
						detailedHeatMap.repaint();
					}
				});

		dialog.getContentPane().add(panel);
		dialog.setSize(new Dimension(300, 400));
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(true);
	}

}
