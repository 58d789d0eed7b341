/*
 * Mirrors the parent heat map's state into a linked element panel by listening to the parent's
 * scroll bars, color scheme and dataset. Each scroll bar adjustment turns the scroll position into
 * an inclusive row or column index range, stores it in the four range fields that the getters
 * expose, and repaints the linked panel so it can draw that range. Color scheme edits reach the
 * linked panel through a change listener on the current scheme instance. A property listener moves
 * that change listener whenever the parent swaps in a new scheme instance.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bradabex.heatmap.ColorScheme;
import org.bradabex.heatmap.HeatMapElementPanel;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.matrix.Dataset;

/**
 * Class keeping track of the visible heat map range. This is used when updating
 * a secondary, linked heat map.
 * 
 */
public class LinkedHeatMapView
{
	/**
	 * Range fields stay 0 until the matching scroll bar fires its first adjustment event; after
	 * that they hold inclusive indices.
	 */
	private int firstRow;

	private int lastRow;

	private int firstColumn;

	private int lastColumn;

	private HeatMapPanel parentHeatMapPanel;

	/**
	 * Constructor
	 * 
	 * @param parentHeatMapPanel
	 *            The parent heat map
	 * @param linkedHeatMap
	 *            The linked heat map which will be repainted when the parent
	 *            heat map is updated
	 */
	public LinkedHeatMapView(final HeatMapPanel parentHeatMapPanel,
			final HeatMapElementPanel linkedHeatMap)
	{
		// The viewport's extent size is the visible height or width, added to the scroll value to
		// find the bottom or right edge.
		final JViewport vp = parentHeatMapPanel.getScrollPane().getViewport();
		parentHeatMapPanel.getScrollPane().getVerticalScrollBar()
				.addAdjustmentListener(new AdjustmentListener()
				{
					@Override
					public void adjustmentValueChanged(final AdjustmentEvent e)
					{
						final int value = e.getValue();
						// The range starts one row above the top visible row, and is clamped at 0.
						// For example, value 0 gives rowAtPoint 0, then -1, then 0.
						firstRow = parentHeatMapPanel.getRowTable()
								.rowAtPoint(new Point(0, value)) - 1;
						if (firstRow < 0)
						{
							firstRow = 0;
						}
						// rowAtPoint returns -1 when the bottom edge lies below the last row, so
						// the range then runs to the final row index.
						lastRow = parentHeatMapPanel.getRowTable()
								.rowAtPoint(
										new Point(0, value
												+ vp.getExtentSize().height));
						if (lastRow < 0)
						{
							lastRow = parentHeatMapPanel.getRowTable()
									.getRowCount() - 1;
						}
						// With no linked panel, only the range fields are updated.
						if (linkedHeatMap != null)
						{
							linkedHeatMap.repaint();
						}
					}
				});
		parentHeatMapPanel.getScrollPane().getHorizontalScrollBar()
				.addAdjustmentListener(new AdjustmentListener()
				{
					@Override
					public void adjustmentValueChanged(final AdjustmentEvent e)
					{
						final int value = e.getValue();
						// Columns use the same rule as rows: one column before the left visible
						// column, clamped at 0.
						firstColumn = parentHeatMapPanel
								.getColumnTable()
								.columnAtPoint(
										new Point(value,
												0)) - 1;
						if (firstColumn < 0)
						{
							firstColumn = 0;
						}
						// A right edge past the last column gives -1, which is replaced by the
						// last column index.
						lastColumn = parentHeatMapPanel
								.getColumnTable()
								.columnAtPoint(
										new Point(value + vp.getExtentSize().width,
												0));
						if (lastColumn < 0)
						{
							lastColumn = parentHeatMapPanel.getColumnTable()
									.getColumnCount() - 1;
						}
						if (linkedHeatMap != null)
						{
							linkedHeatMap.repaint();
						}
					}
				});
		// The event source is cast to ColorScheme, so the scheme must fire with itself as the
		// source.
		final ChangeListener colorSchemeChangeListener = new ChangeListener()
		{
			@Override
			public void stateChanged(final ChangeEvent evt)
			{
				if (linkedHeatMap != null)
				{
					linkedHeatMap.setColorScheme((ColorScheme) evt.getSource());
					linkedHeatMap.repaint();
				}
			}
		};
		// Moving the listener from the old instance to the new one keeps later edits to the
		// replacement scheme reaching the linked panel.
		final PropertyChangeListener newColorSchemeInstanceListener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				((ColorScheme) evt.getOldValue())
						.removeChangeListener(colorSchemeChangeListener);
				((ColorScheme) evt.getNewValue())
						.addChangeListener(colorSchemeChangeListener);
				if (linkedHeatMap != null)
				{
					linkedHeatMap.setColorScheme((ColorScheme) evt.getNewValue());
					linkedHeatMap.repaint();
				}
			}
		};
		// Attaches to the scheme instance present at construction; later instances are handled by
		// the "colorScheme" property listener.
		parentHeatMapPanel.getColorScheme().addChangeListener(colorSchemeChangeListener);
		parentHeatMapPanel.addPropertyChangeListener("colorScheme",
				newColorSchemeInstanceListener);
		final PropertyChangeListener datasetListener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				if (linkedHeatMap != null)
				{
					// The new dataset is taken from the property event's new value and passed to
					// the linked panel unchanged.
					linkedHeatMap.setDataset((Dataset) evt.getNewValue());
					linkedHeatMap.repaint();
				}
			}
		};
		parentHeatMapPanel.addPropertyChangeListener("dataset", datasetListener);
		this.parentHeatMapPanel = parentHeatMapPanel;
	}

	public int getFirstColumn()
	{
		return firstColumn;
	}

	public int getFirstRow()
	{
		return firstRow;
	}

	public int getLastColumn()
	{
		return lastColumn;
	}

	public int getLastRow()
	{
		return lastRow;
	}

	public HeatMapPanel getParentHeatMapPanel()
	{
		return parentHeatMapPanel;
	}
}
