/*
 * Shows one JFreeChart box-and-whisker box per column of a plot data model's dataset, or per row
 * when built as a feature boxplot. The constructor fixes the type, takes a localized axis name
 * from the application resource bundle and creates an empty chart. setData then computes a new box
 * dataset and places it in that same chart, so the panel returned by getComponent stays the same
 * across updates. getMenuBar wraps the chart panel in a new menu bar on each call.
 */
package org.bradabex.plot;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.menu.visualization.PlotDataModel;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.menu.MenuBar;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * A viewer for Boxplots.
 */
public class Boxplot implements DataViewer<PlotDataModel, JPanel> {

    private ChartPanel chartPanel;

    private JFreeChart jfreechart;

    private String name;

    /**
     * Either FEATURE_TYPE or COLUMN_TYPE; the constructor rejects any other value with
     * IllegalArgumentException.
     */
    private int type;
    
    public static final int FEATURE_TYPE = 0;

    public static final int COLUMN_TYPE = 1;
    
    /**
     * HTML help text describing how the chart draws the mean, median, quartile box, whiskers,
     * outliers and far-out values.
     */
    public static final String HELP_TEXT = "<html><ul><li>the mean value is drawn as a filled circle (with a diameter equal to half the width of the box)" +
    		"<li>the median is drawn as a short horizontal line" +
    		"<li>the box highlights the range from quartile 1 to quartile 3" +
    		"<li>the capped line extending from each end of the box indicates the full range of regular values" +
    		"<li>hollow circles are used to indicate outlier values" +
    		"<li>triangles at each extreme indicate the presence of far out values.";

    
    /**
     * Constructs a boxplot.
     * 
     * @param type
     *            The type of boxplot. One of {@link Boxplot#FEATURE_TYPE} or
     *            {@link Boxplot#COLUMN_TYPE}
     */
    public Boxplot(int type) {
        if (type != FEATURE_TYPE && type != COLUMN_TYPE) {
            throw new IllegalArgumentException();
        }
        
        this.type = type;

        // name feeds the chart title, the category axis label and getName.
        name = (type == FEATURE_TYPE) ? Application.getResourceBundleManager().getString(  "Feature" ) 
                                      : Application.getResourceBundleManager().getString(  "Column" );

        // Created with no dataset and the legend on; setData fills the plot later.
        jfreechart = ChartFactory.createBoxAndWhiskerChart(name + " Boxplot",
                name, "Value", (DefaultBoxAndWhiskerCategoryDataset) null, true);

        chartPanel = ChartUtil.createChartPanel(jfreechart);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.bradabex.plot.DataViewer#getComponent()
     */
    public JPanel getComponent() {
        return chartPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.bradabex.plot.DataViewer#getMenuBar()
     */
    public JMenuBar getMenuBar(Container parentComponent) {
        return new MenuBar(chartPanel, parentComponent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.bradabex.plot.DataViewer#getName()
     */
    public String getName() {
        return name + " Boxplot";
    }

    /**
     * Sets the data for the boxplot viewer.
     * 
     * @param obj
     *            The data as a {@link PlotDataModel}
     */
    public void setData(PlotDataModel obj) {
        DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();

        Dataset data = obj.getDataset();

        // If this is a feature boxplot then transpose the dataset first
        if (type == FEATURE_TYPE) {
            // Transposing turns rows into columns, so the loop below makes one box per original
            // row.
            data = DatasetUtil.transposeView(data);
        }

        // Create the values for each box
        for (int j = 0, columns = data.getColumnCount(); j < columns; j++) {
            List<Double> values = new ArrayList<Double>();

            for (int i = 0, rows = data.getRowCount(); i < rows; i++) {
                double d = data.getValue(i, j);
                // NaN cells are dropped, so a column holding 1, NaN and 3 yields a box over the
                // two values 1 and 3.
                if (!Double.isNaN(d)) {
                    values.add(d);
                }
            }

            // Each box is its own series keyed by the column name under one blank category, so the
            // legend names every box.
            dataset.add(values, data.getColumnName(j), "");
        }

        // Replacing the dataset on the existing plot updates the chart in place.
        jfreechart.getCategoryPlot().setDataset(dataset);
    }

}
