/*
 * Tells whether the program runs on macOS, from the os.name system property.
 */
package org.bradabex.gui;

public class OS {
	private OS() {
	}

	public static boolean isMac() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}
}
