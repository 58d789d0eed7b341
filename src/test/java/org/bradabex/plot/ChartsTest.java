/*
 * Drives the heat map's Charts menu end to end and checks each chart it opens. Each test follows
 * the same path. It opens a HeatMap through Fixture, selects rows and columns with select, clicks
 * a menu item with charts or menu, finds the resulting ChartPanel and checks its JFreeChart
 * dataset, renderer or painted pixels. Swing work runs through Fixture.edt, and message boxes and
 * file choosers are answered through Futures from Fixture. Windows are disposed after every test
 * so that each find sees only the new dialog.
 */
package org.bradabex.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bradabex.Fixture;
import org.bradabex.annotation.AnnotatorColorModel;
import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.heatmap.HeatMap;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.io.csv.AnnotationFile;
import org.bradabex.matrix.Dataset;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

public class ChartsTest {
	/**
	 * Disposes every open window, so no chart dialog survives into the next test.
	 */
	@After
	public void closeWindows() throws Exception {
		close(Window.class);
	}

	@Test
	public void correlationMatricesShowClusteredPearsonUpperTriangleHighestRed() throws Exception {
		// Rows and columns share the names e, a, c, b, d. So the column and feature matrices get
		// the same values, and one expectation table serves both passes of the loop.
		String[][] data = { { "Name", "e", "a", "c", "b", "d" }, { "e", "5", "5", "5", "5", "5" },
				{ "a", "5", "9", "1", "8", "2" }, { "c", "5", "1", "9", "2", "8" }, { "b", "5", "8", "2", "9", "1" },
				{ "d", "5", "2", "8", "1", "9" } };
		HeatMap h = Fixture.open(data, "correlation");
		for (int k = 0; k < 2; k++) {
			charts(h, k == 0 ? "Column Correlation Matrix" : "Feature Correlation Matrix");
			HeatMapPanel m = ((HeatMap) Fixture.frame("Pearson Correlation")).getHeatMapPanel();
			Dataset d = m.getModel().getDataset();
			BufferedImage image = image(m.getHeatMapElementPanel());
			// Checks the expected correlation value and pixel for each of the 25 cells.
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					String x = d.getRowName(i);
					String y = d.getColumnName(j);
					// Orders the two names so each pair has one key, for example b,a gives "ab".
					String pair = x.compareTo(y) < 0 ? x + y : y + x;
					// Row e is constant, so any pair with it is NaN. Diagonal cells are 1. Rows a
					// and c add to 10 in every column, so ac and bd give -1. Because "ab cd" holds
					// "ab" and "cd" but not "bc", only ab and cd give 0.96, and ad and bc fall
					// through to -0.96.
					double r = pair.contains("e") ? Double.NaN : x.equals(y) ? 1 : "ab cd".contains(pair) ? 0.96
							: "ac bd".contains(pair) ? -1 : -0.96;
					assertEquals(r, d.getValue(i, j), 1e-9);
					// Only the upper triangle is coloured: cells below the diagonal must be white
					// and diagonal cells red. Each cell is 8 pixels square, so its centre is
					// sampled at 8·index + 4.
					Color c = j < i ? Color.WHITE : r == 1 ? Color.RED : m.getColorScheme().getColor(d, i, j);
					assertEquals(c.getRGB(), image.getRGB(j * 8 + 4, i * 8 + 4));
				}
			}
			// Clustering must place the strongly correlated pairs a,b and c,d next to each other.
			assertEquals(1, Math.abs(d.getRowIndex("a") - d.getRowIndex("b")));
			assertEquals(1, Math.abs(d.getRowIndex("c") - d.getRowIndex("d")));
			SwingUtilities.getWindowAncestor(m).dispose();
		}
	}

	@Test
	public void profileDrawsALinePerSelectedFeatureAcrossTheColumns() throws Exception {
		// Selects rows 0 and 1 and no columns, so two profile lines are expected.
		XYPlot plot = plot(Fixture.open("profile"), 0, 1, -1, 0, "Profile").getXYPlot();
		XYDataset lines = plot.getDataset();
		assertEquals(2, lines.getSeriesCount());
		assertEquals("g2: (2, 7)", plot.getRenderer().getToolTipGenerator(1, 2).generateToolTip(lines, 1, 2));
	}

	@Test
	public void centroidPlotsDrawTheMeanOfSelectedColumnsAndOfSelectedFeatures() throws Exception {
		HeatMap h = Fixture.open("centroid");
		XYDataset columns = plot(h, -1, 0, 1, 2, "Column Centroid Plot").getXYPlot().getDataset();
		assertEquals(5.5, columns.getYValue(0, 1), 0);
		assertEquals(1, columns.getYValue(0, 2), 0);
		// Only the dialog is closed; the heat map window stays open for the next plot.
		close(JDialog.class);
		XYDataset features = plot(h, 1, 2, -1, 0, "Feature Centroid Plot").getXYPlot().getDataset();
		assertEquals(2.5, features.getYValue(0, 1), 0);
		assertEquals(7, features.getYValue(0, 2), 0);
	}

	@Test
	public void histogramCountsPerBinWithChangeableWidthAndHighlightsTypedRows() throws Exception {
		String[][] data = { Fixture.DATA[0], Fixture.DATA[1], Fixture.DATA[2], { "g3", "-0.4", "-2", "x" } };
		XYDataset bins = plot(Fixture.open(data, "histogram"), 1, 2, -1, 0, "Histogram").getXYPlot().getDataset();
		assertEquals("[-2.0, -0.5, 2.0, 4.0, 7.0] [1.0, 1.0, 1.0, 1.0, 1.0]", series(bins, 0));
		// Types one existing row name and one name that matches no row, then highlights. Only g2's
		// bins go into the second series.
		Fixture.find(JTextArea.class, null).setText("g2\nnone");
		click("Highlight");
		assertEquals("[2.0, 4.0, 7.0] [1.0, 1.0, 1.0]", series(bins, 1));
		BufferedImage image = image(Fixture.find(ChartPanel.class, null));
		int highlight = 0;
		// Counts pixels whose blue exceeds red by more than 99, used here as the sign that the
		// highlight bars were drawn.
		for (int i = 0, w = image.getWidth(); i < w * image.getHeight(); i++) {
			Color c = new Color(image.getRGB(i % w, i / w));
			highlight += c.getBlue() - c.getRed() > 99 ? 1 : 0;
		}
		assertTrue(highlight > 1000);
		// A bin width of 2 regroups the values. The two lowest now share the bin at -2, giving a
		// count of 2.
		Fixture.find(JTextField.class, null).setText("2");
		click("Update");
		assertEquals("[-2.0, 2.0, 4.0, 6.0] [2.0, 1.0, 1.0, 1.0]", series(bins, 0));
	}

	@Test
	public void boxplotsDrawABoxPerColumnAndFeatureWithoutNaNAndShowHelp() throws Exception {
		HeatMap h = Fixture.open("boxplot");
		BoxAndWhiskerCategoryDataset boxes = boxes(plot(h, -1, 0, 1, 2, "Column Boxplot"));
		assertEquals(2, boxes.getRowCount());
		assertEquals(5, boxes.getMeanValue("S3", "").doubleValue(), 0);
		// The help panel's first child is the button that shows Boxplot.HELP_TEXT as a label. find
		// confirms that the label exists.
		doClick((AbstractButton) Fixture.find(HelpPanel.class, null).getComponent(0));
		Fixture.find(JLabel.class, Boxplot.HELP_TEXT);
		close(JDialog.class);
		// Selects row 2 alone, so the feature boxplot has one box.
		boxes = boxes(plot(h, 2, 2, -1, 0, "Feature Boxplot"));
		assertEquals(1, boxes.getRowCount());
		assertEquals(2, boxes.getMedianValue("g3", "").doubleValue(), 0);
	}

	@Test
	public void pairPlotsShowAScatterGridWithCorrelations() throws Exception {
		HeatMap h = Fixture.open("pairs");
		JFreeChart first = plot(h, -1, 0, 0, 2, "Column-Column");
		assertEquals("S1 vs. S2", first.getTitle().getText());
		assertEquals("correlation -0.3273", ((TextTitle) first.getSubtitle(0)).getText());
		// Counts the components of the container two levels above the first chart panel, which
		// holds the scatter grid.
		assertEquals(3, Fixture.find(ChartPanel.class, null).getParent().getParent().getComponentCount());
		close(JDialog.class);
		first = plot(h, 0, 1, -1, 0, "Feature-Feature");
		assertEquals("correlation 0.9934", ((TextTitle) first.getSubtitle(0)).getText());
	}

	@Test
	public void copaScalesByMedianAndMadAndColoursBarsByChosenAnnotation() throws Exception {
		HeatMap h = Fixture.open("copa");
		File file = File.createTempFile("samples", ".txt");
		FileWriter out = new FileWriter(file);
		// Tab-separated annotations: S1 and S2 fall in group A and S3 in B, while S1 and S3 share
		// batch x.
		out.write("id\tGroup\tBatch\nS1\tA\tx\nS2\tA\ty\nS3\tB\tx\n");
		out.close();
		AnnotatorModel model = new AnnotatorModel(new AnnotationFile(file));
		AnnotatorColorModel colors = new AnnotatorColorModel(model);
		h.getHeatMapPanel().setColumnAnnotations(model, colors);
		// Subplot 1 of the combined plot is row g2's bar series.
		XYPlot g2 = (XYPlot) ((CombinedDomainXYPlot) plot(h, 0, 1, -1, 0, "COPA").getPlot()).getSubplots().get(1);
		// Each value is centred on the row median and divided by the median absolute deviation,
		// giving bars -1, 0 and 1.5.
		assertEquals("[0.0, 1.0, 2.0] [-1.0, 0.0, 1.5]", series(g2.getDataset(), 0));
		// Item 2 is S3, so its bar takes group B's colour. After colouring by Batch it takes batch
		// x's colour.
		assertEquals(colors.getColor("B"), g2.getRenderer().getItemPaint(0, 2));
		final JComboBox colorBy = Fixture.find(JComboBox.class, null);
		Fixture.edt(new Runnable() {
			public void run() {
				colorBy.setSelectedItem("Batch");
			}
		});
		assertEquals(colors.getColor("x"), g2.getRenderer().getItemPaint(0, 2));
	}

	@Test
	public void statisticsPlotsAskForToolsStatisticsFirstThenPlotTwoOfThem() throws Exception {
		HeatMap h = Fixture.open("statistics");
		for (int k = 0; k < 2; k++) {
			String name = k == 0 ? "Column" : "Feature";
			// Arms an answer for the next message box before the menu click that raises it. The
			// future then yields that message's text.
			Future<String> message = Fixture.answer(null);
			charts(h, name + " Statistics");
			assertEquals("Please compute " + name.toLowerCase() + " statistics first by selecting Tools>" + name
					+ " Statistics and try again", message.get());
			// Computes the statistics through the Tools menu, after which the same chart opens
			// without the message.
			menu(h.getJMenuBar(), "Tools", name + " Statistics");
			charts(h, name + " Statistics");
			final BasicXYPlot plot = Fixture.find(BasicXYPlot.class, null);
			Fixture.edt(new Runnable() {
				public void run() {
					// Plots the Max statistic against Min.
					plot.setAxes("Max", "Min");
				}
			});
			assertEquals(k == 0 ? "[3.0, 4.0, 7.0] [1.0, 1.0, 3.0]" : "[3.0, 7.0, 3.0] [1.0, 2.0, 1.0]",
					series(((ChartPanel) plot.getChartPanel()).getChart().getXYPlot().getDataset(), 0));
			close(JDialog.class);
		}
	}

	@Test
	public void clearingSelectedOnlyCheckBoxesRerunsThePlotOnTheWholeData() throws Exception {
		HeatMap h = Fixture.open("selected only");
		// With only row 0 and column 0 selected, the profile line has one point.
		XYDataset lines = plot(h, 0, 0, 0, 0, "Profile").getXYPlot().getDataset();
		assertEquals(1, lines.getItemCount(0));
		// Clearing the checkbox reruns the plot over all three columns.
		click("Selected columns only");
		assertEquals(3, lines.getItemCount(0));
		close(JDialog.class);
		XYDataset centroid = plot(h, 0, 0, 0, 1, "Column Centroid Plot").getXYPlot().getDataset();
		assertEquals(1, centroid.getItemCount(0));
		click("Selected rows only");
		assertEquals(3, centroid.getItemCount(0));
	}

	@Test
	public void saveImageWritesThePlotAsPng() throws Exception {
		plot(Fixture.open("save image"), 0, 2, -1, 0, "Profile");
		ChartPanel panel = Fixture.find(ChartPanel.class, null);
		File file = File.createTempFile("profile", ".png");
		// Arms the file chooser answer with the temp file. Awaiting it below makes sure the save
		// has been chosen before the PNG is read back.
		Future<String> chosen = Fixture.choose(file);
		menu(((JDialog) SwingUtilities.getWindowAncestor(panel)).getJMenuBar(), "File", "Save Image\u2026");
		chosen.get();
		// The saved PNG is as wide as the chart panel on screen.
		assertEquals(panel.getWidth(), ImageIO.read(file).getWidth());
	}

	@Test
	public void plotsWithoutTheSelectionTheyNeedSayWhatToSelect() throws Exception {
		HeatMap h = Fixture.open("messages");
		String feature = "Please select at least one feature.";
		String column = "Please select at least one column.";
		String[] items = { "Profile", feature, "Histogram", feature, "Feature Boxplot", feature, "COPA", feature,
				"Feature Centroid Plot", "Please select at least one gene.", "Column Centroid Plot", column,
				"Column Boxplot", column, "Feature-Feature", "Please select two or more features to view.",
				"Column Correlation Matrix", "Please select at least two columns", "Feature Correlation Matrix",
				"Please select at least two features", "Column-Column", "Please select two or more columns to view." };
		for (int i = 0; i < items.length; i += 2) {
			// Items 0 to 14 run with nothing selected. From item 16, the correlation matrices and
			// pair plots get one row and one column selected, so they still ask for two.
			if (i == 16) {
				select(h, 0, 0, 0, 0);
			}
			Future<String> message = Fixture.answer(null);
			charts(h, items[i]);
			assertEquals(items[i + 1], message.get());
		}
	}

	@Test
	public void histogramRefusesABinWidthThatIsNotPositive() throws Exception {
		plot(Fixture.open("bin width"), 0, 0, -1, 0, "Histogram");
		// A width of 0 must be refused with a message rather than used.
		Fixture.find(JTextField.class, null).setText("0");
		Future<String> message = Fixture.answer(null);
		click("Update");
		assertEquals("The bin width must be a positive number.", message.get());
	}

	/**
	 * Disposes on the EDT every open window that is an instance of type, so JDialog closes chart
	 * dialogs and Window closes everything.
	 */
	private static void close(final Class<?> type) throws Exception {
		Fixture.edt(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (type.isInstance(windows[i])) {
						windows[i].dispose();
					}
				}
			}
		});
	}

	/**
	 * Paints the component on the EDT into an RGB image of its current size, so tests can check
	 * real pixel colours.
	 */
	private static BufferedImage image(final Component c) throws Exception {
		final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Fixture.edt(new Runnable() {
			public void run() {
				c.paint(image.getGraphics());
			}
		});
		return image;
	}

	/** Selects rows r0..r1 and columns c0..c1 (none where the start is negative), runs the chart. */
	private static JFreeChart plot(HeatMap h, int r0, int r1, int c0, int c1, String item) throws Exception {
		select(h, r0, r1, c0, c1);
		charts(h, item);
		return Fixture.find(ChartPanel.class, null).getChart();
	}

	/**
	 * Clears both tables first, so earlier selections never carry over. A negative start leaves
	 * that table with no selection, and the ranges are inclusive.
	 */
	private static void select(HeatMap h, final int r0, final int r1, final int c0, final int c1) throws Exception {
		final HeatMapPanel p = h.getHeatMapPanel();
		Fixture.edt(new Runnable() {
			public void run() {
				p.getRowTable().clearSelection();
				p.getColumnTable().clearSelection();
				if (r0 >= 0) {
					p.getRowTable().setRowSelectionInterval(r0, r1);
				}
				if (c0 >= 0) {
					p.getColumnTable().setColumnSelectionInterval(c0, c1);
				}
			}
		});
	}

	private static void charts(HeatMap h, String item) throws Exception {
		menu(h.getJMenuBar(), "Charts", item);
	}

	/**
	 * Looks only in menus whose text equals menu. Null items, as JMenu returns for separators, are
	 * skipped. Fails with the item text if nothing matches.
	 */
	private static void menu(JMenuBar bar, String menu, String item) throws Exception {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
				JMenuItem it = m.getItem(j);
				if (it != null && item.equals(it.getText())) {
					doClick(it);
					return;
				}
			}
		}
		throw new AssertionError(item);
	}

	private static void click(String button) throws Exception {
		doClick(Fixture.find(AbstractButton.class, button));
	}

	private static void doClick(final AbstractButton b) throws Exception {
		Fixture.edt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static BoxAndWhiskerCategoryDataset boxes(JFreeChart chart) {
		return (BoxAndWhiskerCategoryDataset) chart.getCategoryPlot().getDataset();
	}

	/** The x values and the y values of one series. */
	private static String series(XYDataset d, int s) {
		StringBuilder x = new StringBuilder();
		StringBuilder y = new StringBuilder();
		for (int i = 0, n = d.getItemCount(s); i < n; i++) {
			x.append(i == 0 ? "[" : ", ").append(d.getXValue(s, i));
			y.append(i == 0 ? "[" : ", ").append(d.getYValue(s, i));
		}
		return x + "] " + y + "]";
	}
}
