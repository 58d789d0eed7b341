/*
 * A small stand-in for the commercial JIDE Grids class of the same name, written for this
 * project: only the members org.bradabex.table.FilterAndSearch calls.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * A table that sorts by the clicked column header (a TableRowSorter, made anew for each model).
 */
public class SortableTable extends JTable {

	public SortableTable() {
		setAutoCreateRowSorter(true);
	}

	/**
	 * This stand-in never draws sort order numbers in the header, so the flag changes nothing.
	 */
	public void setShowSortOrderNumber(boolean show) {
	}
}
