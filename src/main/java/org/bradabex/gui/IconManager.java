package org.bradabex.gui;

import javax.swing.ImageIcon;

public class IconManager {
	private IconManager() {
	}

	/**
	 * Loads an icon shipped beside this class, i.e. from /org/bradabex/gui/ on the classpath.
	 */
	public static ImageIcon loadIcon(String name) {
		return new ImageIcon(IconManager.class.getResource(name));
	}
}
