/*
 * Builds an interactive heat map over a dataset and keeps its three parts aligned: the element
 * panel draws the cells, the row table has one row per displayed row and the column table has one
 * column per displayed column, all sized from the shared rowSize and columnSize. Both table models
 * read HeatMapModel's displayed dataset on each call, so after masking the tables and element
 * panel only need refreshing, which datasetChanged does. Values added by setRowDescriptions and
 * setRowAnnotations are stored under the row names of the full dataset. The constructor must build
 * the scroll pane before setRowSize and setColumnSize run, since both set its scroll bars.
 */
package org.bradabex.heatmap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.bradabex.annotation.AnnotatorColorModel;
import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.annotation.RowAnnotatorTableCellRenderer;
import org.bradabex.annotation.RowAnnotatorTableCellRenderer.FeatureAnnotation;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetRowView;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.table.FieldToKeyToValueTableModel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A heat map: a scroll pane whose view is the HeatMapElementPanel, whose row header is the row
 * table (one row per displayed row: name, description, profile, annotations, statistics) and
 * whose column header is the column table (one table column per displayed column, the names drawn
 * vertically above colour strips of the column annotations). Rows selected in the row table and
 * columns selected in the column table are the selection.
 */
public class HeatMapPanel extends JPanel {
	private static final String NAME = "Name";
	private static final String DESCRIPTION = "Description";
	private static final String PROFILE = "Profile";
	private static final int PROFILE_WIDTH = 60;
	private static final int STRIP_HEIGHT = 8;
	private static final int MAX_NAME_HEIGHT = 150;

	private HeatMapModel model;
	private HeatMapElementPanel elementPanel;
	private HeatMapEditorKit editorKit;
	private ColorScheme colorScheme;
	private JScrollPane scrollPane;
	private JXTable rowTable;
	private FieldToKeyToValueTableModel<String> rowTableModel;
	private JTable columnTable;
	private AbstractTableModel columnTableModel;
	private int rowSize;
	private int columnSize;
	private boolean rowDescriptionsVisible = true;
	private boolean profileVisible = true;
	private boolean popupMenuVisible = true;
	private JPopupMenu featurePopupMenu;
	private JPopupMenu columnPopupMenu;
	private AnnotatorModel rowAnnotatorModel;
	private AnnotatorColorModel rowAnnotatorColorModel;
	private AnnotatorModel columnAnnotatorModel;
	private AnnotatorColorModel columnAnnotatorColorModel;

	private ChangeListener colorSchemeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			elementPanel.repaint();
		}
	};

	public HeatMapPanel(Dataset dataset) {
		super(new BorderLayout());
		model = new HeatMapModel(dataset);
		Preferences preferences = Preferences.userNodeForPackage(HeatMapPanel.class);
		// Sizes are pixels per row and per column; they start from the values savePreferences
		// stored, or 14 when none exist.
		rowSize = preferences.getInt("rowSize", 14);
		columnSize = preferences.getInt("columnSize", 14);

		// The default gradient runs from the smallest to the largest non-NaN value, centred on
		// their midpoint: values from -2 to 6 give a centre of 2. With no non-NaN values, min
		// stays positive infinity, max stays negative infinity and the centre is NaN.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
			for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
				double value = dataset.getValue(i, j);
				if (!Double.isNaN(value)) {
					min = Math.min(min, value);
					max = Math.max(max, value);
				}
			}
		}
		GradientColorScheme defaultScheme = new GradientColorScheme(min, max, (min + max) / 2, Color.RED,
				Color.WHITE, Color.BLUE);
		defaultScheme.setRelative(true);
		colorScheme = defaultScheme;
		// Any change in the scheme repaints the cells; setColorScheme moves this listener to the
		// new scheme.
		colorScheme.addChangeListener(colorSchemeListener);
		// The mapper gets columnSize first and rowSize second, as it also does in setRowSize and
		// setColumnSize.
		elementPanel = new HeatMapElementPanel(dataset, colorScheme, new DefaultCoordinateMapper(columnSize, rowSize));

		// Table rows are identified by their row name in the displayed dataset, so values stored
		// once under the full dataset's names stay with their rows when masking removes rows above
		// them.
		rowTableModel = new FieldToKeyToValueTableModel<String>() {
			public String getKey(int rowIndex) {
				return model.getDisplayedDataset(false).getRowName(rowIndex);
			}

			public int getRowCount() {
				return model.getDisplayedDataset(false).getRowCount();
			}
		};
		rowTableModel.addField(NAME, String.class);
		// Names are stored for every row of the full dataset, so unmasking a row needs no new
		// entry.
		for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
			rowTableModel.setValue(NAME, dataset.getRowName(i), dataset.getRowName(i));
		}
		fillProfiles();
		// Each structure change of the model recreates the table columns, which loses their
		// visibility and widths, so layoutRowTable is applied again afterwards.
		rowTable = new JXTable(rowTableModel) {
			@Override
			public void createDefaultColumnsFromModel() {
				super.createDefaultColumnsFromModel();
				// null while the JXTable constructor runs
				if (rowTable != null) {
					layoutRowTable();
				}
			}

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// Only the width matters for the row header; a zero height keeps the table from
				// asking the scroll pane for vertical space.
				return new Dimension(getPreferredSize().width, 0);
			}
		};
		// Sorting stays off because table row i must remain displayed row i: the element panel
		// draws that row at the same height, and getSelectedDataset and maskRows pass the index
		// on.
		rowTable.setSortable(false);
		// Columns keep their packed widths instead of being stretched to the header's width.
		rowTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rowTable.setDefaultRenderer(DatasetRowView.class, new ProfileTableCellRenderer());
		rowTable.setDefaultRenderer(FeatureAnnotation.class, new RowAnnotatorTableCellRenderer());

		columnTableModel = new AbstractTableModel() {
			public int getRowCount() {
				return 1;
			}

			public int getColumnCount() {
				return model.getDisplayedDataset(false).getColumnCount();
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return model.getDisplayedDataset(false).getColumnName(columnIndex);
			}
		};
		columnTable = new JTable(columnTableModel) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// The header is exactly one row tall; layoutColumnTable sets that row's height to
				// the name area plus the annotation strips.
				return new Dimension(getPreferredSize().width, getRowHeight());
			}
		};
		// With no auto-resize, no grid and no intercell spacing, each table column is exactly
		// columnSize pixels wide, so column j sits above cell column j of the element panel.
		columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		columnTable.setRowSelectionAllowed(false);
		columnTable.setColumnSelectionAllowed(true);
		columnTable.setShowGrid(false);
		columnTable.setIntercellSpacing(new Dimension(0, 0));
		columnTable.setDefaultRenderer(Object.class, new ColumnNameRenderer());

		scrollPane = new JScrollPane(elementPanel);
		scrollPane.setRowHeaderView(rowTable);
		scrollPane.setColumnHeaderView(columnTable);
		// The row table's header goes in the upper left corner, placed at the bottom so that its
		// titles line up with the lower edge of the column header.
		JPanel corner = new JPanel(new BorderLayout());
		corner.add(rowTable.getTableHeader(), BorderLayout.SOUTH);
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);
		add(scrollPane);

		// Both setters run after the scroll pane exists because they set its scroll increments;
		// they also lay out the two tables for the first time.
		setRowSize(rowSize);
		setColumnSize(columnSize);
		editorKit = new HeatMapEditorKit(this);
	}

	/** One DatasetRowView per displayed row, keyed by row name. */
	private void fillProfiles() {
		Dataset displayed = model.getDisplayedDataset(false);
		// Views are rebuilt on every dataset change because each holds an index into the displayed
		// dataset, and masking shifts these indices: after displayed row 0 is masked, the old row
		// 1 becomes row 0.
		rowTableModel.addField(PROFILE, DatasetRowView.class);
		for (int i = 0, rows = displayed.getRowCount(); i < rows; i++) {
			DatasetRowView view = new DatasetRowView(displayed);
			view.setIndex(i);
			rowTableModel.setValue(PROFILE, displayed.getRowName(i), view);
		}
	}

	private void layoutRowTable() {
		// The Description column exists only after setRowDescriptions has added it.
		TableColumnExt description = rowTable.getColumnExt(DESCRIPTION);
		if (description != null) {
			description.setVisible(rowDescriptionsVisible);
		}
		TableColumnExt profile = rowTable.getColumnExt(PROFILE);
		profile.setVisible(profileVisible);
		// packAll fits each column to its content, so the profile's minimum width has to be set
		// after it, not before.
		rowTable.packAll();
		if (profileVisible) {
			// For example, a packed width of 40 becomes 60, and a width of 80 stays 80.
			profile.setPreferredWidth(Math.max(PROFILE_WIDTH, profile.getPreferredWidth()));
		}
		rowTable.revalidate();
	}

	private void layoutColumnTable() {
		Dataset displayed = model.getDisplayedDataset(false);
		FontMetrics fm = columnTable.getFontMetrics(columnTable.getFont());
		int nameHeight = 0;
		// Names are drawn rotated, so the widest name in pixels sets the height of the name area:
		// a longest name of 80 pixels gives 86, while one of 200 pixels is capped at 150 and its
		// top is cut off.
		for (int j = 0, columns = displayed.getColumnCount(); j < columns; j++) {
			nameHeight = Math.max(nameHeight, fm.stringWidth(displayed.getColumnName(j)));
		}
		nameHeight = Math.min(nameHeight + 6, MAX_NAME_HEIGHT);
		for (int j = 0, columns = columnTable.getColumnCount(); j < columns; j++) {
			TableColumn column = columnTable.getColumnModel().getColumn(j);
			// A minimum width of 0 lets columns be narrower than TableColumn's default minimum of
			// 15, as the default size of 14 needs.
			column.setMinWidth(0);
			column.setPreferredWidth(columnSize);
			column.setWidth(columnSize);
		}
		// Each column annotation adds 8 pixels of strips, so 3 annotations with an 86 pixel name
		// area give a 110 pixel row.
		columnTable.setRowHeight(nameHeight + getStripsHeight());
		columnTable.revalidate();
		columnTable.repaint();
	}

	private int getStripsHeight() {
		return columnAnnotatorModel == null ? 0 : columnAnnotatorModel.getSize() * STRIP_HEIGHT;
	}

	public HeatMapModel getModel() {
		return model;
	}

	public HeatMapElementPanel getHeatMapElementPanel() {
		return elementPanel;
	}

	public HeatMapEditorKit getHeatMapEditorKit() {
		return editorKit;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public JXTable getRowTable() {
		return rowTable;
	}

	public JTable getColumnTable() {
		return columnTable;
	}

	/** Rows keyed by row name of the displayed dataset; call fireTableStructureChanged after adding fields. */
	public FieldToKeyToValueTableModel<String> getRowTableModel() {
		return rowTableModel;
	}

	/** No dendrograms are built. */
	public JComponent getRowDendrogram() {
		return null;
	}

	/** No dendrograms are built. */
	public JComponent getColumnDendrogram() {
		return null;
	}

	/** The displayed dataset cut to the selected rows and columns (all where none are selected). */
	public Dataset getSelectedDataset() {
		int[] rows = rowTable.getSelectedRows();
		int[] columns = columnTable.getSelectedColumns();
		// Selected indices are displayed-dataset indices because neither table sorts; an empty
		// selection on one side passes null, which keeps all of that side.
		return DatasetUtil.sliceView(model.getDisplayedDataset(false), rows.length == 0 ? null : rows,
				columns.length == 0 ? null : columns);
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	public void setColorScheme(ColorScheme colorScheme) {
		ColorScheme old = this.colorScheme;
		// The old scheme loses the listener, so its later changes no longer repaint this panel.
		old.removeChangeListener(colorSchemeListener);
		this.colorScheme = colorScheme;
		colorScheme.addChangeListener(colorSchemeListener);
		elementPanel.setColorScheme(colorScheme);
		firePropertyChange("colorScheme", old, colorScheme);
	}

	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
		// The font size is rowSize minus 2, kept between 5 and 12: 14 gives 12, 10 gives 8 and 6
		// gives 5.
		rowTable.setFont(rowTable.getFont().deriveFont((float) Math.max(5, Math.min(12, rowSize - 2))));
		// Table rows are rowSize pixels high, the same as element panel rows, so names stay level
		// with their cells.
		rowTable.setRowHeight(rowSize);
		// The mapper is replaced whole, and setCoordinateMapper revalidates and repaints the
		// element panel.
		elementPanel.setCoordinateMapper(new DefaultCoordinateMapper(columnSize, rowSize));
		// One scroll step moves by one row.
		scrollPane.getVerticalScrollBar().setUnitIncrement(rowSize);
		layoutRowTable();
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
		columnTable.setFont(columnTable.getFont().deriveFont((float) Math.max(5, Math.min(12, columnSize - 2))));
		// This is setRowSize for the other axis; layoutColumnTable then gives every table column
		// the new width.
		elementPanel.setCoordinateMapper(new DefaultCoordinateMapper(columnSize, rowSize));
		scrollPane.getHorizontalScrollBar().setUnitIncrement(columnSize);
		layoutColumnTable();
	}

	/** Stores the row and column size; new panels start from them. */
	public void savePreferences() {
		Preferences preferences = Preferences.userNodeForPackage(HeatMapPanel.class);
		// These are the same keys the constructor reads.
		preferences.putInt("rowSize", rowSize);
		preferences.putInt("columnSize", columnSize);
	}

	public void setShowFeatureTableHeader(boolean b) {
		rowTable.getTableHeader().setVisible(b);
	}

	public void setRowDescriptionsVisible(boolean b) {
		rowDescriptionsVisible = b;
		layoutRowTable();
	}

	public void setProfileInTableVisible(boolean b) {
		profileVisible = b;
		layoutRowTable();
	}

	/** Descriptions by row of the full dataset; adds the Description field. */
	public void setRowDescriptions(String[] descriptions) {
		Dataset dataset = model.getDataset();
		// descriptions is indexed by row of the full dataset, masked or not, and needs an entry
		// for each row.
		rowTableModel.addField(DESCRIPTION, String.class);
		for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
			rowTableModel.setValue(DESCRIPTION, dataset.getRowName(i), descriptions[i]);
		}
		// The structure change shows the new column and, through the row table's override, applies
		// layoutRowTable again.
		rowTableModel.fireTableStructureChanged();
	}

	/** Adds one FeatureAnnotation field per annotation to the row table. */
	public void setRowAnnotations(AnnotatorModel annotatorModel, AnnotatorColorModel colorModel) {
		AnnotatorModel old = rowAnnotatorModel;
		rowAnnotatorModel = annotatorModel;
		rowAnnotatorColorModel = colorModel;
		Dataset dataset = model.getDataset();
		// Each annotation becomes a field named after it; rows whose category is null get no value
		// in that field.
		for (int k = 0, n = annotatorModel.getSize(); k < n; k++) {
			AnnotatorModel.Annotation annotation = annotatorModel.getAnnotation(k);
			rowTableModel.addField(annotation.getName(), FeatureAnnotation.class);
			for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
				String category = annotation.getCategory(dataset.getRowName(i));
				if (category != null) {
					rowTableModel.setValue(annotation.getName(), dataset.getRowName(i), new FeatureAnnotation(
							category, colorModel));
				}
			}
		}
		rowTableModel.fireTableStructureChanged();
		firePropertyChange("rowAnnotations", old, annotatorModel);
	}

	public AnnotatorModel getRowAnnotatorModel() {
		return rowAnnotatorModel;
	}

	public AnnotatorColorModel getRowAnnotatorColorModel() {
		return rowAnnotatorColorModel;
	}

	/** Shown as colour strips under the column names and handed to the plots. */
	public void setColumnAnnotations(AnnotatorModel annotatorModel, AnnotatorColorModel colorModel) {
		AnnotatorModel old = columnAnnotatorModel;
		columnAnnotatorModel = annotatorModel;
		columnAnnotatorColorModel = colorModel;
		// The column header's row height depends on the number of annotations; the renderer reads
		// the annotator model when it paints.
		layoutColumnTable();
		firePropertyChange("columnAnnotations", old, annotatorModel);
	}

	public AnnotatorModel getColumnAnnotatorModel() {
		return columnAnnotatorModel;
	}

	public AnnotatorColorModel getColumnAnnotatorColorModel() {
		return columnAnnotatorColorModel;
	}

	public void maskRows() {
		// The selected rows are displayed-dataset indices, which HeatMapModel translates to
		// full-dataset indices. With nothing selected, nothing is masked and no event fires.
		int[] rows = rowTable.getSelectedRows();
		if (rows.length > 0) {
			// The old displayed dataset is kept so that datasetChanged can compare counts and
			// report it.
			Dataset old = model.getDisplayedDataset(false);
			model.maskRows(rows);
			datasetChanged(old);
		}
	}

	public void unmaskRows() {
		// This runs datasetChanged even when no row was masked.
		Dataset old = model.getDisplayedDataset(false);
		model.unmaskRows();
		datasetChanged(old);
	}

	public void maskColumns() {
		int[] columns = columnTable.getSelectedColumns();
		if (columns.length > 0) {
			Dataset old = model.getDisplayedDataset(false);
			model.maskColumns(columns);
			datasetChanged(old);
		}
	}

	public void unmaskColumns() {
		Dataset old = model.getDisplayedDataset(false);
		model.unmaskColumns();
		datasetChanged(old);
	}

	private void datasetChanged(Dataset old) {
		Dataset displayed = model.getDisplayedDataset(false);
		// Profiles are rebuilt first so the refreshed row table shows views of the new displayed
		// dataset.
		fillProfiles();
		elementPanel.setDataset(displayed);
		// Keeps the selection of the side whose count did not change.
		if (displayed.getRowCount() != old.getRowCount()) {
			rowTableModel.fireTableDataChanged();
		} else {
			rowTable.repaint();
		}
		if (displayed.getColumnCount() != old.getColumnCount()) {
			// A new column count means new table columns, so layoutColumnTable then sets their
			// widths and the row height again.
			columnTableModel.fireTableStructureChanged();
			layoutColumnTable();
		}
		// Listeners get the old and the new displayed dataset under the name "dataset".
		firePropertyChange("dataset", old, displayed);
	}

	public void setFeaturePopupMenu(JPopupMenu popupMenu) {
		featurePopupMenu = popupMenu;
		installPopupMenus();
	}

	public void setColumnPopupMenu(JPopupMenu popupMenu) {
		columnPopupMenu = popupMenu;
		installPopupMenus();
	}

	/** false removes the row and column table popup menus, true puts them back. */
	public void setPopupMenuVisible(boolean b) {
		popupMenuVisible = b;
		installPopupMenus();
	}

	private void installPopupMenus() {
		// The menus stay stored while hidden, so setPopupMenuVisible(true) puts them back.
		rowTable.setComponentPopupMenu(popupMenuVisible ? featurePopupMenu : null);
		columnTable.setComponentPopupMenu(popupMenuVisible ? columnPopupMenu : null);
	}

	public void showAboutDialog() {
		JOptionPane.showMessageDialog(this, "Heat-map viewer\n\nShows numeric matrices (rows = features, "
				+ "columns = samples) as heat maps,\nwith charts and statistics of the selected rows and columns.",
				Application.getResourceBundleManager().getString("About.Menu.Item"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** Lists the accelerators of the window's menus. */
	public void showKeyboardShortcuts() {
		// Insertion order keeps the menus' order; an accelerator used twice keeps its first place
		// but takes the later item's text.
		Map<KeyStroke, String> shortcuts = new LinkedHashMap<KeyStroke, String>();
		Window window = SwingUtilities.getWindowAncestor(this);
		// Without a JFrame that has a menu bar, the dialog shows an empty table.
		if (window instanceof JFrame && ((JFrame) window).getJMenuBar() != null) {
			addShortcuts(((JFrame) window).getJMenuBar(), shortcuts);
		}
		Object[][] rows = new Object[shortcuts.size()][];
		int i = 0;
		for (Map.Entry<KeyStroke, String> entry : shortcuts.entrySet()) {
			KeyStroke key = entry.getKey();
			// For example, a modifier text of "Ctrl" and a key text of "C" give "Ctrl+C"; a key
			// without modifiers shows its key text alone.
			String modifiers = InputEvent.getModifiersExText(key.getModifiers());
			rows[i++] = new Object[] { (modifiers.length() > 0 ? modifiers + "+" : "") + KeyEvent.getKeyText(key.getKeyCode()),
					entry.getValue() };
		}
		JTable table = new JTable(rows, new Object[] { "Keys", "Action" });
		table.setEnabled(false);
		// The viewport is 420 pixels wide and tall enough to show every row.
		table.setPreferredScrollableViewportSize(new Dimension(420, table.getRowHeight() * rows.length));
		JOptionPane.showMessageDialog(this, new JScrollPane(table), "Keyboard Shortcuts", JOptionPane.PLAIN_MESSAGE);
	}

	private static void addShortcuts(MenuElement element, Map<KeyStroke, String> shortcuts) {
		// Walks the menu tree depth-first, recording every item that has an accelerator.
		if (element instanceof JMenuItem && ((JMenuItem) element).getAccelerator() != null) {
			shortcuts.put(((JMenuItem) element).getAccelerator(), ((JMenuItem) element).getText());
		}
		MenuElement[] children = element.getSubElements();
		for (int i = 0, n = children.length; i < n; i++) {
			addShortcuts(children[i], shortcuts);
		}
	}

	/**
	 * Draws a column name bottom to top, with the column annotations' colour strips under it.
	 */
	private class ColumnNameRenderer extends JComponent implements TableCellRenderer {
		/**
		 * One renderer component serves all cells: getTableCellRendererComponent stores the cell's
		 * name and selection state, and paintComponent reads them.
		 */
		private String name;
		private boolean selected;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			name = (String) value;
			selected = isSelected;
			setFont(table.getFont());
			setToolTipText(name);
			return this;
		}

		@Override
		protected void paintComponent(Graphics g) {
			// The strips take the bottom getStripsHeight pixels; only the area above them gets the
			// background.
			int stripsTop = getHeight() - getStripsHeight();
			g.setColor(selected ? columnTable.getSelectionBackground() : columnTable.getBackground());
			g.fillRect(0, 0, getWidth(), stripsTop);
			if (columnAnnotatorModel != null) {
				for (int k = 0, n = columnAnnotatorModel.getSize(); k < n; k++) {
					String category = columnAnnotatorModel.getAnnotation(k).getCategory(name);
					// A strip is left unpainted when the column has no category or the colour
					// model gives no colour.
					Color color = category == null ? null : columnAnnotatorColorModel.getColor(category);
					if (color != null) {
						g.setColor(color);
						// Strip k starts k times 8 pixels below stripsTop.
						g.fillRect(0, stripsTop + k * STRIP_HEIGHT, getWidth(), STRIP_HEIGHT);
					}
				}
			}
			// The rotation is applied to a copy of the graphics, so the caller's transform stays
			// unchanged.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(selected ? columnTable.getSelectionForeground() : columnTable.getForeground());
			g2.setFont(getFont());
			FontMetrics fm = g2.getFontMetrics();
			// After a quarter turn counter-clockwise the text runs upward and rotated x is negated
			// height, so an x of 3 - stripsTop starts the text 3 pixels above the strips.
			g2.rotate(-Math.PI / 2);
			// The rotated y becomes the horizontal position: a width of 14, ascent of 10 and
			// descent of 3 give 10, which centres the glyphs across the column.
			g2.drawString(name, 3 - stripsTop, (getWidth() + fm.getAscent() - fm.getDescent()) / 2);
			g2.dispose();
		}
	}
}
