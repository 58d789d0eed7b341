package org.bradabex.matrix;

import java.util.HashMap;
import java.util.Map;

/**
 * A dataset over the given arrays, which are used as passed (not copied).
 */
public class DefaultDataset implements Dataset {
	private double[][] values;
	private String[] rowNames;
	private String[] columnNames;
	private Map<String, Integer> rowNameToIndex = new HashMap<String, Integer>();

	public DefaultDataset(double[][] values, String[] rowNames, String[] columnNames) {
		this.values = values;
		this.rowNames = rowNames;
		this.columnNames = columnNames;
		// Walked backwards so that a repeated name maps to its first row.
		for (int i = rowNames.length - 1; i >= 0; i--) {
			rowNameToIndex.put(rowNames[i], i);
		}
	}

	public int getRowCount() {
		return rowNames.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public double getValue(int row, int column) {
		return values[row][column];
	}

	public String getRowName(int row) {
		return rowNames[row];
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowIndex(String name) {
		Integer index = rowNameToIndex.get(name);
		return index != null ? index : -1;
	}
}
