package org.bradabex.gui;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A modeless dialog, disposed on closing, that centres itself on its owner (on the screen when it has none) each time
 * it is shown.
 */
public class CenteredDialog extends JDialog {

	private CenteredDialog(Window owner) {
		super(owner);
		// Disposed, not only hidden, on closing, so a closed dialog does not keep the program running.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public static JDialog createInstance() {
		return createInstance(null);
	}

	public static JDialog createInstance(Window owner) {
		return new CenteredDialog(owner);
	}

	@Override
	public void setVisible(boolean b) {
		if (b && !isVisible()) {
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}
}
