package org.bradabex.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File dialogs sharing one JFileChooser, so the last folder visited is offered again. A save
 * dialog starts with an empty file name, so it never offers the file last opened.
 */
public class FileChooser {
	private static final JFileChooser chooser = new JFileChooser();

	private FileChooser() {
	}

	/** @return the chosen file, or null when cancelled */
	public static File showOpenDialog(Component parent) {
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser
				.getSelectedFile() : null;
	}

	/** @return the chosen file, or null when cancelled */
	public static File showSaveDialog(Component parent) {
		chooser.setSelectedFile(new File(""));
		return chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser
				.getSelectedFile() : null;
	}
}
