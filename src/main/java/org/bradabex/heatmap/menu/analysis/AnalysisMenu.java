/*
 * Builds the Tools menu from two statistics actions, which share the statistics helper, then the
 * neighbours item and an optional annotate action. Feature statistics become new columns of the
 * heat map's row table, keyed by row name. Column statistics fill a read-only table in a reused
 * dialog.
 */
package org.bradabex.heatmap.menu.analysis;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.table.DefaultTableModel;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.heatmap.menu.HeatMapConfig;
import org.bradabex.heatmap.menu.visualization.GeneNeighborsAction;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.table.FieldToKeyToValueTableModel;
import org.jdesktop.swingx.JXTable;

/**
 * Tools menu: feature and column statistics, nearest neighbours and the annotate action.
 */
public class AnalysisMenu extends JMenu {
	/**
	 * Column labels; their order must match the array that statistics returns.
	 */
	private static final String[] STATISTICS = { "Mean", "Median", "Standard Deviation", "Min", "Max" };

	private JXTable sampleStatisticsTable = new JXTable();
	private JDialog sampleStatisticsDialog;

	public AnalysisMenu(final HeatMapPanel heatMap, HeatMapConfig options, Action annotateAction) {
		super("Tools");
		add(new AbstractAction(Application.getResourceBundleManager().getString("Feature") + " Statistics") {
			public void actionPerformed(ActionEvent e) {
				// Every row, masked too, so rows unmasked later have their statistics as well, over
				// the shown columns only.
				Dataset dataset = DatasetUtil.sliceView(heatMap.getModel().getDisplayedDataset(true), null,
						heatMap.getModel().getUnmaskedColumns());
				FieldToKeyToValueTableModel<String> model = heatMap.getRowTableModel();
				for (int k = 0; k < STATISTICS.length; k++) {
					model.addField(STATISTICS[k], Double.class);
				}
				for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
					double[] statistics = statistics(dataset, i);
					for (int k = 0; k < STATISTICS.length; k++) {
						model.setValue(STATISTICS[k], dataset.getRowName(i), Double.valueOf(statistics[k]));
					}
				}
				// The structure changed, not just the data: new fields were added, so views must
				// rebuild their columns.
				model.fireTableStructureChanged();
			}
		});
		add(new AbstractAction(Application.getResourceBundleManager().getString("Column") + " Statistics") {
			public void actionPerformed(ActionEvent e) {
				// Transposed so each row of the view is a column of the heat map, letting
				// statistics work per row.
				Dataset dataset = DatasetUtil.transposeView(heatMap.getModel().getDisplayedDataset(false));
				String[] names = new String[STATISTICS.length + 1];
				names[0] = "Name";
				System.arraycopy(STATISTICS, 0, names, 1, STATISTICS.length);
				// Column 0 holds the name and the rest are Double, so the table sorts and renders
				// them as numbers.
				DefaultTableModel model = new DefaultTableModel(names, 0) {
					@Override
					public Class<?> getColumnClass(int column) {
						return column == 0 ? String.class : Double.class;
					}

					@Override
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
				for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
					double[] statistics = statistics(dataset, i);
					Object[] row = new Object[names.length];
					row[0] = dataset.getRowName(i);
					for (int k = 0; k < STATISTICS.length; k++) {
						row[k + 1] = Double.valueOf(statistics[k]);
					}
					model.addRow(row);
				}
				// Each run replaces the previous model, so the table shows only the latest
				// results.
				sampleStatisticsTable.setModel(model);
				// Built once, with the action name as its title; later runs only swap the model.
				if (sampleStatisticsDialog == null) {
					sampleStatisticsDialog = CenteredDialog.createInstance(UIUtil.getWindowForComponent(heatMap));
					sampleStatisticsDialog.setTitle((String) getValue(Action.NAME));
					sampleStatisticsDialog.getContentPane().add(UIUtil.createScrollPane(sampleStatisticsTable));
				}
				UIUtil.showDialog(sampleStatisticsDialog);
			}
		});
		addSeparator();
		add(new GeneNeighborsAction(heatMap.getHeatMapEditorKit().getPlotDataModel()).createMenuItem());
		// The separator is added only with the action, so no trailing separator appears.
		if (annotateAction != null) {
			addSeparator();
			add(annotateAction);
		}
	}

	/**
	 * The statistics of one dataset row, NaN skipped, in the order of STATISTICS; the standard
	 * deviation is the sample one (n - 1). All NaN when the row has no number.
	 */
	private static double[] statistics(Dataset dataset, int row) {
		// Sized for every column, but only the first n slots receive numbers.
		double[] values = new double[dataset.getColumnCount()];
		int n = 0;
		for (int j = 0, cols = dataset.getColumnCount(); j < cols; j++) {
			double value = dataset.getValue(row, j);
			if (!Double.isNaN(value)) {
				values[n++] = value;
			}
		}
		if (n == 0) {
			return new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN };
		}
		// Sorting only 0..n keeps the unused zero slots out. For {3, NaN, 1, 2}, n is 3 and the
		// sorted values are 1, 2, 3.
		Arrays.sort(values, 0, n);
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += values[i];
		}
		double mean = sum / n;
		double squares = 0;
		for (int i = 0; i < n; i++) {
			squares += (values[i] - mean) * (values[i] - mean);
		}
		// Odd n takes the middle value; even n averages the two middle ones, so 1, 2, 3, 4 gives
		// 2.5.
		double median = n % 2 == 1 ? values[n / 2] : (values[n / 2 - 1] + values[n / 2]) / 2;
		// For 1, 2, 3 the mean is 2, squares is 2 and the deviation is sqrt(2 / 2) = 1. With one
		// number, n - 1 is 0, so the deviation is NaN.
		return new double[] { mean, median, Math.sqrt(squares / (n - 1)), values[0], values[n - 1] };
	}

	public JXTable getSampleStatisticsTable() {
		return sampleStatisticsTable;
	}
}
