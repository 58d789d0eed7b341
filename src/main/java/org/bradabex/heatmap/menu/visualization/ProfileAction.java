/*
 * Menu action that plots a profile of the selected rows, and of the selected columns unless the
 * column selection is ignored. The plot and its dialog are built once in the constructor; each
 * invocation only replaces the plot's data and shows the same dialog again.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.PlotDialog;
import org.bradabex.plot.ProfilePlot;

public class ProfileAction extends DatasetPlotMenuItemAction
{
	private JDialog dialog;

	private ProfilePlot plot = new ProfilePlot(ProfilePlot.Type.PROFILE);

	public ProfileAction(final PlotDataModel plotData)
	{
		super(
				Application.getResourceBundleManager().getString(
						"Profile.Menu.Item"), plotData, false, true);
		// Dialog is created once per action and reused by every later invocation.
		dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
				this);
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		final int[] rowIndices = plotData.getRowIndices();
		// ignoreColumnSelection comes from the superclass; when it is set, null is passed as the
		// column indices.
		final int[] columnIndices = ignoreColumnSelection ? null : plotData
				.getColumnIndices();
		if (rowIndices == null)
		{
			UIUtil
					.showMessageDialog(
							Application.getCurrentFrame(),
							Application.getResourceBundleManager().getString(
									"features.select.one.error"));
			return;
		}
		// The plot gets a sliced view of the dataset and keeps the source model's column annotator
		// models.
		plot.setData(new PlotDataModel(DatasetUtil.sliceView(plotData
				.getDataset(), rowIndices, columnIndices), plotData
				.getColumnAnnotatorModel(), plotData
				.getColumnAnnotatorColorModel()));
		PlotDialog.show(dialog);
	}

	public ProfilePlot getPlot()
	{
		return plot;
	}
}
