package org.bradabex.menu.jfree;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.Title;

public class JFreeUtil {
	private JFreeUtil() {
	}

	/**
	 * Replaces any legends of the chart with one new legend for its plot, so repeated calls
	 * never stack legends.
	 */
	public static void createLegend(JFreeChart chart) {
		for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
			Title title = chart.getSubtitle(i);
			if (title instanceof LegendTitle) {
				chart.removeSubtitle(title);
			}
		}
		chart.addSubtitle(new LegendTitle(chart.getPlot()));
	}
}
