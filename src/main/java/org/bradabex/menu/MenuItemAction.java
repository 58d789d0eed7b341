package org.bradabex.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * A menu action whose default {@link #actionPerformed(ActionEvent)} passes the event on to the
 * listeners added with {@link #addActionListener(ActionListener)}. Subclasses may override it
 * instead.
 */
public class MenuItemAction extends AbstractAction {
	private List<ActionListener> listeners = new ArrayList<ActionListener>();

	public MenuItemAction(String name) {
		super(name);
	}

	public JMenuItem createMenuItem() {
		return new JMenuItem(this);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0, n = listeners.size(); i < n; i++) {
			listeners.get(i).actionPerformed(e);
		}
	}
}
