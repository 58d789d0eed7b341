/*
 * Fills a menu with one item for each table column whose class accepts Double. Choosing an item
 * hands that column's data to one shared histogram plot. The items are rebuilt at construction and
 * again on every change event the table model fires.
 */
package org.bradabex.plot;

import java.awt.event.ActionEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.bradabex.heatmap.Application;
import org.bradabex.menu.MenuAction;
import org.bradabex.menu.MenuItemAction;

public class HistogramMenu extends MenuAction {
    private TableModel tableModel;
    /**
     * One plot window is shared by all items; each choice replaces what it shows.
     */
    private TableHistogramPlot tableHistogramPlot=new TableHistogramPlot(Application.getCurrentFrame());

    public HistogramMenu(final TableModel tableModel) {
        super("Histogram");
        this.tableModel=tableModel;
        tableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                update();
            }
        });
        // Builds the first list, since the listener only reacts to later changes.
        update();
    }

    private void update() {
        // Clears the old items so a rebuild does not list columns twice.
        removeAll();
        int cols = tableModel.getColumnCount();
        for (int j=0; j<cols; j++) {
            // Matches Double and any supertype of it, so columns declared as Number or Object also
            // get an item.
            if (tableModel.getColumnClass(j).isAssignableFrom(Double.class)) {
                // Each item gets its own data object, bound to the table model and column j.
                final TableHistogramPlotData data=new TableHistogramPlotData();
                data.setTableModel(tableModel);
                data.setColumnIndex(j);
                add(new ColumnHistogramMenuItem(tableModel.getColumnName(j), data));
            }
        }
    }

    private class ColumnHistogramMenuItem extends MenuItemAction {
        private TableHistogramPlotData menuItemData;
        public ColumnHistogramMenuItem(final String text, final TableHistogramPlotData data) {
            super(text);
            menuItemData=data;
        }
        @Override
        public void actionPerformed(final ActionEvent e) {
            tableHistogramPlot.setData(menuItemData);
        }
    }
}
