package org.bradabex.heatmap.menu.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.GradientColorScheme;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.heatmap.menu.HeatMapConfig;
import org.bradabex.heatmap.menu.visualization.DetailViewAction;

/**
 * View menu: the detail view and the colour legend.
 */
public class ViewMenu extends JMenu {
	private Action legendAction;

	public ViewMenu(final HeatMapPanel heatMap, HeatMapConfig options) {
		super("View");
		add(new DetailViewAction(heatMap));
		legendAction = new AbstractAction("Legend") {
			public void actionPerformed(ActionEvent e) {
				if (!(heatMap.getColorScheme() instanceof GradientColorScheme)) {
					UIUtil.showMessageDialog(heatMap, "The colour scheme has no legend.");
					return;
				}
				JDialog dialog = CenteredDialog.createInstance(UIUtil.getWindowForComponent(heatMap));
				dialog.setTitle("Legend");
				dialog.getContentPane().add(new GradientLegend(heatMap));
				UIUtil.showDialog(dialog);
			}
		};
		add(legendAction);
	}

	public Action getLegendAction() {
		return legendAction;
	}

	/** Null: this program builds no dendrograms. */
	public Action getFlipFeatureDendrogramAction() {
		return null;
	}

	/** Null: this program builds no dendrograms. */
	public Action getFlipColumnDendrogramAction() {
		return null;
	}

	/**
	 * The panel's current gradient from min to max, labelled with its values, or with "row min"
	 * and "row max" when the scheme scales each row.
	 */
	private static class GradientLegend extends JComponent {
		private static final int MARGIN = 20;
		private static final int BAR_HEIGHT = 20;
		private HeatMapPanel heatMap;

		GradientLegend(HeatMapPanel heatMap) {
			this.heatMap = heatMap;
			setPreferredSize(new Dimension(300, BAR_HEIGHT + 2 * MARGIN + 10));
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (!(heatMap.getColorScheme() instanceof GradientColorScheme)) {
				return;
			}
			GradientColorScheme scheme = (GradientColorScheme) heatMap.getColorScheme();
			// A relative scheme scales each row by itself, so any range shows its gradient.
			double min = scheme.isRelative() ? 0 : scheme.getMin();
			double max = scheme.isRelative() ? 1 : scheme.getMax();
			int width = getWidth() - 2 * MARGIN;
			for (int x = 0; x < width; x++) {
				g.setColor(scheme.getColor(min + (max - min) * x / (width - 1), min, max));
				g.drawLine(MARGIN + x, MARGIN, MARGIN + x, MARGIN + BAR_HEIGHT);
			}
			g.setColor(Color.BLACK);
			g.drawRect(MARGIN, MARGIN, width - 1, BAR_HEIGHT);
			int y = MARGIN + BAR_HEIGHT + g.getFontMetrics().getAscent() + 2;
			if (scheme.isRelative()) {
				drawLabel(g, "row min", MARGIN, y);
				drawLabel(g, "row max", MARGIN + width, y);
			} else {
				NumberFormat format = NumberFormat.getInstance();
				drawLabel(g, format.format(min), MARGIN, y);
				drawLabel(g, format.format((min + max) / 2), MARGIN + width / 2, y);
				drawLabel(g, format.format(max), MARGIN + width, y);
			}
		}

		/** Draws the text centred on x, kept inside the component. */
		private void drawLabel(Graphics g, String text, int x, int y) {
			FontMetrics metrics = g.getFontMetrics();
			int left = x - metrics.stringWidth(text) / 2;
			left = Math.max(0, Math.min(left, getWidth() - metrics.stringWidth(text)));
			g.drawString(text, left, y);
		}
	}
}
