package org.bradabex.table;

import javax.swing.table.TableModel;

public class TableUtil {

	/** The number of columns whose class is the given class or a subclass of it. */
	public static int getColumnCount(TableModel model, Class<?> c) {
		int count = 0;
		for (int j = 0, n = model.getColumnCount(); j < n; j++) {
			if (c.isAssignableFrom(model.getColumnClass(j))) {
				count++;
			}
		}
		return count;
	}
}
