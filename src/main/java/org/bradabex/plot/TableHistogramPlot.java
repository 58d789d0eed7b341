package org.bradabex.plot;

import gnu.trove.TIntDoubleHashMap;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.table.TableModel;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.UIUtil;

/**
 * Histogram of the numeric cells of one table column, shown in a window of its own.
 */
public class TableHistogramPlot extends HistogramPlot<TableHistogramPlotData> {
	private JDialog dialog;

	public TableHistogramPlot(Container parent) {
		super(parent);
	}

	@Override
	protected TIntDoubleHashMap createBinNumberToOccurencesMap() {
		TableModel model = data.getTableModel();
		int column = data.getColumnIndex();
		TIntDoubleHashMap binNumberToOccurencesMap = new TIntDoubleHashMap();
		for (int i = 0, rows = model.getRowCount(); i < rows; i++) {
			Object value = model.getValueAt(i, column);
			// Cells that are not numbers, and NaN, are left out.
			if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
				int bin = (int) Math.floor(((Number) value).doubleValue() / binWidth);
				binNumberToOccurencesMap.put(bin, binNumberToOccurencesMap.get(bin) + 1.0d);
			}
		}
		return binNumberToOccurencesMap;
	}

	/**
	 * Draws the column and shows the window, titled with the column name; the window is made on
	 * the first call.
	 */
	@Override
	public void setData(TableHistogramPlotData data) {
		super.setData(data);
		if (dialog == null) {
			dialog = CenteredDialog.createInstance(parent == null ? null : UIUtil
					.getWindowForComponent(parent));
			dialog.setJMenuBar(getMenuBar(dialog));
			dialog.getContentPane().add(getComponent());
		}
		dialog.setTitle(data.getTableModel().getColumnName(data.getColumnIndex()));
		PlotDialog.show(dialog);
	}
}
