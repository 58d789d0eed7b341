/*
 * Holds the table model and column index that a TableHistogramPlot bins and titles its window
 * with; the index is 0 until set.
 */
package org.bradabex.plot;

import javax.swing.table.TableModel;

/**
 * The table column a {@link TableHistogramPlot} draws.
 */
public class TableHistogramPlotData {
	private TableModel tableModel;

	private int columnIndex;

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
