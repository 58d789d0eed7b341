/*
 * Plots the centroid profile of the selected features in a reused plot dialog. The selected rows,
 * and the selected columns unless ignored, are sliced from the dataset, transposed, and passed
 * with the column annotations to a ProfilePlot.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.PlotDialog;
import org.bradabex.plot.ProfilePlot;

/**
 * Menu item for profile plot of all selected feature centroids.
 */
public class FeatureCentroidPlotAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private ProfilePlot plot = new ProfilePlot(
			ProfilePlot.Type.CENTROID_FEATURE);

	public FeatureCentroidPlotAction(PlotDataModel plotData) {
		super(Application.getResourceBundleManager().getString(
				"Feature.Centroid.Plot.Menu.Item"), plotData, false, true);
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Column indices are read before the row check; null means every column.
		int[] sampleIndices = ignoreColumnSelection ? null : plotData.getColumnIndices();
		int[] rowIndices = plotData.getRowIndices();
		if (rowIndices == null) {
			UIUtil.showMessageDialog(Application.getCurrentFrame(),
					"Please select at least one gene.");
			return;
		}

		// After transposing, samples become rows and the selected features become columns of the
		// data given to the plot.
		plot.setData(new PlotDataModel(DatasetUtil.transposeView(DatasetUtil
				.sliceView(plotData.getDataset(), rowIndices, sampleIndices)),
				plotData.getColumnAnnotatorModel(), plotData
						.getColumnAnnotatorColorModel()));
		PlotDialog.show(dialog);
	}

}
