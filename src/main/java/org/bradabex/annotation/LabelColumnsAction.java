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
 * Reads a chosen annotation file and sets it as the panel's sample annotations.
 */
public class LabelColumnsAction extends MenuItemAction {
	private HeatMapPanel heatMapPanel;

	public LabelColumnsAction(HeatMapPanel heatMapPanel) {
		super("Load Sample Annotations\u2026");
		this.heatMapPanel = heatMapPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
		if (file == null) {
			return;
		}
		try {
			AnnotatorModel model = new AnnotatorModel(new AnnotationFile(file));
			heatMapPanel.setColumnAnnotations(model, new AnnotatorColorModel(model));
		} catch (IOException ex) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), "Unable to read " + file.getName() + ": "
					+ ex.getMessage());
		}
	}
}
