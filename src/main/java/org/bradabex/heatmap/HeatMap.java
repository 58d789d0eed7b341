/*
 * Builds one heat-map window around a dataset: a HeatMapPanel, the row and column annotations
 * passed in, and a menu bar whose annotator items follow which kinds of annotation are loaded. The
 * window keeps Application's current frame pointing at the heat-map window last activated, and
 * clears it when that window closes. The constructor packs, sizes and shows the window itself, so
 * the caller has nothing more to do once it returns.
 */
package org.bradabex.heatmap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

import org.bradabex.annotation.AnnotatorColorModel;
import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.heatmap.menu.HeatMapConfig;
import org.bradabex.heatmap.menu.HeatMapMenuBar;
import org.bradabex.matrix.Dataset;

/**
 * A window holding a HeatMapPanel and its HeatMapMenuBar. Closing it disposes only this window.
 */
public class HeatMap extends JFrame {
	private HeatMapPanel heatMapPanel;
	private HeatMapMenuBar menuBar;

	/**
	 * Annotation arguments may be null (none).
	 */
	public HeatMap(Dataset dataset, String title, HeatMapConfig config, AnnotatorModel rowAnnotations,
			AnnotatorColorModel rowColors, AnnotatorModel columnAnnotations, AnnotatorColorModel columnColors) {
		super(title);
		// Current already while the panel and menus are built, so their dialogs belong to this
		// window and are disposed with it.
		Application.setCurrentFrame(this);
		heatMapPanel = new HeatMapPanel(dataset);
		if (rowAnnotations != null) {
			heatMapPanel.setRowAnnotations(rowAnnotations, rowColors);
		}
		if (columnAnnotations != null) {
			heatMapPanel.setColumnAnnotations(columnAnnotations, columnColors);
		}
		menuBar = new HeatMapMenuBar(heatMapPanel, config);
		setJMenuBar(menuBar);
		// The annotator items start shown only for the annotations passed in; the listener below
		// turns them on when annotations are set on the panel later.
		menuBar.setShowFeatureAnnotator(rowAnnotations != null);
		menuBar.setShowSampleAnnotator(columnAnnotations != null);
		heatMapPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// This listener only ever turns an annotator item on, never off, and it ignores
				// every other property name the panel fires.
				if ("rowAnnotations".equals(e.getPropertyName())) {
					menuBar.setShowFeatureAnnotator(true);
				} else if ("columnAnnotations".equals(e.getPropertyName())) {
					menuBar.setShowSampleAnnotator(true);
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				Application.setCurrentFrame(HeatMap.this);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// The frame is cleared only while this window is still the current one, so closing
				// a background window leaves the active window's claim in place.
				if (Application.getCurrentFrame() == HeatMap.this) {
					Application.setCurrentFrame(null);
				}
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(heatMapPanel);
		pack();
		// The packed size is clamped to 640..900 pixels wide and 480..700 tall; for example, a
		// packed 1200 by 300 window becomes 900 by 480.
		setSize(Math.max(640, Math.min(getWidth(), 900)), Math.max(480, Math.min(getHeight(), 700)));
		setLocationByPlatform(true);
		setVisible(true);
	}

	public HeatMapPanel getHeatMapPanel() {
		return heatMapPanel;
	}
}
