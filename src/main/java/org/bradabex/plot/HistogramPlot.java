package org.bradabex.plot;

import gnu.trove.TIntDoubleHashMap;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bradabex.gui.UIUtil;
import org.bradabex.menu.MenuBar;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Bar chart of value counts per bin. Subclasses count the values of their data into bins of
 * {@link #binWidth}; the user can change the width in the panel below the chart.
 */
public abstract class HistogramPlot<T> implements DataViewer<T, JPanel> {
	protected T data;

	protected double binWidth = 0.5;

	protected XYSeriesCollection coll = new XYSeriesCollection();

	protected Container parent;

	private JPanel panel = new JPanel(new BorderLayout());

	private ChartPanel chartPanel;

	public HistogramPlot(Container parent) {
		this.parent = parent;
		JFreeChart chart = ChartFactory.createXYBarChart(null, "Value", false,
				"Count", coll, PlotOrientation.VERTICAL, true, true, false);
		((XYBarRenderer) chart.getXYPlot().getRenderer()).setShadowVisible(false);
		// Series drawn in order, so a highlight series shows in front of the bars it shares bins with.
		chart.getXYPlot().setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);
		chartPanel = ChartUtil.createChartPanel(chart, true);
		panel.add(chartPanel, BorderLayout.CENTER);

		JPanel binPanel = new JPanel();
		final JTextField binWidthField = new JTextField(String.valueOf(binWidth), 6);
		JButton updateButton = new JButton("Update");
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				double width;
				try {
					width = Double.parseDouble(binWidthField.getText().trim());
				} catch (NumberFormatException x) {
					width = 0;
				}
				if (!(width > 0)) {
					UIUtil.showErrorDialog(HistogramPlot.this.parent,
							"The bin width must be a positive number.");
					return;
				}
				binWidth = width;
				if (data != null) {
					redraw();
				}
			}
		});
		binPanel.add(new JLabel("Bin width"));
		binPanel.add(binWidthField);
		binPanel.add(updateButton);
		panel.add(binPanel, BorderLayout.SOUTH);
	}

	public JPanel getComponent() {
		return panel;
	}

	public JMenuBar getMenuBar(Container parent) {
		return new MenuBar(chartPanel, parent);
	}

	public String getName() {
		return "Histogram";
	}

	public void setData(T data) {
		this.data = data;
		redraw();
	}

	private void redraw() {
		coll.removeAllSeries();
		coll.setIntervalWidth(binWidth);
		coll.setIntervalPositionFactor(0.0);
		coll.addSeries(createSeries(createBinNumberToOccurencesMap()));
	}

	/**
	 * One bar per bin over the values it holds, bin k drawn from k * binWidth up. The NaN bin
	 * (-Integer.MAX_VALUE) is left out. The first series of the chart is named "Values", later
	 * ones "Highlight n".
	 */
	protected XYSeries createSeries(TIntDoubleHashMap binToCount) {
		int n = coll.getSeriesCount();
		XYSeries series = new XYSeries(n == 0 ? "Values" : "Highlight " + n);
		int[] bins = binToCount.keys();
		for (int i = 0, length = bins.length; i < length; i++) {
			if (bins[i] != -Integer.MAX_VALUE) {
				series.add(bins[i] * binWidth, binToCount.get(bins[i]));
			}
		}
		return series;
	}

	/**
	 * Maps each bin number to the number of values in it.
	 */
	protected abstract TIntDoubleHashMap createBinNumberToOccurencesMap();
}
