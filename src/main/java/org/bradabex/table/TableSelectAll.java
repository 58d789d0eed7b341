/*
 * Swing action that calls selectAll on the table it was built with.
 */
package org.bradabex.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * select all from the table
 * 
 */
public class TableSelectAll extends AbstractAction {
    private JTable table;
    
    public TableSelectAll(JTable table, String text) {
        super(text);
        this.table = table;
    }
    
    public void actionPerformed(ActionEvent e) {
        table.selectAll();
    }
}
