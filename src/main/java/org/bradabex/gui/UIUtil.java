package org.bradabex.gui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.jgoodies.forms.factories.ButtonBarFactory;

public class UIUtil {
	private UIUtil() {
	}

	public static void showErrorDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessageDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message);
	}

	/**
	 * @return the choice made, or null when cancelled
	 */
	public static String showInputDialog(Component parent, String message, String[] choices,
			String initial) {
		return (String) JOptionPane.showInputDialog(parent, message, "Input",
				JOptionPane.QUESTION_MESSAGE, null, choices, initial);
	}

	/**
	 * @return the component itself when it is a window, otherwise the window holding it (null
	 *         when it is in none)
	 */
	public static Window getWindowForComponent(Component c) {
		return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	/**
	 * @return a FormLayout column specification of n preferred-size columns with gaps between,
	 *         e.g. "pref, 4dlu, pref" for 2
	 */
	public static String createColumnStringForFormLayout(int n) {
		return createFormLayoutString(n);
	}

	/**
	 * @return a FormLayout row specification of n preferred-size rows with gaps between
	 */
	public static String createRowStringForFormLayout(int n) {
		return createFormLayoutString(n);
	}

	private static String createFormLayoutString(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(", 4dlu, ");
			}
			sb.append("pref");
		}
		return sb.toString();
	}

	public static JPanel buildOKCancelBar(JButton ok, JButton cancel) {
		return ButtonBarFactory.buildOKCancelBar(ok, cancel);
	}

	public static JScrollPane createScrollPane(Component c) {
		return new JScrollPane(c);
	}

	/**
	 * Packs the dialog, centres it on its owner and shows it.
	 */
	public static void showDialog(JDialog dialog) {
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	public static void invokeLater(Runnable r) {
		SwingUtilities.invokeLater(r);
	}
}
