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
 * Wraps a model and passes its rows through unchanged; the sorting itself is done by
 * SortableTable's row sorter. Changes of the wrapped model are passed on with this as source.
 */
public class SortableTableModel extends AbstractTableModel implements TableModelListener {
	private TableModel model;

	public SortableTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
	}

	public int getRowCount() {
		return model.getRowCount();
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
		return model.getValueAt(row, column);
	}

	public void tableChanged(TableModelEvent e) {
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}
}
