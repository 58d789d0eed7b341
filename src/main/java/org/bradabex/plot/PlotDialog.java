package org.bradabex.plot;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.heatmap.menu.visualization.DatasetPlotMenuItemAction;

/**
 * Builds the non-modal window that shows a {@link DataViewer} for a plot action.
 */
public class PlotDialog {
	private PlotDialog() {
	}

	public static JDialog createDialog(Frame owner, DataViewer<?, ?> viewer,
			DatasetPlotMenuItemAction action) {
		return createDialog(owner, viewer, action, null);
	}

	/**
	 * The dialog holds the viewer's menu bar and component, the help panel (when given) and a
	 * "Selected columns only" / "Selected rows only" check box where the action allows it. A check
	 * box sets the action's ignore flag and runs the action again.
	 */
	public static JDialog createDialog(Frame owner, DataViewer<?, ?> viewer,
			final DatasetPlotMenuItemAction action, HelpPanel helpPanel) {
		JDialog dialog = CenteredDialog.createInstance(owner);
		dialog.setTitle(viewer.getName());
		dialog.setJMenuBar(viewer.getMenuBar(dialog));
		dialog.getContentPane().add(viewer.getComponent(), BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (helpPanel != null) {
			southPanel.add(helpPanel);
		}
		if (action.isAllowIncludeSelectedColumnOnly()) {
			final JCheckBox columnsBox = new JCheckBox("Selected columns only", true);
			columnsBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					action.setIgnoreColumnSelection(!columnsBox.isSelected());
					action.actionPerformed(null);
				}
			});
			southPanel.add(columnsBox);
		}
		if (action.isAllowIncludeSelectedRowsOnly()) {
			final JCheckBox rowsBox = new JCheckBox("Selected rows only", true);
			rowsBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					action.setIgnoreRowSelection(!rowsBox.isSelected());
					action.actionPerformed(null);
				}
			});
			southPanel.add(rowsBox);
		}
		if (southPanel.getComponentCount() > 0) {
			dialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
		}
		return dialog;
	}

	/**
	 * Sizes the dialog the first time; later calls keep the size the user gave it.
	 */
	public static void show(JDialog dialog) {
		if (dialog.getWidth() == 0) {
			dialog.pack();
		}
		dialog.setVisible(true);
	}
}
