package org.bradabex.annotation;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import org.bradabex.gui.FileChooser;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.io.csv.AnnotationFile;
import org.bradabex.menu.MenuItemAction;

/**
 * Reads a chosen annotation file and sets it as the panel's feature annotations.
 */
public class LabelFeaturesAction extends MenuItemAction {
	private HeatMapPanel heatMapPanel;

	public LabelFeaturesAction(HeatMapPanel heatMapPanel) {
		super("Load Feature Annotations\u2026");
		this.heatMapPanel = heatMapPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AnnotatorModel model = chooseAnnotations();
		if (model != null) {
			heatMapPanel.setRowAnnotations(model, new AnnotatorColorModel(model));
		}
	}

	/**
	 * Reads the annotation file the user chooses; null when cancelled or unreadable (after an
	 * error message).
	 */
	static AnnotatorModel chooseAnnotations() {
		File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
		if (file == null) {
			return null;
		}
		try {
			return new AnnotatorModel(new AnnotationFile(file));
		} catch (IOException ex) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), "Unable to read " + file.getName() + ": "
					+ ex.getMessage());
			return null;
		}
	}
}
