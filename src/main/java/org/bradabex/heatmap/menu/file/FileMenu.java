/*
 * Builds the File menu: import items, the two annotation loaders when options allow, hidden Save
 * Legend items, View Options and an optional Exit. Each Save Legend item passes one side's
 * annotator and colour models to saveLegend. saveLegend measures all text first to size an image,
 * then draws names and colour swatches into it and writes a PNG. View Options opens a modal dialog
 * whose spinners are applied to the panel only on OK.
 */
package org.bradabex.heatmap.menu.file;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.bradabex.annotation.AnnotatorColorModel;
import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.annotation.LabelColumnsAction;
import org.bradabex.annotation.LabelFeaturesAction;
import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.FileChooser;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.heatmap.menu.HeatMapConfig;
import org.bradabex.heatmap.menu.ImportFromClipboard;
import org.bradabex.heatmap.menu.ImportFromFile;

/**
 * File menu: import, annotations and their legends, view options and exit.
 */
public class FileMenu extends JMenu {
	/**
	 * Pixel layout of the legend image: each text line is 18 high and swatches are 12 square. A
	 * padding of 10 surrounds the image and separates each swatch from its text.
	 */
	private static final int LINE_HEIGHT = 18;
	private static final int SWATCH_SIZE = 12;
	private static final int MARGIN = 10;

	private LabelFeaturesAction loadFeatureAnnotationsAction;
	private LabelColumnsAction loadSampleAnnotationsAction;
	private boolean showAnnotations;
	private JMenuItem saveFeatureLegendMenuItem;
	private JMenuItem saveSampleLegendMenuItem;
	private Action viewOptionsAction;

	public FileMenu(final HeatMapPanel heatMap, HeatMapConfig options) {
		super("File");
		JMenu importMenu = new JMenu("Import");
		importMenu.add(new ImportFromFile(heatMap).createMenuItem());
		importMenu.add(new ImportFromClipboard(heatMap, null).createMenuItem());
		add(importMenu);
		addSeparator();

		// Created even when annotations are hidden, so their getters never return null.
		loadFeatureAnnotationsAction = new LabelFeaturesAction(heatMap);
		loadSampleAnnotationsAction = new LabelColumnsAction(heatMap);
		// Kept so getAnnotateFeaturesMenuAction can return null when the loaders are not in the
		// menu.
		showAnnotations = options.showAnnotations;
		if (showAnnotations) {
			add(loadFeatureAnnotationsAction.createMenuItem());
			add(loadSampleAnnotationsAction.createMenuItem());
		}
		// Shown by HeatMapMenuBar once annotations of that side are loaded.
		saveFeatureLegendMenuItem = new JMenuItem("Save Feature Legend\u2026");
		// Reads the panel's row models on each click, so the legend reflects whatever annotations
		// are loaded at that time.
		saveFeatureLegendMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveLegend(heatMap.getRowAnnotatorModel(), heatMap.getRowAnnotatorColorModel());
			}
		});
		saveFeatureLegendMenuItem.setVisible(false);
		add(saveFeatureLegendMenuItem);
		saveSampleLegendMenuItem = new JMenuItem("Save Sample Legend\u2026");
		saveSampleLegendMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveLegend(heatMap.getColumnAnnotatorModel(), heatMap.getColumnAnnotatorColorModel());
			}
		});
		saveSampleLegendMenuItem.setVisible(false);
		add(saveSampleLegendMenuItem);
		addSeparator();

		viewOptionsAction = new AbstractAction("View Options\u2026") {
			public void actionPerformed(ActionEvent e) {
				showViewOptions(heatMap);
			}
		};
		add(viewOptionsAction);

		if (options.showExitMenuItem) {
			addSeparator();
			add(new AbstractAction("Exit") {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});
		}
	}

	/**
	 * Dialog with the row and column size in pixels; OK applies them to the panel.
	 */
	private static void showViewOptions(final HeatMapPanel heatMap) {
		final JDialog dialog = CenteredDialog.createInstance(UIUtil.getWindowForComponent(heatMap));
		dialog.setTitle("View Options");
		dialog.setModal(true);
		// Each size is limited to 1 to 1000 pixels, starting from the panel's current value.
		final JSpinner rowSize = new JSpinner(new SpinnerNumberModel(heatMap.getRowSize(), 1, 1000, 1));
		final JSpinner columnSize = new JSpinner(new SpinnerNumberModel(heatMap.getColumnSize(), 1, 1000, 1));
		JPanel sizes = new JPanel(new GridLayout(2, 2, 6, 6));
		sizes.add(new JLabel("Row Size:"));
		sizes.add(rowSize);
		sizes.add(new JLabel("Column Size:"));
		sizes.add(columnSize);
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sizes reach the panel only here; Cancel or closing the window leaves it
				// unchanged.
				heatMap.setRowSize(((Number) rowSize.getValue()).intValue());
				heatMap.setColumnSize(((Number) columnSize.getValue()).intValue());
				dialog.dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		// Pressing Enter in the dialog triggers OK.
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.getContentPane().add(sizes, BorderLayout.CENTER);
		dialog.getContentPane().add(UIUtil.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
		UIUtil.showDialog(dialog);
	}

	/**
	 * Writes a PNG listing each annotation's name and, below it, its categories with their colour
	 * swatches, to a file the user chooses.
	 */
	private static void saveLegend(AnnotatorModel model, AnnotatorColorModel colorModel) {
		File file = FileChooser.showSaveDialog(Application.getCurrentFrame());
		// A null file ends the method without drawing or writing anything.
		if (file == null) {
			return;
		}
		Font font = new Font("SansSerif", Font.PLAIN, 12);
		Font boldFont = font.deriveFont(Font.BOLD);
		// A 1x1 image supplies a Graphics only for font metrics, since the image size is not known
		// until all text is measured.
		Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		// The bold metrics measure every string, category names included, though categories are
		// drawn in the plain font.
		FontMetrics metrics = measure.getFontMetrics(boldFont);
		int lines = 0;
		int width = 0;
		for (int i = 0, n = model.getSize(); i < n; i++) {
			List<String> categories = model.getAnnotation(i).getCategories();
			// One line per annotation name plus one per category. Annotations with 3 and 2
			// categories give 7 lines and an image 7 * 18 + 20 = 146 high.
			lines += 1 + categories.size();
			width = Math.max(width, metrics.stringWidth(model.getAnnotation(i).getName()));
			for (int j = 0, size = categories.size(); j < size; j++) {
				// A category line needs its swatch, a gap and the text. Drawn at 2 * MARGIN +
				// SWATCH_SIZE, the text ends at MARGIN + this width, leaving the right margin
				// free.
				width = Math.max(width, SWATCH_SIZE + MARGIN + metrics.stringWidth(categories.get(j)));
			}
		}
		measure.dispose();

		// With no annotations, width and lines stay 0 and the image is a blank 20 by 20.
		BufferedImage image = new BufferedImage(width + 2 * MARGIN, lines * LINE_HEIGHT + 2 * MARGIN,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		// y is moved to the bottom of each line before drawing, and the text sits on a baseline 4
		// pixels above it.
		int y = MARGIN;
		for (int i = 0, n = model.getSize(); i < n; i++) {
			AnnotatorModel.Annotation annotation = model.getAnnotation(i);
			g.setFont(boldFont);
			g.setColor(Color.BLACK);
			y += LINE_HEIGHT;
			g.drawString(annotation.getName(), MARGIN, y - 4);
			g.setFont(font);
			List<String> categories = annotation.getCategories();
			for (int j = 0, size = categories.size(); j < size; j++) {
				y += LINE_HEIGHT;
				g.setColor(colorModel.getColor(categories.get(j)));
				// The swatch spans y - 15 to y - 3, inside the 18-pixel line and roughly level
				// with the text.
				g.fillRect(MARGIN, y - 3 - SWATCH_SIZE, SWATCH_SIZE, SWATCH_SIZE);
				g.setColor(Color.BLACK);
				g.drawString(categories.get(j), 2 * MARGIN + SWATCH_SIZE, y - 4);
			}
		}
		g.dispose();
		// An I/O failure is reported in an error dialog rather than thrown to the caller.
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), "Unable to save " + file.getName() + ": "
					+ e.getMessage());
		}
	}

	public Action getViewOptionsAction() {
		return viewOptionsAction;
	}

	public LabelColumnsAction getLoadSampleAnnotationsAction() {
		return loadSampleAnnotationsAction;
	}

	public LabelFeaturesAction getLoadFeatureAnnotationsAction() {
		return loadFeatureAnnotationsAction;
	}

	/**
	 * The feature annotation action, for the Tools menu; null where annotations are hidden.
	 */
	public Action getAnnotateFeaturesMenuAction() {
		// AnalysisMenu adds no annotate item or separator when it is given null.
		return showAnnotations ? loadFeatureAnnotationsAction : null;
	}

	public JMenuItem getSaveFeatureLegendMenuItem() {
		return saveFeatureLegendMenuItem;
	}

	public JMenuItem getSaveSampleLegendMenuItem() {
		return saveSampleLegendMenuItem;
	}
}
