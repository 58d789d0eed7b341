/*
 * Opens a scatter plot of selected features against each other in a reused dialog. The selected
 * rows are sliced, restricted to the selected columns unless that selection is ignored, and
 * transposed so each feature becomes a column for the DatasetPlot.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.DatasetPlot;
import org.bradabex.plot.PlotDialog;

/**
 * Menu item for scatter plot of two selected features.
 */
public class FeatureFeaturePlotAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private DatasetPlot plot = new DatasetPlot(
			Application.getResourceBundleManager(), DatasetPlot.Type.FEATURE);

	public FeatureFeaturePlotAction(PlotDataModel plotData) {
		// The menu label is the localized word for feature written twice with a hyphen between.
		super(Application.getResourceBundleManager().getString("Feature")
				+ "-"
				+ Application.getResourceBundleManager().getString("Feature"),
				plotData, false, true);
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
				this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowIndices = plotData.getRowIndices();

		if (rowIndices == null) {
			UIUtil.showMessageDialog(Application.getCurrentFrame(),
					"Please select two or more features to view.");
			return;
		}
		// Column indices are read only after the row check passes; null keeps all columns.
		int[] columnIndices = ignoreColumnSelection ? null : plotData.getColumnIndices();

		// retrieve elements for the desired rows
		plot.setData(DatasetUtil.transposeView(DatasetUtil.sliceView(
				plotData.getDataset(), rowIndices, columnIndices)));
		PlotDialog.show(dialog);
	}
}
