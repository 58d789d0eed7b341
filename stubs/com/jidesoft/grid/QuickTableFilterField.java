/*
 * A small stand-in for the commercial JIDE Grids class of the same name, written for this
 * project: only the members org.bradabex.table.FilterAndSearch calls.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

/**
 * A text field that filters a model as the user types: its display model keeps the rows holding
 * the text in some cell.
 */
public class QuickTableFilterField extends JTextField {
	private FilterableTableModel displayTableModel;

	public QuickTableFilterField() {
		super(20);
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	private void filter() {
		if (displayTableModel != null) {
			displayTableModel.setFilterText(getText());
		}
	}

	/**
	 * The table showing the display model. It follows the display model's change events by
	 * itself, so this stand-in keeps no reference to it.
	 */
	public void setTable(JTable table) {
	}

	public void setTableModel(TableModel tableModel) {
		displayTableModel = new FilterableTableModel(tableModel);
		filter();
	}

	public FilterableTableModel getDisplayTableModel() {
		return displayTableModel;
	}
}
