package org.bradabex.matrix;

/**
 * Views over datasets. A view copies no values: it reads through to its source on every call.
 */
public class DatasetUtil {

	/**
	 * The given rows and columns of the dataset, in the order given; a null array means all of
	 * them in order. For example rows {2, 0} gives a view whose row 0 is the source's row 2.
	 */
	public static Dataset sliceView(final Dataset dataset, int[] rows, int[] columns) {
		final int[] r = rows != null ? rows : identity(dataset.getRowCount());
		final int[] c = columns != null ? columns : identity(dataset.getColumnCount());
		return new Dataset() {
			public int getRowCount() {
				return r.length;
			}

			public int getColumnCount() {
				return c.length;
			}

			public double getValue(int row, int column) {
				return dataset.getValue(r[row], c[column]);
			}

			public String getRowName(int row) {
				return dataset.getRowName(r[row]);
			}

			public String getColumnName(int column) {
				return dataset.getColumnName(c[column]);
			}

			public int getRowIndex(String name) {
				return indexOf(this, name);
			}
		};
	}

	/** The dataset with rows and columns swapped. */
	public static Dataset transposeView(final Dataset dataset) {
		return new Dataset() {
			public int getRowCount() {
				return dataset.getColumnCount();
			}

			public int getColumnCount() {
				return dataset.getRowCount();
			}

			public double getValue(int row, int column) {
				return dataset.getValue(column, row);
			}

			public String getRowName(int row) {
				return dataset.getColumnName(row);
			}

			public String getColumnName(int column) {
				return dataset.getRowName(column);
			}

			public int getRowIndex(String name) {
				return indexOf(this, name);
			}
		};
	}

	public static String[] getColumnNames(Dataset dataset) {
		String[] names = new String[dataset.getColumnCount()];
		for (int j = 0, n = names.length; j < n; j++) {
			names[j] = dataset.getColumnName(j);
		}
		return names;
	}

	/**
	 * Tab-delimited text: a header row (an empty first cell, then the column names), then per row
	 * the name and the values, so the Importer reads it back with first data row and column 2.
	 */
	public static String toText(Dataset dataset) {
		StringBuilder text = new StringBuilder();
		for (int j = 0, cols = dataset.getColumnCount(); j < cols; j++) {
			text.append('\t').append(dataset.getColumnName(j));
		}
		text.append('\n');
		for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
			text.append(dataset.getRowName(i));
			for (int j = 0, cols = dataset.getColumnCount(); j < cols; j++) {
				text.append('\t').append(dataset.getValue(i, j));
			}
			text.append('\n');
		}
		return text.toString();
	}

	private static int[] identity(int n) {
		int[] indices = new int[n];
		for (int i = 0; i < n; i++) {
			indices[i] = i;
		}
		return indices;
	}

	private static int indexOf(Dataset dataset, String name) {
		for (int i = 0, n = dataset.getRowCount(); i < n; i++) {
			if (dataset.getRowName(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
