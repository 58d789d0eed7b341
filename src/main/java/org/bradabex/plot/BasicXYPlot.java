/*
 * Draws a scatter plot of one table column against another in a panel whose bottom strip holds two
 * axis combo boxes and an Update button. Both lists hold "Index" plus each column whose class is
 * numeric, and they are refilled whenever the table's filter pipeline reports a change. Pressing
 * Update reads both selections and calls setAxes, which rebuilds the single XY series from the
 * table rows, then swaps it into the chart and relabels the title and axes. The chart and its
 * renderer are built once; later calls only replace the dataset in slot 0.
 */
package org.bradabex.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.bradabex.menu.jfree.JFreeUtil;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.PipelineEvent;
import org.jdesktop.swingx.decorator.PipelineListener;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class BasicXYPlot extends JPanel {
    /**
     * Slot shared by setDataset and setRenderer, so the red point renderer draws the comparison
     * series.
     */
    private static final int COMPARE_DATASET = 0;
    
    private NumberFormat nf;
    
    private ChartPanel chartPanel; 
    private JFreeChart chart;
        
    private XYSeriesCollection chartDataset;
    
    private String xValue;
    private String yValue;
    
    private JXTable table;
    private JComboBox xAxisComboBox;
    private JComboBox yAxisComboBox;
    
    /**
     * When no table column has this name, createDatasets falls back to the row number for that
     * axis.
     */
    private static String ROW = "Index";
    
    public BasicXYPlot(JXTable table) {
        this.table = table;
        
        // Keeps both axis lists in step with the columns the table reports after its filters
        // change.
        table.getFilters().addPipelineListener(new PipelineListener() {
            public void contentsChanged(PipelineEvent e) {
                updateChoices();
            } 
        });
        
        // Must run before the layout code below, because chartPanel is added to the centre.
        createChart();
        
        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        setLayout(new BorderLayout());
        add(chartPanel, BorderLayout.CENTER);
        JPanel changeAxesPanel = new JPanel();
        xAxisComboBox = new JComboBox();
        yAxisComboBox = new JComboBox();
        
        // Fills both lists once so a choice exists before the first filter event.
        updateChoices();
        
        JButton btn = new JButton("Update");
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                xValue = (String) xAxisComboBox.getSelectedItem();
                yValue = (String) yAxisComboBox.getSelectedItem();
                
                setAxes(xValue, yValue);
            }
        });
        
        changeAxesPanel.add(new JLabel("X Axis:"));
        changeAxesPanel.add(xAxisComboBox);
        changeAxesPanel.add(new JLabel("Y Axis:"));
        changeAxesPanel.add(yAxisComboBox);
        changeAxesPanel.add(btn);
        
        add(changeAxesPanel, BorderLayout.SOUTH);
    }
    
    public JComponent getChartPanel() {
        return chartPanel;
    }
    
    public void setAxes(String xAxisName, String yAxisName) {
        xValue = xAxisName;
        yValue = yAxisName;
        
        createDatasets(xValue, yValue);
        updateChart();
    }
    
    private void createChart() {
        
        chart = ChartFactory.createScatterPlot(
                "",                           // title
                "",                           // xAxis label
                "",                           // yAxis label
                null,                         // dataset
                PlotOrientation.VERTICAL,
                false,                        // create legend?
                true,                         // generate tooltips?
                false                         // generate urls?
        );       
        
        StandardXYItemRenderer renderer = new StandardXYItemRenderer();
        renderer.setPaint(Color.RED);
        renderer.setPlotLines(false);
        renderer.setBaseShapesVisible(true);

        // chartDataset is still null here, so the plot starts empty until setAxes supplies data.
        chart.getXYPlot().setDataset(COMPARE_DATASET, chartDataset);
        chart.getXYPlot().setRenderer(COMPARE_DATASET, renderer);
        JFreeUtil.createLegend(chart);

        chartPanel = ChartUtil.createChartPanel(chart);
    }

    private void createDatasets(String xLabel, String yLabel) {    
        // Auto-sort is off, so points keep table row order; the key reads "A vs. B".
        XYSeries compareSeries = new XYSeries(xLabel + " vs. " + yLabel, false);

        int xIndex = -1;
        int yIndex = -1;
        
        // Find column indexes
        for (int j = 0, cols = table.getColumnCount(); j < cols; j++) {
            if (xLabel.equals(table.getColumnName(j)))
                xIndex = j;
            
            if (yLabel.equals(table.getColumnName(j)))
                yIndex = j;            
        } 
        
        // Add series
        for (int i = 0, rows = table.getRowCount(); i < rows; i++) {                 
            // An axis with no matching column uses the row number i: Index on x with column B on y
            // plots (0, B0), (1, B1) and so on. The cast expects Number cells, which holds for the
            // columns updateChoices offers.
            Number x = (xIndex != -1) ? (Number) table.getValueAt(i, xIndex) : i; 
            Number y = (yIndex != -1) ? (Number) table.getValueAt(i, yIndex) : i; 
            
            compareSeries.add(x, y);
        }    

        // A new collection replaces the old one; updateChart must run afterwards to put it into
        // the plot.
        chartDataset = new XYSeriesCollection();
        chartDataset.addSeries(compareSeries);
    }

    private void updateChart() {
        chart.getXYPlot().setDataset(COMPARE_DATASET, chartDataset);
       
        JFreeUtil.createLegend(chart);

        chart.setTitle(xValue + " vs. " + yValue);
        chart.getXYPlot().getDomainAxis().setLabel(xValue);
        chart.getXYPlot().getRangeAxis().setLabel(yValue);
    }
    
    private void updateChoices() {
        xAxisComboBox.removeAllItems();
        yAxisComboBox.removeAllItems();
        
        // Index is added first to both lists, so it is selected by default after each refill.
        xAxisComboBox.addItem(ROW);
        yAxisComboBox.addItem(ROW);
               
        for (int j = 0, cols = table.getColumnCount(); j < cols; j++) {
            // Only columns whose class is Number or a subclass are offered, matching the Number
            // cast in createDatasets.
            if (Number.class.isAssignableFrom(table.getColumnClass(j))) {
                xAxisComboBox.addItem(table.getColumnName(j));
                yAxisComboBox.addItem(table.getColumnName(j));
            }
        }
    }
}
