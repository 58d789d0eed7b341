package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.PlotDialog;
import org.bradabex.plot.ProfilePlot;

/**
 * Menu item for profile plot of the centroid of all selected columns.
 */
public class ColumnCentroidPlotAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private ProfilePlot plot = new ProfilePlot(
			ProfilePlot.Type.CENTROID_COLUMN);

	public ColumnCentroidPlotAction(PlotDataModel plotData) {
		super(Application.getResourceBundleManager().getString(
				"Column.Centroid.Plot.Menu.Item"), plotData, true, false);
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// rowIndices is null while ignoreRowSelection is set.
		int[] rowIndices = ignoreRowSelection ? null : plotData.getRowIndices();
		int[] columnIndices = plotData.getColumnIndices();
		if (columnIndices == null) {
			UIUtil.showMessageDialog(Application.getCurrentFrame(),
					"Please select at least one "
							+ Application.getResourceBundleManager().getString("column") + ".");
			return;
		}

		// Not transposed: each row of the slice becomes one point, the mean over the selected
		// columns.
		plot.setData(new PlotDataModel(DatasetUtil.sliceView(
				plotData.getDataset(), rowIndices, columnIndices),
				plotData.getColumnAnnotatorModel(), plotData
						.getColumnAnnotatorColorModel()));
		PlotDialog.show(dialog);
	}

}
