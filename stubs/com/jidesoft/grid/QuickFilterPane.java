/*
 * A small stand-in for the commercial JIDE Grids class of the same name, written for this
 * project: only the members org.bradabex.table.FilterAndSearch calls.
 */
package com.jidesoft.grid;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * A stage of the filter chain. This stand-in has no per-column filter lists, so its display model
 * is the model it was given.
 */
public class QuickFilterPane extends JPanel {
	private TableModel tableModel;

	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
	}

	public TableModel getDisplayTableModel() {
		return tableModel;
	}
}
