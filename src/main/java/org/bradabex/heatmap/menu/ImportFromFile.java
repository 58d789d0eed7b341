/*
 * Menu action that imports a file the user picks. After the open dialog, a background task builds
 * an ExcelReader for the file and saves the panel's preferences. On success it passes the reader's
 * data to showImportDialog, titled with the file name. showImportDialog is also the entry point
 * the clipboard import uses.
 */
package org.bradabex.heatmap.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.bradabex.gui.FileChooser;
import org.bradabex.gui.Task;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.io.excel.ExcelReader;
import org.bradabex.menu.MenuItemAction;

public class ImportFromFile extends MenuItemAction {

	private HeatMapPanel heatMapPanel;

	public ImportFromFile(HeatMapPanel heatMapPanel) {
		super("From File…");
		this.heatMapPanel = heatMapPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
		// A cancelled chooser returns null, and no task is started.
		if (file == null) {
			return;
		}

		Task<ExcelReader, Void> task = new Task<ExcelReader, Void>("Import Data", "Importing Data") {

			@Override
			protected ExcelReader doInBackground() throws Exception {
				ExcelReader reader = new ExcelReader(file);
				// The panel may be null, in which case no preferences are saved.
				if (heatMapPanel != null) {
					heatMapPanel.savePreferences();
				}
				return reader;
			}

			protected void succeeded(ExcelReader reader) {
				// No OK listener is passed for file imports, unlike the clipboard action.
				ImportFromFile.showImportDialog(reader.getData(), heatMapPanel, file.getName(), null);

			}
		};
		task.execute();

	}

	/**
	 * Constructing the Importer is all that is needed; the instance is not kept here.
	 */
	public static void showImportDialog(final String[][] data, final HeatMapPanel heatMapPanel, String title,
			ActionListener okListener) {
		new Importer(heatMapPanel, data, title, okListener);
	}

}
