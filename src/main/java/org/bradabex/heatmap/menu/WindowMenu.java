/*
 * Builds a Window menu with one Minimize item that iconifies the application's current frame.
 */
package org.bradabex.heatmap.menu;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

import org.bradabex.heatmap.Application;

/**
 * The macOS Window menu.
 */
public class WindowMenu extends JMenu {

	public WindowMenu() {
		super("Window");
		add(new AbstractAction("Minimize") {
			public void actionPerformed(ActionEvent e) {
				// The frame is looked up on each click.
				Application.getCurrentFrame().setExtendedState(Frame.ICONIFIED);
			}
		});
	}
}
