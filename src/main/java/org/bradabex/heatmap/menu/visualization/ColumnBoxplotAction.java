package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.Boxplot;
import org.bradabex.plot.HelpPanel;
import org.bradabex.plot.PlotDialog;

/**
 * Menu item for boxplot of selected column(s) of the heat map.
 */
public class ColumnBoxplotAction extends DatasetPlotMenuItemAction {
	private JDialog dialog;
	private Boxplot plot = new Boxplot(Boxplot.COLUMN_TYPE);

	public ColumnBoxplotAction(PlotDataModel plotData) {
		// Restricting to selected rows is offered, restricting to selected columns is not.
		super(Application.getResourceBundleManager().getString("Column")
				+ " Boxplot", plotData, true, false);
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
				this, new HelpPanel(Boxplot.HELP_TEXT));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowIndices = ignoreRowSelection ? null : plotData.getRowIndices();
		int[] columnIndices = plotData.getColumnIndices();
		if (columnIndices == null) {
			UIUtil.showMessageDialog(Application.getCurrentFrame(),
					"Please select at least one "
							+ Application.getResourceBundleManager().getString("column") + ".");
			return;
		}

		// One box per selected column, over the selected rows (all while ignoreRowSelection is set).
		plot.setData(new PlotDataModel(DatasetUtil.sliceView(
				plotData.getDataset(), rowIndices, columnIndices),
				plotData.getColumnAnnotatorModel(), plotData
						.getColumnAnnotatorColorModel()));
		PlotDialog.show(dialog);
	}
}
