package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.COPAPlot;
import org.bradabex.plot.PlotDialog;

/**
 * Menu item for the COPA plot of the selected features.
 */
public class CopaPlotAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private COPAPlot plot = new COPAPlot();

	public CopaPlotAction(PlotDataModel plotData) {
		super("COPA", plotData, false, true);
		// Made here, so the plot's menu bar exists before its first setData.
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
				this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowIndices = plotData.getRowIndices();
		int[] columnIndices = ignoreColumnSelection ? null : plotData.getColumnIndices();
		if (rowIndices == null) {
			UIUtil.showMessageDialog(
					Application.getCurrentFrame(),
					Application.getResourceBundleManager().getString(
							"features.select.one.error"));
			return;
		}

		// The column annotations are passed on so the bars can be coloured by them.
		plot.setData(new PlotDataModel(DatasetUtil.sliceView(
				plotData.getDataset(), rowIndices, columnIndices), plotData
				.getColumnAnnotatorModel(), plotData
				.getColumnAnnotatorColorModel()));
		PlotDialog.show(dialog);
	}
}
