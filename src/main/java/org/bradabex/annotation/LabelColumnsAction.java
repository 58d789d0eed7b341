package org.bradabex.annotation;

import java.awt.event.ActionEvent;

import org.bradabex.heatmap.HeatMapPanel;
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
		AnnotatorModel model = LabelFeaturesAction.chooseAnnotations();
		if (model != null) {
			heatMapPanel.setColumnAnnotations(model, new AnnotatorColorModel(model));
		}
	}
}
