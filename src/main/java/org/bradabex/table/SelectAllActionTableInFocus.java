/*
 * A menu action that selects everything in whichever of several tables last gained focus. Each
 * table gets this action bound under the action's name and, outside headless mode, under the menu
 * shortcut key plus A. A shared focus listener records the table that gained focus, and
 * actionPerformed calls selectAll on it.
 */
package org.bradabex.table;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.bradabex.menu.MenuItemAction;

/**
 * select all action
 * 
 */
public class SelectAllActionTableInFocus extends MenuItemAction {
    private JTable focusedTable;

    public SelectAllActionTableInFocus(JTable ... tables) {
        this("Select All", tables);
    }
    
    public SelectAllActionTableInFocus(String text, JTable ... tables) {
        super(text);
        
        KeyStroke ks = null;
        // Headless environments get no key binding and no accelerator, because Toolkit shortcut
        // lookups need a display.
        if (!GraphicsEnvironment.isHeadless())
            ks = KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        final String selectAllCommand = (String) getValue(Action.NAME);
        FocusListener focusListener = new FocusListener() {
            public void focusGained(FocusEvent e) {
                // Losing focus is ignored, so the last focused table stays the target even after
                // focus moves to another component.
                focusedTable = (JTable) e.getComponent();
            }
            public void focusLost(FocusEvent e) {
                // do nothing
            }
        };
        for(JTable table : tables) {
            table.getActionMap().put(selectAllCommand, this);
            if (ks != null)
                table.getInputMap(JComponent.WHEN_FOCUSED).put(ks, selectAllCommand);
            table.addFocusListener(focusListener);
        }
        if (ks != null)
            putValue(Action.ACCELERATOR_KEY, ks);
        // prime the pump; assumes first arg is focused
        focusedTable = tables.length > 0 ? tables[0] : null;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (focusedTable != null)
            focusedTable.selectAll();
    }

}
