/*
 * Tests table and plot helpers outside the chart menu. These cover the filter-and-search panel,
 * the table drawers, the Edit menu's select-all, the field-to-key table model, the 3D and XY
 * plots, the histogram menu, the linked heat map view, and the correlation matrix computation.
 * Most Swing checks run inside Fixture.edt tasks. The small helpers at the end build shared
 * inputs, such as a typed table model, an annotation file and single-colour schemes. They also
 * inspect output by rendering Drawables to images and by searching component trees for buttons or
 * components of a given type.
 */
package org.bradabex.table;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.*;
import javax.swing.table.*;

import org.bradabex.Fixture;
import org.bradabex.annotation.*;
import org.bradabex.gui.Drawable;
import org.bradabex.heatmap.*;
import org.bradabex.heatmap.menu.visualization.*;
import org.bradabex.io.csv.AnnotationFile;
import org.bradabex.matrix.*;
import org.bradabex.plot.*;
import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;
import org.math.plot.Plot3DPanel;

import com.jidesoft.grid.*;
import com.jidesoft.swing.SearchableBar;

public class LibraryTest {
	@Test
	public void filterAndSearchFiltersSortsAndOpensSearchBar() throws Exception {
		final DefaultTableModel m = new DefaultTableModel(new Object[][] { { "alpha", 3 }, { "beta", 1 },
				{ "gamma", 2 }, { "delta", 5 } }, new Object[] { "Name", "Value" });
		Fixture.edt(new Runnable() {
			public void run() {
				JFrame f = new JFrame("library filter");
				f.add(new FilterAndSearch(m, "Filter"));
				f.pack();
				f.setVisible(true);
			}
		});
		// Finding this label waits for the panel's row-count text, with all four rows shown before
		// any filter.
		Fixture.find(JLabel.class, "4 out of 4 rows");
		final SortableTable table = Fixture.find(SortableTable.class, null);
		final QuickTableFilterField field = Fixture.find(QuickTableFilterField.class, null);
		Fixture.edt(new Runnable() {
			public void run() {
				// With the filter "ta", alpha and gamma drop out but beta, delta and the new row
				// theta stay, so the label reads 3 out of 5.
				field.setText("ta");
				m.addRow(new Object[] { "theta", 4 });
				JTableHeader header = table.getTableHeader();
				Rectangle r = header.getHeaderRect(0);
				// Two clicks on the Name header sort ascending and then descending, so theta comes
				// first.
				for (int i = 0; i < 2; i++) {
					header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1,
							false, MouseEvent.BUTTON1));
				}
				// The menu shortcut key plus F opens the search bar, which find then locates.
				table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask(), KeyEvent.VK_F, 'f'));
			}
		});
		Fixture.find(JLabel.class, "3 out of 5 rows");
		assertEquals("theta", table.getValueAt(0, 0));
		Fixture.find(SearchableBar.class, null);
	}

	@Test
	public void tableDrawersDrawVisibleColumnsVerticalOneRowOnly() throws Exception {
		final HeatMapPanel p = Fixture.open("library drawer").getHeatMapPanel();
		final AnnotatorModel a = new AnnotatorModel(annotations());
		Fixture.edt(new Runnable() {
			public void run() {
				JXTable t = p.getRowTable();
				BufferedImage img = draw(new TableDrawer(t));
				assertTrue(has(img, ProfileTableCellRenderer.DEFAULT_COLOR));
				// The rightmost 70 pixels hold the profile column, so the rest holds only the
				// black name text and none of the profile colour.
				BufferedImage names = img.getSubimage(0, 0, img.getWidth() - 70, img.getHeight());
				assertTrue(has(names, Color.BLACK) && !has(names, ProfileTableCellRenderer.DEFAULT_COLOR));
				AnnotatorColorModel colors = new AnnotatorColorModel(a);
				p.setRowAnnotations(a, colors);
				p.getRowTableModel().addField("Score", Double.class);
				p.getRowTableModel().setValue("Score", "g1", 1.5);
				p.getRowTableModel().fireTableStructureChanged();
				img = draw(new TableDrawer(t));
				// The drawer's height is the three rows at the table's row height, now with the
				// annotation and Score columns.
				assertEquals(3 * t.getRowHeight(), img.getHeight());
				assertTrue(has(img, colors.getColor("down")));
				p.setProfileInTableVisible(false);
				// Hiding the profile removes its 70 pixels from the drawer's preferred width.
				assertEquals(img.getWidth() - 70, new TableDrawer(t).getPreferredSize().width);
				JTable columns = p.getColumnTable();
				BufferedImage vertical = draw(new VerticalTableDrawer(columns));
				// The column table's single row is drawn on its side, so the image width is three
				// column widths.
				assertEquals(3 * columns.getColumnModel().getColumn(0).getWidth(), vertical.getWidth());
				assertTrue(has(vertical, Color.BLACK));
				try {
					// The row table has three rows, so the vertical drawer refuses it.
					new VerticalTableDrawer(t);
					fail();
				} catch (IllegalArgumentException e) {
					assertEquals("Row count must be one.", e.getMessage());
				}
			}
		});
	}

	@Test
	public void editMenuSelectsAllInLastFocusedTableAndClears() throws Exception {
		final HeatMap h = Fixture.open("library select");
		final JTable rows = h.getHeatMapPanel().getRowTable();
		final JTable columns = h.getHeatMapPanel().getColumnTable();
		Fixture.edt(new Runnable() {
			public void run() {
				for (JTable t : new JTable[] { rows, columns }) {
					// Fires focusGained by hand so each table in turn becomes the last focused
					// one. Select All then selects all of that table.
					for (FocusListener l : t.getFocusListeners()) {
						l.focusGained(new FocusEvent(t, FocusEvent.FOCUS_GAINED));
					}
					item(h.getJMenuBar(), "Select All").doClick();
				}
				assertEquals(3, rows.getSelectedRowCount());
				assertEquals(3, columns.getSelectedColumnCount());
				item(h.getJMenuBar(), "Clear Selection").doClick();
				assertEquals(0, rows.getSelectedRowCount() + columns.getSelectedColumnCount());
				new TableSelectAll(rows, "Select All").actionPerformed(null);
				assertEquals(3, rows.getSelectedRowCount());
			}
		});
	}

	@Test
	public void fieldModelRemovesAtCommitLinksAndLoadsAnnotations() throws Exception {
		// The model has three rows with keys g1, g2 and g3.
		FieldToKeyToValueTableModel<String> m = new FieldToKeyToValueTableModel<String>() {
			public String getKey(int row) {
				return "g" + (row + 1);
			}

			public int getRowCount() {
				return 3;
			}
		};
		m.addField("Name", String.class);
		m.addField("WebLink", String.class);
		m.setValue("Name", "g2", "second");
		m.setValue("WebLink", "g1", "http://g1");
		assertEquals("second", m.getValue("Name", "g2"));
		// A field named WebLink reports ExtendedTable.Link as its class and wraps each stored URL.
		assertEquals(ExtendedTable.Link.class, m.getColumnClass(1));
		assertEquals("http://g1", ((ExtendedTable.Link) m.getValueAt(0, 1)).url);
		m.removeField("Name");
		// After the remove, and still before commit, two columns are reported. After commit,
		// WebLink is column 0.
		assertEquals(2, m.getColumnCount());
		m.commit();
		assertEquals("WebLink", m.getColumnName(0));
		// Loading the annotations adds Kind and Note after WebLink. So cell (1,1) is g2's Kind,
		// "down", and cell (2,2) is g3's Note, "third".
		FieldToKeyToValueTableModel.load(m, annotations());
		assertEquals(3, m.getColumnCount());
		assertEquals(String.class, m.getColumnClass(1));
		assertEquals("down", m.getValueAt(1, 1));
		assertEquals("third", m.getValueAt(2, 2));
	}

	@Test
	public void datasetPlot3DShowsThreeColumnsAndRefusesOthers() throws Exception {
		DatasetPlot3D plot = new DatasetPlot3D();
		// Runs with z = 6 and z = 9 to show each setData replaces the plotted points.
		for (int z = 6; z <= 9; z += 3) {
			plot.setData(new DefaultDataset(new double[][] { { 1, 2, 3 }, { 4, 5, z } }, new String[] { "a", "b" },
					new String[] { "X", "Y", "Z" }));
			assertEquals(z, ((Plot3DPanel) plot.getJComponent()).getPlot(0).getData()[1][2], 0);
		}
		try {
			// A dataset with two columns cannot give three axes, so setData must throw.
			plot.setData(new DefaultDataset(new double[][] { { 1, 2 } }, new String[] { "a" }, new String[] { "X",
					"Y" }));
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void histogramMenuFollowsDoubleColumnsAndShowsHistogram() throws Exception {
		final DefaultTableModel m = model();
		Fixture.edt(new Runnable() {
			public void run() {
				JMenu menu = new HistogramMenu(m);
				// Only Value holds Doubles in the model (Count holds Integers and Name Strings),
				// so the menu starts with one item.
				assertEquals(1, menu.getItemCount());
				// Adding a Double column adds a second menu item while the menu is live.
				m.addColumn("Ratio", new Object[] { -0.3, -0.5, 1.9 });
				assertEquals("Ratio", menu.getItem(1).getText());
				menu.getItem(1).doClick();
			}
		});
		ChartPanel chart = Fixture.find(ChartPanel.class, null);
		assertEquals("Ratio", ((Dialog) SwingUtilities.getWindowAncestor(chart)).getTitle());
		XYDataset d = chart.getChart().getXYPlot().getDataset();
		// The Ratio values -0.3, -0.5 and 1.9 put two values in the first bin, which starts at
		// -0.5.
		assertEquals(-0.5, d.getXValue(0, 0), 0);
		assertEquals(2, d.getYValue(0, 0), 0);
	}

	@Test
	public void basicXYPlotOffersNumberColumnsAndPlotsChosenPair() throws Exception {
		final DefaultTableModel m = model();
		Fixture.edt(new Runnable() {
			public void run() {
				BasicXYPlot plot = new BasicXYPlot(new JXTable(m));
				m.addColumn("Ratio", new Object[] { 0.5, 0.7, 1.9 });
				ArrayList<JComboBox> boxes = all(plot, JComboBox.class, new ArrayList<JComboBox>());
				// The first combo box offers Index plus the number columns Value, Count and Ratio,
				// but not Name.
				assertEquals(4, boxes.get(0).getItemCount());
				assertEquals("Index", boxes.get(0).getItemAt(0));
				boxes.get(0).setSelectedItem("Ratio");
				boxes.get(1).setSelectedItem("Count");
				item(plot, "Update").doClick();
				XYDataset d = ((ChartPanel) plot.getChartPanel()).getChart().getXYPlot().getDataset();
				// The third point plots Ratio 1.9 against Count 4.
				assertEquals(1.9, d.getXValue(0, 2), 0);
				assertEquals(4, d.getYValue(0, 2), 0);
			}
		});
	}

	@Test
	public void linkedViewFollowsScrollingSchemesAndDataset() throws Exception {
		// 100 data rows under the fixture's header row, enough to scroll.
		String[][] data = new String[101][];
		data[0] = Fixture.DATA[0];
		for (int i = 1; i < data.length; i++) {
			data[i] = new String[] { "g" + i, "" + i, "1", "2" };
		}
		final HeatMapPanel p = Fixture.open(data, "library linked").getHeatMapPanel();
		final HeatMapElementPanel linked = new HeatMapElementPanel(p.getModel().getDataset(), p.getColorScheme(),
				new DefaultCoordinateMapper(4, 4));
		final LinkedHeatMapView view = new LinkedHeatMapView(p, linked);
		Fixture.edt(new Runnable() {
			public void run() {
				p.setRowSize(10);
			}
		});
		Fixture.edt(new Runnable() {
			public void run() {
				p.getScrollPane().getVerticalScrollBar().setValue(200);
				// With 10-pixel rows, a scroll offset of 200 gives first row 19, and the last row
				// comes from the bottom edge of the viewport.
				assertEquals(19, view.getFirstRow());
				assertEquals((200 + p.getScrollPane().getViewport().getExtentSize().height) / 10, view.getLastRow());
				linked.setSize(12, 400);
				// The linked panel's own green scheme does not survive. It paints with the heat
				// map's scheme, and turns red once that scheme is set.
				linked.setColorScheme(scheme(Color.GREEN));
				((GradientColorScheme) p.getColorScheme()).setRelative(false);
				assertTrue(pixel(linked) != Color.GREEN.getRGB());
				p.setColorScheme(scheme(Color.RED));
				assertEquals(Color.RED.getRGB(), pixel(linked));
				p.getRowTable().setRowSelectionInterval(0, 49);
				p.maskRows();
				// Masking keeps 50 rows, and at the mapper's 4 pixels each they give 200.
				assertEquals(200, linked.getPreferredSize().height);
			}
		});
	}

	@Test
	public void correlationMatrixOfColumnsAndNullForOneColumn() throws Exception {
		Dataset d = new DefaultDataset(new double[][] { { 1, 2, 3 }, { 2, 4, 7 }, { 3, 1, Double.NaN } },
				new String[] { "g1", "g2", "g3" }, new String[] { "S1", "S2", "S3" });
		// S1 = (1,2,3) and S2 = (2,4,1) have deviations (-1,0,1) and (-1/3,5/3,-4/3). Their
		// products sum to -1, and the squares sum to 2 and 14/3, so r = -1/√(28/3).
		Dataset c = CorrelationMatrixAction.compute(d, false, false).getModel().getDataset();
		int s1 = c.getRowIndex("S1");
		int s2 = c.getRowIndex("S2");
		assertEquals(-1 / Math.sqrt(28 / 3.0), c.getValue(s1, s2), 1e-9);
		assertEquals(c.getValue(s1, s2), c.getValue(s2, s1), 0);
		// System.err is swapped for a buffer to capture the message printed when only one column
		// is given, then restored.
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace, true));
		Object none = CorrelationMatrixAction.compute(DatasetUtil.sliceView(d, null, new int[] { 0 }), false, false);
		System.setErr(err);
		assertNull(none);
		assertTrue(trace.toString().contains("Please select at least two columns"));
	}

	private static DefaultTableModel model() {
		return new DefaultTableModel(new Object[][] { { "a", 1.0, 3 }, { "b", 1.2, 1 }, { "c", 2.2, 4 } },
				new Object[] { "Name", "Value", "Count" }) {
			// Each column's class is taken from its first row, so Name is String, Value Double and
			// Count Integer.
			public Class<?> getColumnClass(int column) {
				return getValueAt(0, column).getClass();
			}
		};
	}

	private static AnnotationFile annotations() throws Exception {
		File f = File.createTempFile("annotations", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), "ID\tKind\tNote\ng1\tup\tfirst\ng2\tdown\tsecond\ng3\tup\tthird\n".getBytes());
		return new AnnotationFile(f);
	}

	private static GradientColorScheme scheme(Color c) {
		// All three colours are c, so every value paints c whatever the gradient range.
		return new GradientColorScheme(0, 1, 0.5, c, c, c);
	}

	private static int pixel(JComponent c) {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		return img.getRGB(1, 1);
	}

	private static BufferedImage draw(Drawable d) {
		BufferedImage img = new BufferedImage(d.getPreferredSize().width, d.getPreferredSize().height,
				BufferedImage.TYPE_INT_ARGB);
		d.draw(img.getGraphics(), null);
		return img;
	}

	private static boolean has(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				if (img.getRGB(x, y) == c.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Depth-first search for the first button with the given text. For menus it descends through
	 * getMenuComponents, since a JMenu keeps its items in its popup.
	 */
	private static AbstractButton item(Container c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
			return (AbstractButton) c;
		}
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			AbstractButton b = item((Container) child, text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Collects matches in pre-order, so the combo boxes come back in component order.
	 */
	private static <C> ArrayList<C> all(Container c, Class<C> type, ArrayList<C> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		for (Component child : c.getComponents()) {
			all((Container) child, type, found);
		}
		return found;
	}
}
