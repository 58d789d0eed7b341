/*
 * Shows a table model in a sortable table behind two filtering layers and adds incremental search.
 * The model is wrapped in a SortableTableModel and fed to a QuickFilterPane. The pane's output
 * feeds the quick filter text field, and that field's output is the model the table shows. A label
 * reports how many rows remain out of the source's total. The constructor must create filterField,
 * filteredLabel and sortableTable before setTableModel runs, because that method uses all three,
 * and a search bar opened with the menu shortcut key plus F is attached below the table.
 */
package org.bradabex.table;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickFilterPane;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.bradabex.gui.UIUtil;

/**
 * filter the table and then search results.
 */
public class FilterAndSearch extends JPanel {
    private SortableTable sortableTable;
    private QuickFilterPane quickFilterPane = new QuickFilterPane();
    private QuickTableFilterField filterField;
    private JLabel filteredLabel;
    
    private SearchableBar tableSearchableBar;
    private void setTableModel (final TableModel tableModel) {
	// jide filter
	UIUtil.invokeLater(new Runnable() { public void run() {
	    // At first no filter is applied, so both numbers are the source's row count. For example,
	    // 120 rows gives "120 out of 120 rows".
	    filteredLabel.setText(tableModel.getRowCount() + " out of " + tableModel.getRowCount() + " rows");
	}});
	// The order of the chain matters. The pane filters the sortable wrapper, the text field
	// filters the pane's output, and the table shows the text field's output.
	quickFilterPane.setTableModel(new SortableTableModel(tableModel));
	filterField.setTableModel(quickFilterPane.getDisplayTableModel());
        
	sortableTable.setModel(filterField.getDisplayTableModel());
        
	filterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
	    public void tableChanged(TableModelEvent e) {
		// Only events raised by a filterable model update the label. The first number is the
		// filtered row count and the second is the unfiltered source's count.
		if (e.getSource() instanceof FilterableTableModel) {
		    int count = ((TableModel)e.getSource()).getRowCount();
		    filteredLabel.setText(count + " out of " + tableModel.getRowCount() + " rows");
		}
	    }
	});
    }
    
    public FilterAndSearch(TableModel tableModel, String filterTitle) {

	JPanel quickSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	filterField = new QuickTableFilterField();
	quickSearchPanel.add(filterField);
	quickSearchPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1), 
						   filterTitle, TitledBorder.LEADING, TitledBorder.ABOVE_TOP));
	// Placeholder text until the posted update in setTableModel sets the counts.
	filteredLabel = new JLabel("   ");
	filteredLabel.setHorizontalAlignment(JLabel.CENTER);
	filteredLabel.setForeground(Color.GREEN);
	
	filteredLabel.setBorder(BorderFactory.createEmptyBorder(2,0,2,0));
	
	sortableTable = new SortableTable();
	sortableTable.setGridColor(Color.LIGHT_GRAY);
	sortableTable.setColumnSelectionAllowed(true);
	sortableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	sortableTable.setShowSortOrderNumber(false);
	sortableTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	
	// The filter field is told which table it drives before the model chain is built and handed to
	// that table.
	filterField.setTable(sortableTable);
	setTableModel(tableModel);
	
	quickSearchPanel.add(filteredLabel);
	
	Searchable searchable = SearchableUtils.installSearchable(sortableTable);
        searchable.setRepeats(true);

        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(quickSearchPanel, BorderLayout.CENTER);
        
	setLayout(new BorderLayout());

        add(createSearchableTable(), BorderLayout.CENTER);
        add(headerPanel, BorderLayout.NORTH);
        
    }
    
    /**
     * Wraps the table in a scroll pane and installs a SearchableBar on the menu shortcut key plus
     * F. The installer adds the bar below the table when it opens and removes it when it closes.
     */
    private JPanel createSearchableTable() {
        Searchable searchable = SearchableUtils.installSearchable(sortableTable);
        searchable.setRepeats(true);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(UIUtil.createScrollPane(sortableTable), BorderLayout.CENTER);
        
        tableSearchableBar = SearchableBar.install(searchable,
                KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                new SearchableBar.Installer() {
                    public void openSearchBar(SearchableBar searchableBar) {
                        panel.add(searchableBar, BorderLayout.AFTER_LAST_LINE);
                        // Revalidating makes the panel lay itself out again with the bar added or
                        // removed.
                        panel.invalidate();
                        panel.revalidate();
                    }

                    public void closeSearchBar(SearchableBar searchableBar) {
                        panel.remove(searchableBar);
                        panel.invalidate();
                        panel.revalidate();
                    }
                });
        return panel;
    }
}
