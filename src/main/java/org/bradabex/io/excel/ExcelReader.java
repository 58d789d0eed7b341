package org.bradabex.io.excel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a file into a rectangular matrix of strings: the first sheet of an .xls or .xlsx
 * workbook, any other file as tab-delimited text. Missing cells are empty strings.
 */
public class ExcelReader {
	private String[][] data;

	public ExcelReader(File file) throws Exception {
		String name = file.getName().toLowerCase();
		if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			Workbook workbook = WorkbookFactory.create(file, null, true);
			try {
				data = readSheet(workbook.getSheetAt(0));
			} finally {
				workbook.close();
			}
		} else {
			InputStream in = new FileInputStream(file);
			try {
				data = parseAsText(in, '\t');
			} finally {
				in.close();
			}
		}
	}

	public String[][] getData() {
		return data;
	}

	/**
	 * Splits each line of the stream (UTF-8) at the separator; short lines are padded with empty
	 * strings to the longest line. Blank lines are skipped.
	 */
	public static String[][] parseAsText(InputStream in, char separator) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		List<String[]> lines = new ArrayList<String[]>();
		int columns = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().length() == 0) {
				continue;
			}
			List<String> cells = new ArrayList<String>();
			int start = 0;
			for (int i = 0, n = line.length(); i <= n; i++) {
				if (i == n || line.charAt(i) == separator) {
					cells.add(line.substring(start, i));
					start = i + 1;
				}
			}
			lines.add(cells.toArray(new String[cells.size()]));
			columns = Math.max(columns, cells.size());
		}
		String[][] data = new String[lines.size()][columns];
		for (int i = 0, n = data.length; i < n; i++) {
			String[] cells = lines.get(i);
			for (int j = 0; j < columns; j++) {
				data[i][j] = j < cells.length ? cells[j] : "";
			}
		}
		return data;
	}

	private static String[][] readSheet(Sheet sheet) {
		int rows = sheet.getLastRowNum() + 1;
		int columns = 0;
		for (int i = 0; i < rows; i++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				columns = Math.max(columns, row.getLastCellNum());
			}
		}
		String[][] data = new String[rows][columns];
		for (int i = 0; i < rows; i++) {
			Row row = sheet.getRow(i);
			for (int j = 0; j < columns; j++) {
				data[i][j] = row != null ? toString(row.getCell(j)) : "";
			}
		}
		return data;
	}

	/**
	 * Numbers are written so that they parse back: whole numbers without a fraction ("12"),
	 * others as Double.toString ("1.5"); formulas give their cached result.
	 */
	private static String toString(Cell cell) {
		if (cell == null) {
			return "";
		}
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case NUMERIC:
			double value = cell.getNumericCellValue();
			return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value);
		case STRING:
			return cell.getStringCellValue();
		case BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			return "";
		}
	}
}
