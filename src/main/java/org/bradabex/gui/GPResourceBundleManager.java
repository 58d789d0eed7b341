package org.bradabex.gui;

import java.util.ResourceBundle;

/**
 * Looks up user-visible text in a properties resource bundle.
 */
public class GPResourceBundleManager {
	private ResourceBundle bundle;

	public GPResourceBundleManager(String baseName) {
		bundle = ResourceBundle.getBundle(baseName);
	}

	public String getString(String key) {
		return bundle.getString(key);
	}
}
