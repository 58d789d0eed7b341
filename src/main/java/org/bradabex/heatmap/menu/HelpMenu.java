/*
 * Adds a help menu whose two items, labeled from the application's resource bundle, ask the heat
 * map panel to show its about dialog or its keyboard shortcuts.
 */
package org.bradabex.heatmap.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMapPanel;

public class HelpMenu extends JMenu {

	public HelpMenu(final HeatMapPanel heatMap) {
		super(Application.getResourceBundleManager().getString("Help.Menu"));

		final JMenuItem keyBindingsMenuItem = new JMenuItem(
				Application.getResourceBundleManager().getString("Keyboard.Shortcuts.Menu.Item"));
		final JMenuItem aboutMenuItem = new JMenuItem(
				Application.getResourceBundleManager().getString("About.Menu.Item"));

		// One listener serves both items by comparing the event source with each item, so any new
		// item needs its own branch here.
		final ActionListener helpListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == keyBindingsMenuItem) {
					heatMap.showKeyboardShortcuts();
				} else if (e.getSource() == aboutMenuItem) {
					heatMap.showAboutDialog();
				}
			}
		};
		keyBindingsMenuItem.addActionListener(helpListener);
		aboutMenuItem.addActionListener(helpListener);

		add(aboutMenuItem);
		add(keyBindingsMenuItem);

	}

}
