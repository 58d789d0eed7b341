/*
 * A small stand-in for the commercial JIDE Grids class of the same name, written for this
 * project: only the members org.bradabex.table.FilterAndSearch calls.
 */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The rows of a model that hold the filter text, ignoring case, in some cell's toString(); all
 * rows while the text is empty. Every change, of the text or of the wrapped model, fires
 * tableChanged with this model as source.
 */
public class FilterableTableModel extends AbstractTableModel implements TableModelListener {
	private TableModel model;
	private String text = "";
	/** The wrapped model's index of each row shown. */
	private int[] rows;

	public FilterableTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		filter();
	}

	void setFilterText(String text) {
		this.text = text.toLowerCase();
		filter();
		fireTableDataChanged();
	}

	private void filter() {
		int[] kept = new int[model.getRowCount()];
		int n = 0;
		for (int i = 0, rowCount = kept.length; i < rowCount; i++) {
			for (int j = 0, columns = model.getColumnCount(); j < columns; j++) {
				Object value = model.getValueAt(i, j);
				if (value != null && value.toString().toLowerCase().contains(text)) {
					kept[n++] = i;
					break;
				}
			}
		}
		rows = new int[n];
		System.arraycopy(kept, 0, rows, 0, n);
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(rows[row], column);
	}

	public void tableChanged(TableModelEvent e) {
		filter();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}
}
