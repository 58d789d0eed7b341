/*
 * Builds the charts menu. It starts with column and feature correlation matrix entries, then adds
 * menu items for plot actions supplied by the heat map's editor kit, grouped by separators. It
 * ends with two statistics scatter chart entries. Each scatter entry checks its statistics table
 * for numeric columns, then creates its dialog on first use and shows the same dialog afterwards.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.GPResourceBundleManager;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.menu.MenuBar;
import org.bradabex.plot.BasicXYPlot;
import org.bradabex.table.TableUtil;
import org.jdesktop.swingx.JXTable;

public class VisualizationMenu extends JMenu
{
	public VisualizationMenu(final HeatMapPanel heatMap,
			final JXTable sampleStatisticsTable)
	{
		super(Application.getResourceBundleManager().getString("Charts.Menu"));
		final GPResourceBundleManager resourceBundleManager = Application
				.getResourceBundleManager();
		// Label joins a localized noun with an untranslated English suffix; the column and feature
		// entries differ only in label and the final boolean.
		add(new CorrelationMatrixAction(heatMap,
				Application.getResourceBundleManager().getString("Column")
						+ " Correlation Matrix", false));
		add(new CorrelationMatrixAction(heatMap,
				Application.getResourceBundleManager().getString("Feature")
						+ " Correlation Matrix", true));
		add(new JSeparator());
		// The editor kit owns these actions; the menu only wraps each in a menu item.
		add(heatMap.getHeatMapEditorKit().getProfileAction().createMenuItem());
		add(new JSeparator());
		add(heatMap.getHeatMapEditorKit().getColumnCentroidPlotAction()
				.createMenuItem());
		add(heatMap.getHeatMapEditorKit().getFeatureCentroidPlotAction()
				.createMenuItem());
		add(new JSeparator());
		add(heatMap.getHeatMapEditorKit().getHistogramAction().createMenuItem());
		add(new JSeparator());
		add(heatMap.getHeatMapEditorKit().getColumnBoxPlotAction()
				.createMenuItem());
		add(heatMap.getHeatMapEditorKit().getFeatureBoxPlotAction()
				.createMenuItem());
		add(new JSeparator());
		add(heatMap.getHeatMapEditorKit().getColumnColumnPlotAction()
				.createMenuItem());
		add(heatMap.getHeatMapEditorKit().getFeatureFeaturePlotAction()
				.createMenuItem());
		add(new JSeparator());
		add(heatMap.getHeatMapEditorKit().getCopaPlotAction().createMenuItem());
		add(new JSeparator());
		// Each anonymous action keeps its own dialog and plot fields, so a single chart window
		// exists per action.
		Action rowScatterChartAction = new AbstractAction(
				resourceBundleManager.getString("Feature") + " Statistics")
		{
			JDialog dialog;
			BasicXYPlot plot;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// No Number-typed columns in the row table's model means statistics are missing;
				// the method returns before any dialog is built.
				if (TableUtil.getColumnCount(heatMap.getRowTable().getModel(), Number.class) == 0)
				{
					UIUtil
							.showErrorDialog(
									Application.getCurrentFrame(),
									"Please compute "
											+ resourceBundleManager
													.getString("feature")
											+ " statistics first by selecting Tools>"
											+ resourceBundleManager
													.getString("Feature")
											+ " Statistics and try again");
					return;
				}
				// Built only on the first call that passes the check; later calls just make the
				// existing dialog visible.
				if (dialog == null)
				{
					// The dialog's owner and its menu bar both use the window that contains the
					// heat map.
					dialog = CenteredDialog.createInstance(UIUtil
							.getWindowForComponent(heatMap));
					plot = new BasicXYPlot(heatMap.getRowTable());
					dialog.setJMenuBar(new MenuBar(plot.getChartPanel(), UIUtil
							.getWindowForComponent(heatMap)));
					dialog.getContentPane().add(plot);
					dialog.pack();
				}
				dialog.setVisible(true);
			}
		};
		Action columnScatterChartAction = new AbstractAction(
				resourceBundleManager.getString("Column") + " Statistics")
		{
			JDialog dialog;
			BasicXYPlot plot;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The column chart reads the statistics table passed to the constructor, not a
				// table taken from the heat map.
				if (TableUtil.getColumnCount(sampleStatisticsTable.getModel(), Number.class) == 0)
				{
					UIUtil
							.showErrorDialog(
									Application.getCurrentFrame(),
									"Please compute "
											+ resourceBundleManager
													.getString("column")
											+ " statistics first by selecting Tools>"
											+ resourceBundleManager
													.getString("Column")
											+ " Statistics and try again");
					return;
				}
				if (dialog == null)
				{
					dialog = CenteredDialog.createInstance(UIUtil
							.getWindowForComponent(heatMap));
					plot = new BasicXYPlot(sampleStatisticsTable);
					dialog.setJMenuBar(new MenuBar(plot.getChartPanel(), UIUtil
							.getWindowForComponent(heatMap)));
					dialog.getContentPane().add(plot);
					dialog.pack();
				}
				dialog.setVisible(true);
			}
		};
		// Column statistics is added before feature statistics, matching the order of the
		// correlation matrix entries.
		add(columnScatterChartAction);
		add(rowScatterChartAction);
	}
}
