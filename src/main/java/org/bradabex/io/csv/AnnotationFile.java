package org.bradabex.io.csv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bradabex.io.excel.ExcelReader;

/**
 * A tab-delimited annotation file: a header row of field names, then one row per id (a feature
 * or column name) with the id in the first column. Columns are counted after the id column, so
 * column 0 is the first annotation.
 */
public class AnnotationFile {
	private String[][] data;
	private Map<String, Integer> idToRow = new HashMap<String, Integer>();

	public AnnotationFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			data = ExcelReader.parseAsText(in, '\t');
		} finally {
			in.close();
		}
		if (data.length == 0) {
			throw new IOException("the file is empty");
		}
		for (int i = 1, n = data.length; i < n; i++) {
			idToRow.put(data[i][0], i);
		}
	}

	public int getRowCount() {
		return data.length - 1;
	}

	/** The id of row i, 0 being the first row after the header. */
	public String getRowName(int row) {
		return data[row + 1][0];
	}

	public int getColumnCount() {
		return data[0].length - 1;
	}

	public String getColumnName(int column) {
		return data[0][column + 1];
	}

	/** The value of the annotation column for the id, or null when the file has no such id. */
	public String getValue(String id, int column) {
		Integer row = idToRow.get(id);
		return row != null ? data[row][column + 1] : null;
	}
}
