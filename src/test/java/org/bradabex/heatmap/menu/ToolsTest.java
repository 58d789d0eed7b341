/*
 * Tests the Tools, File and Charts menu actions on fixture heat maps, then the statistics and
 * clustering classes directly on small datasets. Menu actions go through click, which waits on the
 * event thread, so whenever a modal chooser or pane will open, its Fixture answerer is started
 * before the click. The direct tests build DefaultDatasets with null names, and their expected
 * numbers follow from tracing NaN handling by hand.
 */
package org.bradabex.heatmap.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.bradabex.Fixture;
import org.bradabex.annotation.RowAnnotatorTableCellRenderer.FeatureAnnotation;
import org.bradabex.clustering.hierarchical.HCLAlgorithm;
import org.bradabex.heatmap.HeatMap;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.math.stat.function.MedianAbsoluteDeviation;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetRowView;
import org.bradabex.matrix.DefaultDataset;
import org.bradabex.stats.ColumnStats;
import org.bradabex.stats.DatasetRowStats;
import org.bradabex.table.FieldToKeyToValueTableModel;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tigr.microarray.mev.cluster.algorithm.AlgorithmException;

public class ToolsTest {
	private static final double NaN = Double.NaN;
	/**
	 * Statistic names in the order the row table keys them and the sample table places them in
	 * columns 1 to 5.
	 */
	private static final String[] STATISTICS = { "Mean", "Median", "Standard Deviation", "Min", "Max" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void featureStatisticsAddsRowColumnsForMaskedRowsTooLeavingNaNAndMaskedColumnsOut() throws Exception {
		final HeatMap map = Fixture.open("feature statistics");
		// g2 is masked, then S3; the statistics still cover masked g2 but use only S1 and S2.
		select(map, 1, 1);
		Fixture.edt(new Runnable() {
			public void run() {
				map.getHeatMapPanel().maskRows();
				map.getHeatMapPanel().getColumnTable().setColumnSelectionInterval(2, 2);
				map.getHeatMapPanel().maskColumns();
			}
		});
		click(map, "Tools", "Feature Statistics");
		FieldToKeyToValueTableModel<String> model = map.getHeatMapPanel().getRowTableModel();
		// g2 on S1 and S2 is 2 and 4: mean and median 3, sample standard deviation sqrt(2), min 2,
		// max 4; g3 is 3 and 1.
		double[] g2 = { 3, 3, Math.sqrt(2), 2, 4 };
		double[] g3 = { 2, 2, Math.sqrt(2), 1, 3 };
		for (int k = 0; k < STATISTICS.length; k++) {
			assertEquals(g2[k], (Double) model.getValue(STATISTICS[k], "g2"), 1e-9);
			assertEquals(g3[k], (Double) model.getValue(STATISTICS[k], "g3"), 1e-9);
		}
	}

	@Test
	public void columnStatisticsFillsAndShowsTheSampleTable() throws Exception {
		HeatMap map = Fixture.open("column statistics");
		click(map, "Tools", "Column Statistics");
		JTable table = ((HeatMapMenuBar) map.getJMenuBar()).getDataMenu().getSampleStatisticsTable();
		assertTrue(table.isShowing());
		// S3 is 3, 7 and a NaN that is left out: mean and median 5, deviations of 2 give variance
		// 8 / 1, min 3, max 7.
		double[] s3 = { 5, 5, Math.sqrt(8), 3, 7 };
		assertEquals("S3", table.getValueAt(2, 0));
		for (int k = 0; k < STATISTICS.length; k++) {
			assertEquals(s3[k], (Double) table.getValueAt(2, k + 1), 1e-9);
		}
	}

	@Test
	public void nearestNeighborsRanksEveryFeatureByEachMetric() throws Exception {
		HeatMap map = Fixture.open("nearest neighbors");
		// g1 (1, 2, 3) is the query. Pairs with a NaN drop out, so g3 (3, 1, NaN) is compared on
		// two samples: Euclidean sqrt(4 + 1) = 2.236 and Manhattan 3, against g2's sqrt(21) =
		// 4.583 and 7. Distances rank ascending, correlation descending.
		select(map, 0, 0);
		String[][] expected = { { "Cosine Distance", "g1 0.000 g2 0.003 g3 0.293" },
				{ "Euclidean Distance", "g1 0.000 g3 2.236 g2 4.583" },
				{ "Manhattan Distance", "g1 0.000 g3 3.000 g2 7.000" },
				{ "Pearson Correlation", "g1 1.000 g2 0.993 g3 -1.000" } };
		for (int i = 0; i < expected.length; i++) {
			Future<String> answer = Fixture.answer(expected[i][0]);
			click(map, "Tools", "Nearest Neighbors\u2026");
			answer.get();
			Fixture.find(JLabel.class, expected[i][0] + " to g1");
			JTable table = Fixture.find(JTable.class, null);
			StringBuilder ranking = new StringBuilder();
			for (int r = 0; r < table.getRowCount(); r++) {
				// Locale.ROOT fixes the decimal point so the expected strings hold under any
				// default locale.
				ranking.append(String.format(Locale.ROOT, " %s %.3f", table.getValueAt(r, 0), table.getValueAt(r, 1)));
			}
			assertEquals(expected[i][1], ranking.toString().trim());
		}
	}

	@Test
	public void nearestNeighborsWantsExactlyOneFeatureAndCancelDoesNothing() throws Exception {
		HeatMap map = Fixture.open("neighbors selection");
		// last is -1, then 1: no row selected, then rows 0 and 1; both get the same refusal.
		for (int last = -1; last <= 1; last += 2) {
			select(map, 0, last);
			Future<String> message = Fixture.answer(null);
			click(map, "Tools", "Nearest Neighbors\u2026");
			assertEquals("Please select one feature.", message.get());
		}
		select(map, 1, 1);
		// With one row selected the metric pane opens; Cancel must leave no owned window showing.
		Future<String> cancel = Fixture.click("Cancel");
		click(map, "Tools", "Nearest Neighbors\u2026");
		cancel.get();
		for (Window owned : map.getOwnedWindows()) {
			assertFalse(owned.isShowing());
		}
	}

	@Test
	public void featureAnnotationsFromToolsAddSwatchColumns() throws Exception {
		HeatMap map = Fixture.open("feature annotations");
		// Id names the feature; Pathway and Size become row-table columns whose cells are
		// FeatureAnnotations.
		load(map, "Tools", "Load Feature Annotations\u2026", "Id\tPathway\tSize\ng1\tA\tbig\ng2\tB\tbig\n");
		FieldToKeyToValueTableModel<String> model = map.getHeatMapPanel().getRowTableModel();
		FeatureAnnotation g1 = (FeatureAnnotation) model.getValue("Pathway", "g1");
		assertEquals("A", g1.getAssignment());
		assertEquals("big", ((FeatureAnnotation) model.getValue("Size", "g2")).getAssignment());
		assertFalse(g1.getAnnotatorColorModel().getColor("A").equals(g1.getAnnotatorColorModel().getColor("B")));
		// g3 has no line in the file, so its cell stays null.
		assertEquals(null, model.getValue("Pathway", "g3"));
		// The error pane opens inside load's waiting click, so its answerer starts first.
		Future<String> error = Fixture.answer(null);
		load(map, "Tools", "Load Feature Annotations\u2026", "");
		assertTrue(error.get().startsWith("Unable to read"));
	}

	@Test
	public void sampleAnnotationsColourTheStripsCopaAndProfile() throws Exception {
		HeatMap map = Fixture.open("sample annotations");
		load(map, "File", "Load Sample Annotations\u2026", "Id\tGroup\nS1\tctrl\nS2\tctrl\nS3\ttreat\n");
		select(map, 0, 1);
		HeatMapPanel panel = map.getHeatMapPanel();
		JTable columns = panel.getColumnTable();
		BufferedImage strips = new BufferedImage(columns.getWidth(), columns.getHeight(), BufferedImage.TYPE_INT_RGB);
		Fixture.edt(new Runnable() {
			public void run() {
				columns.paint(strips.getGraphics());
			}
		});
		// x is the middle of column 0 and 5 * x the middle of column 2; y is two pixels above the
		// table's bottom edge.
		int x = panel.getColumnSize() / 2, y = strips.getHeight() - 2;
		assertEquals(panel.getColumnAnnotatorColorModel().getColor("ctrl").getRGB(), strips.getRGB(x, y));
		assertEquals(panel.getColumnAnnotatorColorModel().getColor("treat").getRGB(), strips.getRGB(5 * x, y));
		click(map, "Charts", "COPA");
		// The combo box is the second child of the Color By label's parent.
		JComboBox colorBy = (JComboBox) Fixture.find(JLabel.class, "Color By").getParent().getComponent(1);
		assertEquals("Group", colorBy.getSelectedItem());
		click(map, "Charts", "Profile");
		ChartPanel profile = (ChartPanel) panel.getHeatMapEditorKit().getProfileAction().getPlot().getComponent();
		// Point 2 of the profile is S3, so its fill is the treat colour.
		assertEquals(panel.getColumnAnnotatorColorModel().getColor("treat"),
				((XYLineAndShapeRenderer) profile.getChart().getXYPlot().getRenderer()).getItemFillPaint(0, 2));
	}

	@Test
	public void legendItemsShowOnceLoadedAndSavePngUnderAFreshName() throws Exception {
		HeatMap map = Fixture.open("legends");
		JMenuItem features = item(map, "File", "Save Feature Legend\u2026");
		JMenuItem samples = item(map, "File", "Save Sample Legend\u2026");
		assertFalse(features.isVisible() || samples.isVisible());
		load(map, "File", "Load Feature Annotations\u2026", "Id\tPathway\ng1\tA\n");
		assertTrue(features.isVisible());
		assertFalse(samples.isVisible());
		File png = new File(folder.getRoot(), "legend.png");
		// A separate thread waits for the save chooser, records the name it offers, then picks png
		// through Fixture.choose, which finds the same chooser.
		Future<String> offered = Executors.newSingleThreadExecutor().submit(new Callable<String>() {
			public String call() throws Exception {
				String name = Fixture.find(JFileChooser.class, null).getSelectedFile().getName();
				Fixture.choose(png).get();
				return name;
			}
		});
		click(map, "File", "Save Feature Legend\u2026");
		assertEquals("", offered.get());
		int pathwayA = map.getHeatMapPanel().getRowAnnotatorColorModel().getColor("A").getRGB();
		// Pixel (15, 36) of the saved image must have pathway A's colour.
		assertEquals(pathwayA, ImageIO.read(png).getRGB(15, 36));
		load(map, "File", "Load Sample Annotations\u2026", "Id\tGroup\nS1\tctrl\n");
		assertTrue(samples.isVisible());
	}

	@Test
	public void rowDistancesLeaveOutPairsWithNaN() {
		// Rows 0 and 1 share samples 0, 1 and 3 without NaN: (1, 2, 3) and (2, 4, 6), so
		// correlation 1, cosine distance 0, Euclidean sqrt(1 + 4 + 9), Manhattan 6. Row 2 is
		// constant 5 there; rows 1 and 3 share no pair.
		Dataset d = dataset(new double[][] { { 1, 2, NaN, 3, 5 }, { 2, 4, 7, 6, NaN }, { 5, 5, 1, 5, NaN },
				{ NaN, NaN, NaN, NaN, 1 } });
		assertEquals(1, DatasetRowStats.pearsonCorrelation(d, 0, 1), 1e-12);
		assertEquals(0, DatasetRowStats.cosineDistance(d, 0, 1), 1e-12);
		assertEquals(Math.sqrt(14), DatasetRowStats.euclideanDistance(d, 0, 1), 1e-12);
		assertEquals(6, DatasetRowStats.manhattanDistance(d, 0, 1), 1e-12);
		assertTrue(Double.isNaN(DatasetRowStats.pearsonCorrelation(d, 0, 2)));
		assertEquals(NaN, DatasetRowStats.euclideanDistance(d, 1, 3), 0);
		assertEquals(NaN, DatasetRowStats.manhattanDistance(d, 1, 3), 0);
	}

	@Test
	public void medianAbsoluteDeviationSkipsOrPropagatesNaN() {
		// Skipping: 1, 2, 3, 4, 100 has median 3 and deviations 2, 1, 0, 1, 97, median 1; 1, 4, 10
		// has median 4 and deviations 3, 0, 6, median 3. Without skipping, one NaN makes both NaN.
		MedianAbsoluteDeviation skip = new MedianAbsoluteDeviation(true);
		assertEquals(1, skip.evaluate(row(1, 2, 3, 4, 100)), 0);
		assertEquals(3, skip.evaluate(row(1, NaN, 4, 10)), 0);
		assertEquals(4, skip.getMedian(), 0);
		MedianAbsoluteDeviation keep = new MedianAbsoluteDeviation(false);
		assertTrue(Double.isNaN(keep.evaluate(row(1, NaN, 3, 10))));
		assertTrue(Double.isNaN(keep.getMedian()));
	}

	@Test
	public void columnPearsonSkipsMissingRowsUpToTheAllowedFraction() {
		// Row 4 is the only missing row, a fraction of 0.2: allowed at 0.2, where column 1 = 2 *
		// column 0 + 1 exactly, refused at 0.1.
		Dataset d = dataset(new double[][] { { 1, 3 }, { 2, 5 }, { 3, 7 }, { 4, 9 }, { NaN, 1 } });
		assertEquals(1, ColumnStats.pearson(d, 0, 1, 0.2), 1e-12);
		assertTrue(Double.isNaN(ColumnStats.pearson(d, 0, 1, 0.1)));
	}

	@Test
	public void hierarchicalClusteringUsesAverageLinkageAndRefusesOtherCodes() throws Exception {
		// Values 7, 0, 3, 12; taking distance as the gap, rows 1 and 2 (gap 3) merge first, then
		// row 0 joins row 3 (gap 5) rather than {1, 2} (average 5.5), giving [0, 3, 1, 2].
		Dataset d = dataset(new double[][] { { 7 }, { 0 }, { 3 }, { 12 } });
		HCLAlgorithm rows = new HCLAlgorithm(d, 0, 4, 0);
		assertEquals("[0, 3, 1, 2][0]", Arrays.toString(rows.getGenes_order()) + Arrays.toString(rows.getSamples_order()));
		HCLAlgorithm columns = new HCLAlgorithm(dataset(new double[][] { { 7, 0, 3, 12 } }), 0, 4, 1);
		assertEquals("[0][0, 3, 1, 2]", Arrays.toString(columns.getGenes_order()) + Arrays.toString(columns.getSamples_order()));
		// Each triple changes one argument of the accepted (0, 4, 0) and must throw
		// AlgorithmException.
		int[][] unsupported = { { 1, 4, 0 }, { 0, 1, 0 }, { 0, 4, 3 } };
		for (int i = 0; i < unsupported.length; i++) {
			try {
				new HCLAlgorithm(d, unsupported[i][0], unsupported[i][1], unsupported[i][2]);
				fail();
			} catch (AlgorithmException expected) {
			}
		}
	}

	private static Dataset dataset(double[][] values) {
		return new DefaultDataset(values, new String[values.length], new String[values[0].length]);
	}

	private static DatasetRowView row(double... values) {
		return new DatasetRowView(dataset(new double[][] { values }));
	}

	/** Selects rows first..last (none when last is -1). */
	private static void select(final HeatMap map, final int first, final int last) throws Exception {
		Fixture.edt(new Runnable() {
			public void run() {
				map.getHeatMapPanel().getRowTable().clearSelection();
				if (last >= 0) {
					map.getHeatMapPanel().getRowTable().setRowSelectionInterval(first, last);
				}
			}
		});
	}

	/**
	 * click waits on the event thread until the modal chooser closes, so the chooser answerer
	 * starts first.
	 */
	private void load(HeatMap map, String menu, String text, String content) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		Future<String> chosen = Fixture.choose(file);
		click(map, menu, text);
		chosen.get();
	}

	private static void click(HeatMap map, String menu, String text) throws Exception {
		final JMenuItem item = item(map, menu, text);
		Fixture.edt(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/**
	 * Looks only at direct items of menus titled menu, skipping null entries; throws with the item
	 * text when none matches.
	 */
	private static JMenuItem item(HeatMap map, String menu, String text) {
		JMenuBar bar = map.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; menu.equals(m.getText()) && j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) {
					return m.getItem(j);
				}
			}
		}
		throw new AssertionError(text);
	}
}
