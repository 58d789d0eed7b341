/*
 * Menu action that imports text from the system clipboard. A background task reads the clipboard
 * as a string and parses it into a matrix of strings. On success it hands the matrix to
 * ImportFromFile.showImportDialog with a numbered title and the listener given to the constructor.
 */
package org.bradabex.heatmap.menu;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.tools.ant.filters.StringInputStream;
import org.bradabex.gui.Task;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.io.excel.ExcelReader;
import org.bradabex.menu.MenuItemAction;

public class ImportFromClipboard extends MenuItemAction {

	private HeatMapPanel heatMapPanel;
	/**
	 * Numbers dialog titles per instance: the first successful import is titled "Clipboard 1",
	 * after which the counter becomes 2.
	 */
	private int counter = 1;
	private ActionListener okListener;

	public ImportFromClipboard(HeatMapPanel heatMapPanel, ActionListener okListener) {
		super("From Clipboard…");
		this.heatMapPanel = heatMapPanel;
		this.okListener = okListener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Task<String[][], Void> task = new Task<String[][], Void>("Import Data", "Importing Data") {

			@Override
			protected String[][] doInBackground() throws Exception {
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable transferable = clipboard.getContents(this);
				DataFlavor[] flavors = transferable.getTransferDataFlavors();
				// An empty clipboard ends the task with an exception before any string is read.
				if (flavors == null || flavors.length == 0) {
					throw new RuntimeException("No data on the clipboard");
				}
				// Reads the contents as plain text; if the clipboard has no string form,
				// getTransferData throws.
				String contents = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				if (contents == null || contents.length() == 0) {
					throw new RuntimeException("No data on the clipboard");
				}
				StringInputStream stringInputStream = new StringInputStream(contents, "UTF-8");
				// Parsed with a tab as the field separator.
				return ExcelReader.parseAsText(stringInputStream, '\t');
			}

			protected void succeeded(String[][] matrixOfStrings) {
				// The counter only advances here, so a failed read does not use up a number.
				ImportFromFile.showImportDialog(matrixOfStrings, heatMapPanel, "Clipboard " + counter++, okListener);
			}
		};
		task.execute();

	}

}
