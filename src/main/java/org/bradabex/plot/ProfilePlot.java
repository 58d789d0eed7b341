/*
 * Draws a dataset as a JFreeChart line chart: PROFILE adds one series per row with a point per
 * column, and the centroid types add one series with a point per row. Each setData clears the
 * shared series collection and replaces the domain axis with a symbol axis of names, so x
 * positions are indices into those names. The renderer reads the latest model at paint time to
 * colour PROFILE points by column annotation.
 */
package org.bradabex.plot;

import java.awt.Color;
import java.awt.Container;
import java.awt.Paint;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.menu.visualization.PlotDataModel;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.menu.MenuBar;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Line chart of a dataset: either one line per row across the columns (PROFILE), or one line
 * whose points are the means of the rows (CENTROID_FEATURE, CENTROID_COLUMN).
 */
public class ProfilePlot implements DataViewer<PlotDataModel, JPanel> {
	public enum Type {
		PROFILE,
		CENTROID_FEATURE,
		CENTROID_COLUMN;
	}

	private Type type;

	private JFreeChart chart;

	private ChartPanel chartPanel;

	private XYSeriesCollection coll = new XYSeriesCollection();

	private PlotDataModel data;

	public ProfilePlot(Type type) {
		this.type = type;
		// The chart title comes from getName, which reads type, so type must be set before this
		// line.
		chart = ChartFactory.createXYLineChart(getName(), "", "Value", coll,
				PlotOrientation.VERTICAL, false, true, false);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer() {
			/**
			 * With column annotations, each PROFILE point is filled with the colour of its
			 * column's category in the first annotation.
			 */
			@Override
			public Paint getItemFillPaint(int row, int column) {
				AnnotatorModel annotations = data.getColumnAnnotatorModel();
				if (ProfilePlot.this.type == Type.PROFILE && annotations != null && annotations.getSize() > 0) {
					Color color = data.getColumnAnnotatorColorModel().getColor(
							annotations.getAnnotation(0).getCategory(data.getDataset().getColumnName(column)));
					if (color != null) {
						return color;
					}
				}
				// Without a category colour, the point is filled with its line's colour.
				return getItemPaint(row, column);
			}
		};
		renderer.setUseFillPaint(true);
		// Carries the tool tips of the chart's default renderer over to the replacement.
		renderer.setBaseToolTipGenerator(chart.getXYPlot().getRenderer().getBaseToolTipGenerator());
		chart.getXYPlot().setRenderer(renderer);
		chartPanel = ChartUtil.createChartPanel(chart, true);
	}

	public JPanel getComponent() {
		return chartPanel;
	}

	public JMenuBar getMenuBar(Container parent) {
		return new MenuBar(chartPanel, parent);
	}

	public String getName() {
		String key = type == Type.PROFILE ? "Profile.Menu.Item"
				: type == Type.CENTROID_FEATURE ? "Feature.Centroid.Plot.Menu.Item"
						: "Column.Centroid.Plot.Menu.Item";
		return Application.getResourceBundleManager().getString(key);
	}

	/**
	 * PROFILE puts the column names on the x axis; the centroid types put the row names there,
	 * each point being the mean of that row's values (NaN skipped).
	 */
	public void setData(PlotDataModel data) {
		this.data = data;
		Dataset dataset = data.getDataset();
		coll.removeAllSeries();
		if (type == Type.PROFILE) {
			chart.getXYPlot().setDomainAxis(
					createAxis(DatasetUtil.getColumnNames(dataset)));
			for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
				// Each row's series takes the row name; with autoSort off, the item index stays
				// equal to the column index.
				XYSeries series = new XYSeries(dataset.getRowName(i), false);
				for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
					series.add(j, dataset.getValue(i, j));
				}
				coll.addSeries(series);
			}
		} else {
			String[] rowNames = new String[dataset.getRowCount()];
			XYSeries series = new XYSeries("Centroid", false);
			for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
				rowNames[i] = dataset.getRowName(i);
				double sum = 0;
				int count = 0;
				for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
					double value = dataset.getValue(i, j);
					if (!Double.isNaN(value)) {
						sum += value;
						count++;
					}
				}
				// A row with no non-NaN value gives 0 / 0, which is NaN. Example: values 2, NaN, 4
				// give (2 + 4) / 2 = 3. The two centroid types compute the same means here and
				// differ only in their title.
				series.add(i, sum / count);
			}
			chart.getXYPlot().setDomainAxis(createAxis(rowNames));
			coll.addSeries(series);
		}
	}

	private static SymbolAxis createAxis(String[] names) {
		SymbolAxis axis = new SymbolAxis("", names);
		// Tick labels run vertically, and alternating grid bands are hidden.
		axis.setVerticalTickLabels(true);
		axis.setGridBandsVisible(false);
		return axis;
	}
}
