/*
 * Shows a boxplot of the selected features in a plot dialog. The dialog and its help text are
 * built once in the constructor and reused. Each time the action fires, the selected rows, and the
 * selected columns unless column selection is ignored, are sliced into a new PlotDataModel that is
 * handed to the Boxplot.
 */
package org.bradabex.heatmap.menu.visualization;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.plot.Boxplot;
import org.bradabex.plot.HelpPanel;
import org.bradabex.plot.PlotDialog;

/**
 * Menu item for boxplot of selected feature(s) of a {@link HeatMapPanel}.
 */
public class FeatureBoxplotAction extends DatasetPlotMenuItemAction  {
    private JDialog dialog;
    private Boxplot plot = new Boxplot(0);

    public FeatureBoxplotAction(PlotDataModel plotData) {
        // false, true: this action offers restricting to selected columns but not to selected
        // rows.
        super(Application.getResourceBundleManager().getString("Feature")
                + " Boxplot", plotData, false, true);
        dialog = PlotDialog.createDialog(Application.getCurrentFrame(), plot,
                this, new HelpPanel("<html>"
                        + "<ul><li>the mean value is drawn as a filled circle (with a diameter equal to half the width of the box)"
                        + "<li>the median is drawn as a short horizontal line"
                        + "<li>the box highlights the range from quartile 1 to quartile 3"
                        + "<li>the capped line extending from each end of the box indicates the full range of regular values"
                        + "<li>hollow circles are used to indicate outlier values"
                        + "<li>triangles at each extreme indicate the presence of far out values."));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] rowIndices = plotData.getRowIndices();
        // null column indices mean all columns are kept in the slice.
        int[] columnIndices = ignoreColumnSelection ? null : plotData.getColumnIndices();
        // With no row selection, only an error message is shown and the plot keeps its previous
        // data.
        if (rowIndices == null) {
            UIUtil.showMessageDialog(
                    Application.getCurrentFrame(),
                    Application.getResourceBundleManager().getString(
                            "features.select.one.error"));
            return;
        }

        // The slice keeps the column annotations and their colors, so the boxplot can label
        // samples as the heat map does.
        plot.setData(new PlotDataModel(DatasetUtil.sliceView(
                plotData.getDataset(), rowIndices,
                columnIndices), plotData.getColumnAnnotatorModel(), plotData
                .getColumnAnnotatorColorModel()));
        PlotDialog.show(dialog);
    }
}
