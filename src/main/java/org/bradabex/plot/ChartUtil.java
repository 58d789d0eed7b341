/*
 * Builds ChartPanel instances with fixed size and draw limits for the plot classes. The shorter
 * overloads fill in defaults: tooltips off, the properties, save, print and zoom menu items off,
 * and no extra popup actions. Each overload passes on to the full version, which adds any extra
 * actions to the popup menu and applies a white plot background and mouse zooming.
 */
package org.bradabex.plot;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Utility functions for creating JFreeChart chart panels.
 */
public class ChartUtil {
    private ChartUtil() {
    }

    public static ChartPanel createChartPanel(JFreeChart jfreeChart) {

        return createChartPanel(jfreeChart, false);
    }

    public static ChartPanel createChartPanel(JFreeChart jfreeChart, boolean tooltips) {
        boolean properties = false;
        boolean save = false;
        boolean print = false;
        boolean zoom = false;

        return createChartPanel(jfreeChart, tooltips, properties, save, print, zoom);
    }

    public static ChartPanel createChartPanel(JFreeChart jfreeChart, boolean tooltips, boolean properties, boolean save,
            boolean print, boolean zoom) {

        return createChartPanel(jfreeChart, tooltips, properties, save, print, zoom, null);
    }

    public static ChartPanel createChartPanel(JFreeChart jfreeChart, boolean tooltips, boolean properties, boolean save,
            boolean print, boolean zoom, final Action[] popupActions) {
        // Preferred size 680x420; when the panel falls outside the 300x200 to 1024x768 range, the
        // chart is drawn at the nearest limit and scaled to fit.
        final int width = 680;
        final int height = 420;
        final int minimumDrawWidth = 300;
        final int minimumDrawHeight = 200;
        final int maximumDrawWidth = 1024;
        final int maximumDrawHeight = 768;
        boolean useBuffer = true;

        ChartPanel chartPanel = new ChartPanel(jfreeChart,
                                                  width, height, minimumDrawWidth, minimumDrawHeight,
                                                  maximumDrawWidth, maximumDrawHeight, useBuffer, properties, save,
                                                  print, zoom, tooltips) {
            @Override
            protected JPopupMenu createPopupMenu(boolean properties,
                                                 boolean save,
                                                 boolean print,
                                                 boolean zoom) {
                JPopupMenu popup = super.createPopupMenu(properties, save, print, zoom);
                // Each extra action goes after a separator, below the standard popup items.
                if (popupActions!=null) {
                    for (Action action : popupActions) {
                        popup.addSeparator();
                        popup.add(action);
                    }
                }
                return popup;
            }

        };

        // Changes the chart passed in, so every chart built here gets a white plot background.
        jfreeChart.getPlot().setBackgroundPaint(Color.WHITE);

        // Turns on drag zooming, drawing the zoom rectangle as an outline rather than filled.
        chartPanel.setMouseZoomable(true, false);

        return chartPanel;
    }
}
