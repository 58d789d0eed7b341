/*
 * Ranks every feature by its distance to one selected feature and shows the scores in a
 * GeneListChart dialog. The user picks a metric from four choices; each row of the
 * column-restricted dataset is compared with the selected row using the matching DatasetRowStats
 * function. The scores, the metric name, the dataset and the feature's name go into a chart model.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.GeneListChart;
import org.bradabex.plot.PlotDialog;
import org.bradabex.stats.DatasetRowStats;

public class GeneNeighborsAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private GeneListChart plot = new GeneListChart();

	public GeneNeighborsAction(PlotDataModel plotData) {
		// Neither "selected only" option is offered, for rows or for columns.
		super("Nearest Neighbors\u2026", plotData, false, false);
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
				this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowIndices = plotData.getRowIndices();

		// Exactly one row must be selected; none or several only show the message.
		if (rowIndices == null || rowIndices.length != 1) {
			UIUtil.showMessageDialog(Application.getCurrentFrame(),
					"Please select one feature.");
			return;
		}

		int selectedRowIndex = rowIndices[0];
		int[] columnIndices = ignoreColumnSelection ? null : plotData.getColumnIndices();

		// retrieve all rows restricted to the desired columns
		Dataset dataset = DatasetUtil.sliceView(plotData.getDataset(), null,
				columnIndices);
		// The array has one slot per row, including the selected row, which is compared with
		// itself.
		double[] dist = new double[dataset.getRowCount()];

		String[] choices = new String[] { "Cosine Distance",
				"Euclidean Distance", "Manhattan Distance", "Pearson Correlation", };
		// Pearson Correlation, choices[3], is the preselected answer.
		String result = UIUtil.showInputDialog(Application.getCurrentFrame(),
				"Please select a distance metric", choices, choices[3]);

		// null means the dialog was cancelled; nothing is computed.
		if (result == null) {
			return;
		}

		if (result.equals(choices[0])) {
			for (int i = 0, length = dist.length; i < length; i++) {
				dist[i] = DatasetRowStats.cosineDistance(dataset,
						selectedRowIndex, i);
			}
		} else if (result.equals(choices[1])) {
			for (int i = 0, length = dist.length; i < length; i++) {
				dist[i] = DatasetRowStats.euclideanDistance(dataset,
						selectedRowIndex, i);
			}
		} else if (result.equals(choices[2])) {
			for (int i = 0, length = dist.length; i < length; i++) {
				dist[i] = DatasetRowStats.manhattanDistance(dataset,
						selectedRowIndex, i);
			}
		} else if (result.equals(choices[3])) {
			for (int i = 0, length = dist.length; i < length; i++) {
				dist[i] = DatasetRowStats.pearsonCorrelation(dataset,
						selectedRowIndex, i);
			}
		} else {
			// unknown
			throw new IllegalArgumentException();
		}

		GeneListChart.GeneListChartModel model = new GeneListChart.GeneListChartModel();
		model.setDataset(dataset);
		model.setDistanceMetric(result);
		model.setGeneName(dataset.getRowName(selectedRowIndex));
		model.setScores(dist);
		plot.setData(model);

		PlotDialog.show(dialog);
	}

}
