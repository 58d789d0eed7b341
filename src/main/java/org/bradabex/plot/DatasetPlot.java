/*
 * Builds one scatter chart for every pair of dataset columns, plotting each row's two values and
 * showing the pair's Pearson correlation under the chart title. setData collects the charts, each
 * topped by its own menu bar, into the panel created in the constructor. That panel is wrapped in
 * a scroll pane, which getComponent returns as the viewer's component. getName uses the chosen
 * type to build the viewer's label.
 */
package org.bradabex.plot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bradabex.gui.DragDropToFormLayout;
import org.bradabex.gui.GPResourceBundleManager;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.Dataset;
import org.bradabex.menu.MenuBar;
import org.bradabex.stats.ColumnStats;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Grid of pairwise column scatter plots, each annotated with its Pearson correlation.
 */
public class DatasetPlot implements DataViewer<Dataset, JScrollPane> {
    /**
     * Starts as true and is only read through isLegendVisible.
     */
    private boolean legendVisible = true;
    private Dataset dataset;
    /**
     * Chooses which resource string getName looks up.
     */
    public enum Type {
        COLUMN,
        FEATURE;
    }
    private Type type;
    private JPanel panel;
    private JScrollPane scrollPane;
    
    /**
     * The panel and scroll pane are made once here, and every setData call lays its charts into
     * that same panel.
     */
    public DatasetPlot(GPResourceBundleManager resourceManager, Type type) {
        this.type = type;
        // tooltip generator showing the row name; created but not attached to any chart
        new XYToolTipGenerator() {
            @Override
            public String generateToolTip(XYDataset d, int series, int item) {
                XYSeriesCollection coll=(XYSeriesCollection)d;
                NamedDataItem i=(NamedDataItem) coll.getSeries(series).getDataItem(item);
                return i.name;
            }
        };
        panel = new JPanel();
        scrollPane=UIUtil.createScrollPane(panel);
    }
    
    /**
     * Holds the row name beside the x and y values, so the tooltip generator can read it back by
     * casting the series item.
     */
    private static class NamedDataItem extends XYDataItem {
        String name;
        public NamedDataItem(double x, double y) {
            super(x, y);
        }
    }
    
    public void setData(Dataset data) {
        this.dataset = data;
        
        // Rounds the correlation to at most four decimals, so 0.123456 is shown as 0.1235.
        NumberFormat nf=NumberFormat.getInstance();
        nf.setMaximumFractionDigits(4);

        List<JPanel> panels = new ArrayList<JPanel>();

        for (int j=0; j<data.getColumnCount(); j++) {
            // Starting k at j+1 plots each pair once and never a column against itself, so 4
            // columns give 6 charts: (0,1), (0,2), (0,3), (1,2), (1,3) and (2,3).
            for (int k=j+1; k<data.getColumnCount(); k++) {
                double correlation = ColumnStats.pearson(dataset, j, k, 1.0D);
                final String title = dataset.getColumnName(j) + " vs. " + dataset.getColumnName(k);
                XYSeriesCollection c = new XYSeriesCollection();
                XYSeries series = new XYSeries(title);
                // Point i takes column j as x and column k as y from the same row i.
                final int rows = dataset.getRowCount();
                for(int i=0; i<rows; i++) {
                    NamedDataItem item = new NamedDataItem(dataset.getValue(i,j), dataset.getValue(i, k));
                    item.name = dataset.getRowName(i);
                    // The false flag skips the change event for each point, which is not needed
                    // while the series is not yet in a chart.
                    series.add(item,false);
                }
                c.addSeries(series);

                // Passes empty axis labels and no legend, turns tooltips on and URLs off.
                final JFreeChart jfreeChart = ChartFactory.createScatterPlot(title, "", "", c, PlotOrientation.VERTICAL, false, true, false);
                final ChartPanel chartPanel = ChartUtil.createChartPanel(jfreeChart, true);

                // Replaces every subtitle with the single correlation line.
                jfreeChart.setSubtitles(Arrays.asList((Title)new TextTitle("correlation "+nf.format(correlation))));
                
                final JPanel p=new JPanel(new BorderLayout());
                // Asks each chart cell for 200 by 300 pixels.
                p.setPreferredSize(new Dimension(200, 300));
                p.add(new MenuBar(chartPanel, Application.getCurrentFrame()), BorderLayout.NORTH);
                p.add(chartPanel);

                panels.add(p);
            }
        
        
            DragDropToFormLayout.layoutGrid(panel, panels, 5);
        
        }
        // Makes Swing lay the panel out again now that its children have changed.
        panel.revalidate();
    }
    
	@Override
	public JScrollPane getComponent() {
		return scrollPane;
	}

	@Override
	public String getName() {
		// Looks up a localized word and joins it to itself, so a lookup that gives "Feature"
		// yields "Feature-Feature".
		final String s=type==Type.COLUMN ? Application.getResourceBundleManager().getString("Column") : Application.getResourceBundleManager().getString("Feature");
		return s+"-"+s;
	}

	public boolean isLegendVisible() {
		return legendVisible;
	}

    @Override
    public JMenuBar getMenuBar(Container parentComponent) {
        // Returns null, so this viewer supplies no menu bar of its own.
        return null;
    }
}
