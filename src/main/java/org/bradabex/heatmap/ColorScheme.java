package org.bradabex.heatmap;

import java.awt.Color;

import javax.swing.event.ChangeListener;

import org.bradabex.matrix.Dataset;

/**
 * Maps the cells of a dataset to colours. Listeners hear about changes to the scheme; the events
 * carry the scheme as their source.
 */
public interface ColorScheme {

	Color getColor(Dataset dataset, int row, int column);

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}
