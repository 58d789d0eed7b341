/*
 * Draws each dataset row as its own bar chart of robustly scaled values, stacking all rows in one
 * combined plot that shares a column-name axis. setData rebuilds the whole chart on every call: it
 * centres each row on its median, divides by its median absolute deviation, then replaces the
 * chart panel in the centre of the outer panel. When the data carries column annotations, a Color
 * By combo box picks one annotation and the shared bar renderer paints each bar by that column's
 * category. getMenuBar must be called before setData, since setData hands the new chart panel to
 * the menu bar it creates.
 */
package org.bradabex.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Paint;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.heatmap.menu.visualization.PlotDataModel;
import org.bradabex.math.stat.function.MedianAbsoluteDeviation;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetRowView;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.menu.MenuBar;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class COPAPlot implements DataViewer<PlotDataModel, JPanel> {

  /**
   * Index of the chosen annotation, read by the renderer on every paint.
   */
  private int annotationIndex;

  private JComboBox annotationsComboBox;

  private JPanel southPanel;

  private JFreeChart jfreeChart;

  private Dataset dataset;

  private JPanel panel = new JPanel(new BorderLayout());

  private XYBarRenderer renderer = new XYBarRenderer() {
    // Each subplot holds one series whose item index equals the dataset column, since bars are
    // added at x = j in column order; the column name is looked up in the chosen annotation to get
    // a category and then its colour. Without annotations the default paint is used.
    @Override
    public Paint getItemPaint(int row, int column) {
      if (profilePlotData.getColumnAnnotatorModel() != null
          && profilePlotData.getColumnAnnotatorModel().getSize() != 0) {
        String key = profilePlotData.getDataset().getColumnName(column);
        String category =
            profilePlotData.getColumnAnnotatorModel()
                 .getAnnotation(annotationIndex).getCategory(key);
        return profilePlotData.getColumnAnnotatorColorModel().getColor(category);
      }
      return super.getItemPaint(row, column);
    }
  };

  private PlotDataModel profilePlotData;

  private String xAxisLabel;

  private ChartPanel chartPanel;

  private MenuBar menuBar;

  public COPAPlot() {
    renderer.setShadowVisible(false);
    southPanel = new JPanel();
    final JLabel colorByLabel = new JLabel("Color By");
    
    annotationsComboBox = new JComboBox();
    
    southPanel.add(colorByLabel);
    southPanel.add(annotationsComboBox);
    
    annotationsComboBox.addItemListener(new ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            // Clearing the list gives -1 and adding the first item selects index 0; firing a chart
            // change makes the panel repaint the bars with the new annotation's colours.
            annotationIndex = annotationsComboBox.getSelectedIndex();
            if (jfreeChart != null) {
              jfreeChart.fireChartChanged();
            }
        }
    });
    panel.add(southPanel, BorderLayout.SOUTH);
  }

  public JPanel getComponent() {
    return panel;
  }

  public JMenuBar getMenuBar(Container parentComponent) {
    menuBar = new MenuBar(new JPanel(), parentComponent);
    return menuBar;
  }

  public String getName() {
    return "COPA";
  }
  
  public void setData(PlotDataModel data) {
    profilePlotData = data;

    // Rebuilds the Color By list from the new data's annotation names, in annotation order.
    if (annotationsComboBox != null) {
      annotationsComboBox.removeAllItems();
      AnnotatorModel annotatorModel = profilePlotData.getColumnAnnotatorModel();
      if (annotatorModel != null) {
        int size = annotatorModel.getSize();
        for (int i = 0; i < size; i++) {
          String name = annotatorModel.getAnnotation(i).getName();
          annotationsComboBox.addItem(name);
        }
      }

      // The Color By strip is shown only when at least one annotation exists.
      southPanel.setVisible(profilePlotData.getColumnAnnotatorModel() != null
          && profilePlotData.getColumnAnnotatorModel().getSize() > 0);
    }

    dataset = data.getDataset();
    String[] columnKeys = DatasetUtil.getColumnNames(dataset);
    // Shows column names in place of the x indices 0 to n-1.
    SymbolAxis xAxis = new SymbolAxis(xAxisLabel, columnKeys);
    xAxis.setVerticalTickLabels(true);
    xAxis.setGridBandsVisible(false);

    // one subplot per row, sharing the column axis
    CombinedDomainXYPlot combinedPlot = new CombinedDomainXYPlot(xAxis);
    combinedPlot.setGap(8.0);
    combinedPlot.setDomainGridlinePaint(Color.WHITE);
    combinedPlot.setDomainGridlinesVisible(false);

    MedianAbsoluteDeviation mad = new MedianAbsoluteDeviation(true);
    DatasetRowView datasetRowView = new DatasetRowView(dataset);
    
    double ymax = -Double.MAX_VALUE;
    
    for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
      XYSeriesCollection coll = new XYSeriesCollection();
      XYSeries series = new XYSeries(dataset.getRowName(i), false);
      coll.addSeries(series);


      datasetRowView.setIndex(i);
      // getMedian returns the median found by this evaluate call, so it must come after it.
      double madValue = mad.evaluate(datasetRowView);
      double median = mad.getMedian();

      for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
        double value = dataset.getValue(i, j);
        // Each value becomes (value - median) / MAD: with median 3 and MAD 2, a value of 7 plots
        // as 2. A MAD of 0 gives infinities, or NaN where the value equals the median.
        value -= median;
        value /= madValue;
        ymax = (value > ymax) ? value : ymax;
        series.add(j, value);
      }
      
      // Each subplot gets its own unlabelled value axis but shares the single renderer and the
      // combined x axis.
      XYPlot plot =
          new XYPlot(coll, null, new NumberAxis(""), renderer);
      combinedPlot.add(plot);
    }

    jfreeChart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, combinedPlot, false);

    // The old panel is removed before the new one is added, so the centre holds one chart at a
    // time.
    if (chartPanel != null) {
      panel.remove(chartPanel);
    }
    chartPanel = ChartUtil.createChartPanel(jfreeChart);
    menuBar.setJComponent(chartPanel);
    panel.add(chartPanel, BorderLayout.CENTER);
    panel.revalidate();
  }

}
