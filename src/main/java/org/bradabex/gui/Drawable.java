package org.bradabex.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something that can paint itself onto a Graphics, for example to render into an image.
 */
public interface Drawable {
	void draw(Graphics g, Rectangle rect);

	Dimension getPreferredSize();
}
