/*
 * Swing action that clears the selection of the table given at construction. That table must not
 * be null when the action fires.
 */
package org.bradabex.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * clear selection from the table
 * 
 */
public class TableClearSelection extends AbstractAction {
    private JTable table;
    
    public TableClearSelection(JTable table, String text) {
        super(text);
        this.table = table;
    }
    
    public void actionPerformed(ActionEvent e) {
        table.clearSelection();
    }
}
