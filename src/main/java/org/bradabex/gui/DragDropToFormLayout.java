package org.bradabex.gui;

import java.util.List;

import javax.swing.JPanel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public class DragDropToFormLayout {
	private DragDropToFormLayout() {
	}

	/**
	 * Replaces the contents of panel with panels laid out left to right in rows of columns
	 * cells.
	 */
	public static void layoutGrid(JPanel panel, List<JPanel> panels, int columns) {
		panel.removeAll();
		int rows = (panels.size() + columns - 1) / columns;
		panel.setLayout(new FormLayout(UIUtil.createColumnStringForFormLayout(columns), UIUtil
				.createRowStringForFormLayout(rows)));
		CellConstraints cc = new CellConstraints();
		for (int i = 0, n = panels.size(); i < n; i++) {
			// Odd cells hold the panels; even ones are the gaps.
			panel.add(panels.get(i), cc.xy(1 + 2 * (i % columns), 1 + 2 * (i / columns)));
		}
		panel.revalidate();
	}
}
