package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.DatasetPlot;
import org.bradabex.plot.PlotDialog;

/**
 * Menu item for scatter plots of pairs of selected columns.
 */
public class ColumnColumnPlotAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private DatasetPlot plot = new DatasetPlot(
			Application.getResourceBundleManager(), DatasetPlot.Type.COLUMN);

	public ColumnColumnPlotAction(PlotDataModel plotData) {
		super(Application.getResourceBundleManager().getString("Column")
				+ "-"
				+ Application.getResourceBundleManager().getString("Column"),
				plotData, true, false);
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
				this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] columnIndices = plotData.getColumnIndices();

		// A pair needs at least two columns.
		if (columnIndices == null || columnIndices.length < 2) {
			UIUtil.showMessageDialog(Application.getCurrentFrame(),
					"Please select two or more "
							+ Application.getResourceBundleManager().getString("columns")
							+ " to view.");
			return;
		}
		int[] rowIndices = ignoreRowSelection ? null : plotData.getRowIndices();

		// Not transposed: the selected columns are already the columns the plot pairs.
		plot.setData(DatasetUtil.sliceView(plotData.getDataset(), rowIndices,
				columnIndices));
		PlotDialog.show(dialog);
	}
}
