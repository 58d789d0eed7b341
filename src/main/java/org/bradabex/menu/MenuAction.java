package org.bradabex.menu;

import javax.swing.JMenu;

/**
 * A submenu; callers fill it with add(...).
 */
public class MenuAction extends JMenu {

	public MenuAction(String name) {
		super(name);
	}
}
