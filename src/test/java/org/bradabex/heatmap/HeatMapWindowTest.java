/*
 * Exercises heat-map windows end to end. Each test opens a fresh window of the fixture matrix with
 * Fixture.open, drives it through menus, popups and dialogs on the event thread, and checks the
 * datasets, selections, clipboard text, painted pixels or messages that result. A step that opens
 * a modal dialog first starts the matching Fixture answerer and then calls menu with wait false,
 * which posts the click with invokeLater; waiting on the event thread would block until the dialog
 * closed.
 */
package org.bradabex.heatmap;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.beans.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.Future;
import java.util.prefs.Preferences;

import javax.swing.*;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bradabex.Fixture;
import org.bradabex.heatmap.menu.HeatMapMenuBar;
import org.bradabex.heatmap.menu.ImportFromFile;
import org.bradabex.matrix.Dataset;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class HeatMapWindowTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void importFromFileOpensTabDelimitedTextAndWorkbooks() throws Exception {
		HeatMap heatMap = Fixture.open("file import");
		// file writes two data rows (g1 1 2, g2 3 x) and a blank line, so tabs is 2 by 2 and value
		// (1, 0) is g2's S1, 3.
		Dataset tabs = importFile(heatMap, file("tabs.txt")).getModel().getDataset();
		assertEquals(3, tabs.getValue(1, 0), 0);
		assertEquals(2, tabs.getRowCount());
		// Row 0 holds only the S1 header in cell 1; row 1 names w1 and puts 2.5 under S1.
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		sheet.createRow(0).createCell(1).setCellValue("S1");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue("w1");
		row.createCell(1).setCellValue(2.5);
		File book = folder.newFile("book.xlsx");
		OutputStream out = new FileOutputStream(book);
		workbook.write(out);
		out.close();
		Dataset dataset = importFile(heatMap, book).getModel().getDataset();
		assertEquals("w1", dataset.getRowName(0));
		assertEquals(2.5, dataset.getValue(0, 0), 0);
	}

	@Test
	public void importerRefusesAStartPastTheData() throws Exception {
		// The import dialog is modal, so it is posted rather than waited for.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ImportFromFile.showImportDialog(Fixture.DATA, null, "refused", null);
			}
		});
		// rows is the first showing spinner found; the component at 1 + 2 * i of its parent is
		// index 1 on the first pass and index 3 on the second.
		final JSpinner rows = Fixture.find(JSpinner.class, null);
		for (int i = 0; i < 2; i++) {
			final JSpinner spinner = (JSpinner) rows.getParent().getComponent(1 + 2 * i);
			Fixture.edt(new Runnable() {
				public void run() {
					// Resetting rows to 2 undoes the previous pass; 5 lies past DATA, which has 4
					// rows and 4 columns counting its header row and name column.
					rows.setValue(2);
					spinner.setValue(5);
				}
			});
			// The error pane is modal, so its answerer must run before OK is clicked, or the
			// click's wait would never end.
			Future<String> message = Fixture.answer(null);
			Fixture.click("OK").get();
			assertEquals("The first data row and column must lie within the data (4 rows, 4 columns).", message.get());
		}
		Fixture.click("Cancel").get();
	}

	@Test
	public void clipboardImportsAreNumberedAndEmptyClipboardRefused() throws Exception {
		HeatMap heatMap = Fixture.open("clipboard import");
		// Each OK opens a new window whose title counts the clipboard imports, Clipboard 1 then
		// Clipboard 2.
		clipboard().setContents(new StringSelection("Name\tS1\nc1\t4\n"), null);
		for (int i = 1; i <= 2; i++) {
			Future<String> ok = Fixture.click("OK");
			menu(heatMap, "From Clipboard\u2026", false);
			ok.get();
			HeatMap imported = (HeatMap) Fixture.frame("Clipboard " + i);
			assertEquals("c1", imported.getHeatMapPanel().getSelectedDataset().getRowName(0));
		}
		// An empty clipboard brings a message pane instead of the import dialog, so only an
		// answerer is needed.
		clipboard().setContents(new StringSelection(""), null);
		Future<String> message = Fixture.answer(null);
		menu(heatMap, "From Clipboard\u2026", false);
		assertEquals("No data on the clipboard", message.get());
	}

	@Test
	public void selectedRowsAndColumnsAreTheSelectedDataset() throws Exception {
		HeatMapPanel panel = Fixture.open("selection").getHeatMapPanel();
		// Row 2 and column 1 select g3 under S2, value 1; the product of the counts checks that
		// exactly one cell is selected.
		select(panel, 2, 1);
		Dataset selected = panel.getSelectedDataset();
		assertEquals("g3 S2 1.0 1", selected.getRowName(0) + " " + selected.getColumnName(0) + " " + selected.getValue(0, 0)
				+ " " + selected.getRowCount() * selected.getColumnCount());
		// With nothing selected, the selected dataset is the whole 3 by 3 matrix.
		select(panel, -1, -1);
		selected = panel.getSelectedDataset();
		assertEquals(9, selected.getRowCount() * selected.getColumnCount());
	}

	@Test
	public void editMenuCopiesSelectsAllAndClears() throws Exception {
		HeatMap heatMap = Fixture.open("edit menu");
		HeatMapPanel panel = heatMap.getHeatMapPanel();
		// Row 1 and column 2 select g2 under S3, 7; the copy starts with an empty corner cell and
		// writes values as doubles.
		select(panel, 1, 2);
		menu(heatMap, "Copy", true);
		assertEquals("\tS3\ng2\t7.0\n", clipboard().getData(DataFlavor.stringFlavor));
		JTable columnTable = panel.getColumnTable();
		// Calling the focus listeners directly makes Select All act on the column table without a
		// real focus change.
		for (FocusListener listener : columnTable.getFocusListeners()) {
			listener.focusGained(new FocusEvent(columnTable, FocusEvent.FOCUS_GAINED));
		}
		menu(heatMap, "Select All", true);
		assertEquals(3, columnTable.getSelectedColumnCount());
		menu(heatMap, "Clear Selection", true);
		assertEquals(0, columnTable.getSelectedColumnCount() + panel.getRowTable().getSelectedRowCount());
	}

	@Test
	public void rowPopupPlotsAndMasksSelectedRowsByDisplayedIndex() throws Exception {
		HeatMap heatMap = Fixture.open("row popup");
		HeatMapPanel panel = heatMap.getHeatMapPanel();
		List<PropertyChangeEvent> events = listen(panel);
		JPopupMenu popup = panel.getRowTable().getComponentPopupMenu();
		// Row 1 is g2 (2, 4, 7); its profile's third point, S3, is 7.
		select(panel, 1, -1);
		menu(popup, "Profile", true);
		XYDataset profile = ((ChartPanel) panel.getHeatMapEditorKit().getProfileAction().getPlot().getComponent())
				.getChart().getXYPlot().getDataset();
		assertEquals("g2", profile.getSeriesKey(0));
		assertEquals(7, profile.getYValue(0, 2), 0);
		menu(popup, "Histogram", true);
		assertNotNull(dialog(heatMap, "Histogram"));
		// Masking displayed row 0 twice hides g1, then g2, which has moved to row 0, leaving g3
		// first.
		for (int i = 0; i < 2; i++) {
			select(panel, 0, -1);
			menu(popup, "Mask Rows", true);
		}
		assertEquals("g3", panel.getSelectedDataset().getRowName(0));
		// Unmask restores three rows and they stay three after the next Mask Rows; the four
		// actions must give only three dataset events.
		menu(popup, "Unmask Rows", true);
		menu(popup, "Mask Rows", true);
		assertEquals(3, panel.getModel().getDisplayedDataset(false).getRowCount());
		assertEquals(3, events.size());
	}

	@Test
	public void columnPopupSavesAndMasksSelectedColumns() throws Exception {
		HeatMap heatMap = Fixture.open("column popup");
		HeatMapPanel panel = heatMap.getHeatMapPanel();
		List<PropertyChangeEvent> events = listen(panel);
		JPopupMenu popup = panel.getColumnTable().getComponentPopupMenu();
		// Only S3 is selected, so the saved file holds that column: g2's 7 and g3's unreadable
		// value, read back as NaN.
		select(panel, -1, 2);
		File file = new File(folder.getRoot(), "saved.txt");
		Future<String> chosen = Fixture.choose(file);
		menu(popup, "Save Dataset\u2026", false);
		chosen.get();
		Dataset saved = importFile(heatMap, file).getModel().getDataset();
		assertEquals("S3 7.0 NaN", saved.getColumnName(0) + " " + saved.getValue(1, 0) + " " + saved.getValue(2, 0));
		// Masking S3 leaves S2 as displayed column 1; mask and unmask make two dataset events.
		menu(popup, "Mask Columns", true);
		assertEquals("S2", panel.getModel().getDisplayedDataset(false).getColumnName(1));
		menu(popup, "Unmask Columns", true);
		assertEquals(3, panel.getModel().getDisplayedDataset(false).getColumnCount());
		assertEquals(2, events.size());
	}

	@Test
	public void detailFollowsTheMouseAndZoomStaysAtLeastOne() throws Exception {
		HeatMap heatMap = Fixture.open("detail");
		HeatMapPanel panel = heatMap.getHeatMapPanel();
		// Waiting here means the Detail dialog exists before dialog, which does not poll, looks
		// for it.
		menu(heatMap, "Detail", true);
		Container content = (Container) dialog(heatMap, "Detail").getContentPane().getComponent(0);
		final JToolBar zoom = (JToolBar) content.getComponent(1);
		// Three presses of the first toolbar button and one of the second must leave the label at
		// index 2 reading 2; the test expects the zoom to stop at one.
		Fixture.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < 4; i++) {
					((JButton) zoom.getComponent(i < 3 ? 0 : 1)).doClick();
				}
			}
		});
		assertEquals("2", ((JLabel) zoom.getComponent(2)).getText());
		final HeatMapElementPanel cells = panel.getHeatMapElementPanel();
		int w = 2 * cells.getCoordinateMapper().getXPixPerUnit();
		int h = 2 * cells.getCoordinateMapper().getYPixPerUnit();
		for (int i = 0; i < 2; i++) {
			// Pass 0 moves to (1, 1), cell (0, 0); pass 1 moves to (w + 1, h / 2 + 1), two cells
			// across and one down, so column 2 and row 1, matching getColor(..., i, 2 * i).
			final MouseEvent moved = new MouseEvent(cells, MouseEvent.MOUSE_MOVED, 0, 0, i * w + 1, i * h / 2 + 1, 0, false);
			Fixture.edt(new Runnable() {
				public void run() {
					cells.dispatchEvent(moved);
				}
			});
			// The pixel read is the centre of the middle w by h block; for a width of 100 and w of
			// 20, x is 100 / 20 / 2 * 20 + 10 = 50.
			BufferedImage image = paint(content.getComponent(0));
			assertEquals(panel.getColorScheme().getColor(panel.getModel().getDataset(), i, 2 * i),
					new Color(image.getRGB(image.getWidth() / w / 2 * w + w / 2, image.getHeight() / h / 2 * h + h / 2)));
		}
	}

	@Test
	public void legendShowsTheGradientOfTheColourScheme() throws Exception {
		HeatMap heatMap = Fixture.open("legend");
		menu(heatMap, "Legend", true);
		BufferedImage image = paint(dialog(heatMap, "Legend").getContentPane().getComponent(0));
		// Integer division by 10 gives 0 only below 10: the gradient's left end has almost no red
		// and its right end almost no blue.
		assertEquals(0, new Color(image.getRGB(21, 30)).getRed() / 10);
		assertEquals(0, new Color(image.getRGB(image.getWidth() - 22, 30)).getBlue() / 10);
	}

	@Test
	public void viewOptionsResizeHeatMapAndTablesAndLaterImportsKeepThem() throws Exception {
		HeatMap heatMap = Fixture.open("view options");
		HeatMapPanel panel = heatMap.getHeatMapPanel();
		menu(heatMap, "View Options\u2026", false);
		// rows gets 20 and the spinner at index 3 of its parent gets 24; the asserts tie these to
		// row height and column width.
		final JSpinner rows = Fixture.find(JSpinner.class, null);
		Fixture.edt(new Runnable() {
			public void run() {
				rows.setValue(20);
				((JSpinner) rows.getParent().getComponent(3)).setValue(24);
			}
		});
		Fixture.click("OK").get();
		assertEquals(20, panel.getRowTable().getRowHeight());
		assertEquals(24, panel.getColumnTable().getColumnModel().getColumn(2).getWidth());
		// The cell panel is 3 columns of 24 pixels by 3 rows of 20.
		assertEquals(new Dimension(72, 60), panel.getHeatMapElementPanel().getPreferredSize());
		try {
			// The imported window keeps 20 and 24; clearing the HeatMapPanel package's preference
			// node in finally keeps them from reaching other tests.
			HeatMapPanel imported = importFile(heatMap, file("sizes.txt"));
			assertEquals(20, imported.getRowSize());
			assertEquals(24, imported.getColumnSize());
		} finally {
			Preferences.userNodeForPackage(HeatMapPanel.class).clear();
		}
	}

	@Test
	public void helpShowsAboutAndTheKeyboardShortcuts() throws Exception {
		HeatMap heatMap = Fixture.open("help");
		Future<String> about = Fixture.answer(null);
		menu(heatMap, "About", false);
		assertTrue(about.get().startsWith("Heat-map viewer"));
		menu(heatMap, "Keyboard Shortcuts", false);
		// This pane's message is a scroll pane around the shortcuts table; it is read while
		// showing and then dismissed by the last answerer.
		JScrollPane shortcuts = (JScrollPane) Fixture.find(JOptionPane.class, null).getMessage();
		assertEquals("Select All", ((JTable) shortcuts.getViewport().getView()).getValueAt(1, 1));
		Fixture.answer(null).get();
	}

	@Test
	public void embeddedBarLacksTheWindowsExitChartsAndTools() throws Exception {
		final HeatMap heatMap = Fixture.open("embedded");
		final JMenuBar[] embedded = new JMenuBar[1];
		Fixture.edt(new Runnable() {
			public void run() {
				// The runnable can only write through a final reference, so the bar is passed out
				// in a one-element array.
				embedded[0] = HeatMapMenuBar.createEmbbeddedInstance(heatMap.getHeatMapPanel());
			}
		});
		for (String text : new String[] { "Exit", "Charts", "Tools" }) {
			assertNotNull(item(heatMap.getJMenuBar(), text));
			assertNull(item(embedded[0], text));
		}
	}

	/**
	 * Every call writes the same content; only the name differs, and importFile uses it as the new
	 * window's title.
	 */
	private File file(String name) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), "Name\tS1\tS2\ng1\t1\t2\ng2\t3\tx\n\n".getBytes());
		return file;
	}

	/**
	 * The two answerers are started in the order the dialogs appear, chooser then import dialog;
	 * only ok is awaited before polling for the window named after the file.
	 */
	private static HeatMapPanel importFile(HeatMap heatMap, File file) throws Exception {
		Fixture.choose(file);
		Future<String> ok = Fixture.click("OK");
		menu(heatMap, "From File\u2026", false);
		ok.get();
		return ((HeatMap) Fixture.frame(file.getName())).getHeatMapPanel();
	}

	/**
	 * A JFrame is searched through its menu bar; any other container must itself be a MenuElement,
	 * such as a popup.
	 */
	private static void menu(final Container menu, final String text, boolean wait) throws Exception {
		Runnable click = new Runnable() {
			public void run() {
				item(menu instanceof JFrame ? ((JFrame) menu).getJMenuBar() : (MenuElement) menu, text).doClick();
			}
		};
		if (wait) {
			Fixture.edt(click);
		} else {
			SwingUtilities.invokeLater(click);
		}
	}

	/**
	 * Depth-first search returning the first item with exactly this text, or null, which the
	 * embedded-bar test relies on.
	 */
	private static JMenuItem item(MenuElement element, String text) {
		if (element instanceof JMenuItem && text.equals(((JMenuItem) element).getText())) {
			return (JMenuItem) element;
		}
		MenuElement[] children = element.getSubElements();
		for (int i = 0; i < children.length; i++) {
			JMenuItem found = item(children[i], text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Both tables are cleared first so earlier selections do not add up; -1 leaves that table
	 * unselected.
	 */
	private static void select(final HeatMapPanel panel, final int row, final int column) throws Exception {
		Fixture.edt(new Runnable() {
			public void run() {
				panel.getRowTable().clearSelection();
				panel.getColumnTable().clearSelection();
				if (row >= 0) {
					panel.getRowTable().setRowSelectionInterval(row, row);
				}
				if (column >= 0) {
					panel.getColumnTable().setColumnSelectionInterval(column, column);
				}
			}
		});
	}

	private static List<PropertyChangeEvent> listen(HeatMapPanel panel) {
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		panel.addPropertyChangeListener("dataset", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				events.add(e);
			}
		});
		return events;
	}

	private static JDialog dialog(HeatMap heatMap, String title) {
		Window[] windows = heatMap.getOwnedWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof JDialog && windows[i].isShowing() && title.equals(((JDialog) windows[i]).getTitle())) {
				return (JDialog) windows[i];
			}
		}
		return null;
	}

	/**
	 * The image takes the component's current size, so it must already be laid out.
	 */
	private static BufferedImage paint(final Component component) throws Exception {
		final BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Fixture.edt(new Runnable() {
			public void run() {
				Graphics g = image.getGraphics();
				component.paint(g);
				g.dispose();
			}
		});
		return image;
	}

	private static Clipboard clipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}
}
