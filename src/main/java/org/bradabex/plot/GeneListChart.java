/*
 * Shows a read-only, two-column table of row names and scores, ranked for the model's metric,
 * under a title naming the metric and the chosen row. The panel, label and table are made once and
 * reused, while setData builds a new table model on each call. The chart offers no menu bar.
 */
package org.bradabex.plot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.bradabex.gui.UIUtil;
import org.bradabex.matrix.Dataset;

/**
 * Lists the rows of a dataset with their scores against one chosen row, from most to least
 * similar.
 */
public class GeneListChart implements DataViewer<GeneListChart.GeneListChartModel, JPanel> {

	private JPanel panel = new JPanel(new BorderLayout());

	private JLabel titleLabel = new JLabel();

	private JTable table = new JTable() {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public GeneListChart() {
		panel.add(titleLabel, BorderLayout.NORTH);
		panel.add(UIUtil.createScrollPane(table), BorderLayout.CENTER);
	}

	public JPanel getComponent() {
		return panel;
	}

	public JMenuBar getMenuBar(Container parent) {
		return null;
	}

	public String getName() {
		return "Nearest Neighbors";
	}

	/**
	 * Ranks ascending by score for distances and descending for "Pearson Correlation"; NaN
	 * scores come last.
	 */
	public void setData(GeneListChartModel model) {
		// scores[i] must be the score of dataset row i, since order[i] indexes both the scores and
		// the dataset's row names below.
		final double[] scores = model.getScores();
		final boolean descending = "Pearson Correlation".equals(model.getDistanceMetric());
		Integer[] order = new Integer[scores.length];
		for (int i = 0, n = scores.length; i < n; i++) {
			order[i] = i;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				double x = scores[a];
				double y = scores[b];
				// Any NaN goes to Double.compare in both modes, which puts NaN above every number,
				// so NaN rows sort last even when descending and two NaNs tie. The object sort is
				// stable, so equal scores keep row order. Example, Pearson with scores {0.5, NaN,
				// 0.9}: order becomes 2, 0, 1.
				if (Double.isNaN(x) || Double.isNaN(y)) {
					return Double.compare(x, y);
				}
				return descending ? Double.compare(y, x) : Double.compare(x, y);
			}
		});

		Dataset dataset = model.getDataset();
		Object[][] rows = new Object[order.length][];
		for (int i = 0, n = order.length; i < n; i++) {
			rows[i] = new Object[] { dataset.getRowName(order[i]), scores[order[i]] };
		}
		// The metric's name doubles as the score column header.
		table.setModel(new DefaultTableModel(rows, new Object[] { "Name",
				model.getDistanceMetric() }));
		titleLabel.setText(model.getDistanceMetric() + " to " + model.getGeneName());
	}

	/**
	 * The dataset whose rows were scored, the metric's name, the chosen row's name and one score
	 * per row.
	 */
	public static class GeneListChartModel {
		private Dataset dataset;

		private String distanceMetric;

		private String geneName;

		private double[] scores;

		public Dataset getDataset() {
			return dataset;
		}

		public void setDataset(Dataset dataset) {
			this.dataset = dataset;
		}

		public String getDistanceMetric() {
			return distanceMetric;
		}

		public void setDistanceMetric(String distanceMetric) {
			this.distanceMetric = distanceMetric;
		}

		public String getGeneName() {
			return geneName;
		}

		public void setGeneName(String geneName) {
			this.geneName = geneName;
		}

		public double[] getScores() {
			return scores;
		}

		public void setScores(double[] scores) {
			this.scores = scores;
		}
	}
}
