/*
 * Builds a menu bar with one File menu whose Save Image action renders the current component into
 * a PNG file. The action asks the parent for a file, then paints the component into an image and
 * writes it; a write failure is shown as an error dialog over that same parent.
 */
package org.bradabex.menu;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.bradabex.gui.FileChooser;
import org.bradabex.gui.UIUtil;

/**
 * Menu bar for one chart: File > Save Image… writes the component as a PNG.
 */
public class MenuBar extends JMenuBar {
	private JComponent component;

	public MenuBar(JComponent component, final Container parent) {
		this.component = component;
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new AbstractAction("Save Image…") {
			public void actionPerformed(ActionEvent e) {
				File file = FileChooser.showSaveDialog(parent);
				if (file != null) {
					saveImage(file, parent);
				}
			}
		});
		add(fileMenu);
	}

	/**
	 * Sets the component that Save Image… writes.
	 */
	public void setJComponent(JComponent component) {
		this.component = component;
	}

	/**
	 * The component is read only when a save runs, so a setJComponent call between saves changes
	 * what is written. The image takes the component's size at that moment and an ARGB type, so
	 * unpainted areas stay transparent.
	 */
	private void saveImage(File file, Container parent) {
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		component.paint(g);
		g.dispose();
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			UIUtil.showErrorDialog(parent, e.getMessage());
		}
	}
}
