package org.bradabex.heatmap;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFrame;

import org.bradabex.gui.GPResourceBundleManager;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.menu.ImportFromFile;
import org.bradabex.io.excel.ExcelReader;

/**
 * The program: imports a matrix named on the command line, or chosen in a file chooser, and
 * shows it in a HeatMap window. It ends when its last window is closed (or the import is
 * cancelled), since every window is disposed on closing.
 */
public class Application {
	private static final GPResourceBundleManager resourceBundleManager = new GPResourceBundleManager(
			"org.bradabex.heatmap.resources");
	private static JFrame currentFrame;

	public static GPResourceBundleManager getResourceBundleManager() {
		return resourceBundleManager;
	}

	/** The heat-map window last active; null before one opens. */
	public static JFrame getCurrentFrame() {
		return currentFrame;
	}

	static void setCurrentFrame(JFrame frame) {
		currentFrame = frame;
	}

	public static void main(final String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (args.length == 0) {
					new ImportFromFile(null).actionPerformed(null);
					return;
				}
				File file = new File(args[0]);
				try {
					ExcelReader reader = new ExcelReader(file);
					ImportFromFile.showImportDialog(reader.getData(), null, file.getName(), null);
				} catch (Exception e) {
					UIUtil.showErrorDialog(null, "Could not read " + file + ": " + e.getMessage());
				}
			}
		});
	}
}
