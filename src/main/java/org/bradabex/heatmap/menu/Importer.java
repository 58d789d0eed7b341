package org.bradabex.heatmap.menu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMap;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.matrix.DefaultDataset;

/**
 * Modal dialog that previews imported cells and asks where the numbers start. Row names come from
 * the first column, column names from the row above the first data row and row descriptions from
 * the second column when the data start after it. OK opens a new HeatMap.
 */
public class Importer {
	private static final int PREVIEW_SIZE = 20;

	private String[][] data;
	private String title;
	private ActionListener okListener;
	private JDialog dialog;
	/** The widest row, since rows may have different lengths. */
	private int columnCount;

	public Importer(HeatMapPanel heatMapPanel, String[][] data, String title, ActionListener okListener) {
		this.data = data;
		this.title = title;
		this.okListener = okListener;
		for (int i = 0, n = data.length; i < n; i++) {
			columnCount = Math.max(columnCount, data[i].length);
		}

		int previewRows = Math.min(PREVIEW_SIZE, data.length);
		int previewColumns = Math.min(PREVIEW_SIZE, columnCount);
		// The first preview column holds the 1-based row number, the header the column number.
		String[][] preview = new String[previewRows][previewColumns + 1];
		String[] header = new String[previewColumns + 1];
		header[0] = "";
		for (int j = 0; j < previewColumns; j++) {
			header[j + 1] = String.valueOf(j + 1);
		}
		for (int i = 0; i < previewRows; i++) {
			preview[i][0] = String.valueOf(i + 1);
			for (int j = 0; j < previewColumns; j++) {
				preview[i][j + 1] = cell(i, j);
			}
		}
		JTable table = new JTable(preview, header);
		table.setEnabled(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(600, 300));

		final JSpinner rowSpinner = new JSpinner(new SpinnerNumberModel(2, 2, Integer.MAX_VALUE, 1));
		final JSpinner columnSpinner = new JSpinner(new SpinnerNumberModel(2, 2, Integer.MAX_VALUE, 1));
		JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		optionsPanel.add(new JLabel("First data row:"));
		optionsPanel.add(rowSpinner);
		optionsPanel.add(new JLabel("First data column:"));
		optionsPanel.add(columnSpinner);

		dialog = CenteredDialog.createInstance(heatMapPanel != null ? UIUtil.getWindowForComponent(heatMapPanel)
				: Application.getCurrentFrame());
		dialog.setTitle("Import " + title);
		dialog.setModal(true);
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok(((Number) rowSpinner.getValue()).intValue(), ((Number) columnSpinner.getValue()).intValue());
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.getContentPane().add(optionsPanel, BorderLayout.NORTH);
		dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		dialog.getContentPane().add(UIUtil.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
		UIUtil.showDialog(dialog);
	}

	/**
	 * Builds the dataset from the 1-based first data row and column and opens it, or refuses a
	 * start outside the data with a message and leaves the dialog open.
	 */
	private void ok(int firstDataRow, int firstDataColumn) {
		int firstRow = firstDataRow - 1;
		int firstColumn = firstDataColumn - 1;
		if (firstRow >= data.length || firstColumn >= columnCount) {
			UIUtil.showMessageDialog(dialog, "The first data row and column must lie within the data ("
					+ data.length + " rows, " + columnCount + " columns).");
			return;
		}
		int rows = data.length - firstRow;
		int columns = columnCount - firstColumn;
		double[][] values = new double[rows][columns];
		String[] rowNames = new String[rows];
		String[] columnNames = new String[columns];
		String[] descriptions = firstColumn > 1 ? new String[rows] : null;
		for (int j = 0; j < columns; j++) {
			columnNames[j] = cell(firstRow - 1, firstColumn + j);
		}
		for (int i = 0; i < rows; i++) {
			rowNames[i] = cell(firstRow + i, 0);
			if (descriptions != null) {
				descriptions[i] = cell(firstRow + i, 1);
			}
			for (int j = 0; j < columns; j++) {
				values[i][j] = parse(cell(firstRow + i, firstColumn + j));
			}
		}
		HeatMap heatMap = new HeatMap(new DefaultDataset(values, rowNames, columnNames), title, new HeatMapConfig(),
				null, null, null, null);
		if (descriptions != null) {
			heatMap.getHeatMapPanel().setRowDescriptions(descriptions);
		}
		dialog.dispose();
		if (okListener != null) {
			okListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
		}
	}

	/** The cell, null past the end of a short row. */
	private String cell(int row, int column) {
		return column < data[row].length ? data[row][column] : null;
	}

	/** The number in the text, NaN for empty or non-numeric text. */
	private static double parse(String text) {
		if (text != null) {
			try {
				return Double.parseDouble(text);
			} catch (NumberFormatException e) {
				// not a number
			}
		}
		return Double.NaN;
	}
}
