package org.bradabex.matrix;

/**
 * A matrix of doubles with named rows (features) and columns (samples).
 */
public interface Dataset {
	int getRowCount();

	int getColumnCount();

	double getValue(int row, int column);

	String getRowName(int row);

	String getColumnName(int column);

	/** The index of the row with this name, or -1 when there is none. */
	int getRowIndex(String name);
}
