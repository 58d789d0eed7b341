/*
 * Shows a histogram of the selected features' values in a plot dialog. The dialog and plot are
 * built once when the action is created. Each use slices the selected rows, and the selected
 * columns unless ignored, into a PlotDataModel with the column annotations and hands it to the
 * DatasetHistogramPlot.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.DatasetHistogramPlot;
import org.bradabex.plot.PlotDialog;

public class HistogramAction extends DatasetPlotMenuItemAction {
	private DatasetHistogramPlot datasetHistogramPlot = new DatasetHistogramPlot(
			Application.getCurrentFrame());
	/**
	 * Field initializers run in order, so datasetHistogramPlot already exists when this dialog is
	 * created around it.
	 */
	private JDialog dialog = PlotDialog.createDialog(
			Application.getCurrentFrame(), datasetHistogramPlot, this);

	public HistogramAction(PlotDataModel plotData) {
		super(Application.getResourceBundleManager().getString(
				"Histogram.Menu.Item"), plotData, false, true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowIndices = plotData.getRowIndices();

		// null keeps every column when column selection is ignored.
		int[] sampleIndices = ignoreColumnSelection ? null : plotData.getColumnIndices();

		// Both a null and an empty row selection show the error and leave the plot unchanged.
		if ((rowIndices == null) || (rowIndices.length == 0)) {
			UIUtil.showMessageDialog(
					Application.getCurrentFrame(),
					Application.getResourceBundleManager().getString(
							"features.select.one.error"));
			return;
		} else {
			datasetHistogramPlot.setData(new PlotDataModel(DatasetUtil
					.sliceView(plotData.getDataset(), rowIndices,
							sampleIndices), plotData.getColumnAnnotatorModel(),
					plotData.getColumnAnnotatorColorModel()));
			PlotDialog.show(dialog);
		}
	}
}
