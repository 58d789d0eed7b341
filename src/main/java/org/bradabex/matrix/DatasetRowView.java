package org.bradabex.matrix;

/**
 * One row of a dataset as a list over its columns. The row is chosen with setIndex, so one view
 * can walk every row; values are read through to the dataset.
 */
public class DatasetRowView implements DoubleList {
	private Dataset dataset;
	private int index;

	public DatasetRowView(Dataset dataset) {
		this.dataset = dataset;
	}

	public void setIndex(int row) {
		this.index = row;
	}

	public int size() {
		return dataset.getColumnCount();
	}

	public double get(int column) {
		return dataset.getValue(index, column);
	}
}
