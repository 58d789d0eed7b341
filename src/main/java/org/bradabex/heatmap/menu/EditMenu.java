package org.bradabex.heatmap.menu;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.table.SelectAllActionTableInFocus;
import org.bradabex.table.TableClearSelection;

/**
 * Edit menu: copy the selected dataset, select all, clear the selection.
 */
public class EditMenu extends JMenu {
	private Action copyAction;

	public EditMenu(final HeatMapPanel heatMap, HeatMapConfig options) {
		super("Edit");
		copyAction = new AbstractAction("Copy") {
			public void actionPerformed(ActionEvent e) {
				StringSelection selection = new StringSelection(DatasetUtil.toText(heatMap.getSelectedDataset()));
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
			}
		};
		// Toolkit throws HeadlessException in headless mode, so no accelerator is bound there.
		if (!GraphicsEnvironment.isHeadless()) {
			copyAction.putValue(Action.ACCELERATOR_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
		// The tables bind the copy key to their own "copy" action, which would otherwise win over
		// the menu accelerator.
		heatMap.getRowTable().getActionMap().put("copy", copyAction);
		heatMap.getColumnTable().getActionMap().put("copy", copyAction);
		add(copyAction);
		add(new SelectAllActionTableInFocus(heatMap.getRowTable(), heatMap.getColumnTable()).createMenuItem());
		final Action clearRows = new TableClearSelection(heatMap.getRowTable(), "Clear Selection");
		final Action clearColumns = new TableClearSelection(heatMap.getColumnTable(), "Clear Selection");
		add(new AbstractAction("Clear Selection") {
			public void actionPerformed(ActionEvent e) {
				clearRows.actionPerformed(e);
				clearColumns.actionPerformed(e);
			}
		});
	}

	public Action getCopyAction() {
		return copyAction;
	}

	/** Null: this program builds no dendrograms. */
	public Action getLabelSelectedFeatureTreeAction() {
		return null;
	}

	/** Null: this program builds no dendrograms. */
	public Action getLabelSelectedSampleTreeAction() {
		return null;
	}
}
