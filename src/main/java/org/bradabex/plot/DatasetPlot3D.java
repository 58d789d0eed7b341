/*
 * Shows a dataset of exactly three columns as a 3D scatter of its rows, with the axes labelled by
 * the column names. setData copies each column into its own array and then replaces whatever the
 * panel plotted before. The panel is created once, with its legend placed to the south, and
 * getJComponent hands out that same panel.
 */
package org.bradabex.plot;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

import org.bradabex.matrix.Dataset;
import org.math.plot.Plot3DPanel;

public class DatasetPlot3D {

    /**
     * Index i of each array holds row i's value on that axis.
     */
    private static class XYZDataset {
        private double[] X;
        private double[] Y;
        private double[] Z;

        private XYZDataset(final int size) {
            X = new double[size];
            Y = new double[size];
            Z = new double[size];
        }
    }

    /**
     * The preferred size is fixed at 400 by 400, whatever is plotted.
     */
    private Plot3DPanel plot=new Plot3DPanel("SOUTH") {
        @Override
        public Dimension getPreferredSize() {
            return new Dimension(400, 400);
        }
    };


    public JComponent getJComponent() {
        return plot;
    }
    
    public void setData(final Dataset dataset) {
        // Any other column count throws before the panel is changed, so the earlier plot stays on
        // screen.
        if (dataset.getColumnCount() != 3) {
            throw new IllegalArgumentException();
        }

        plot.setAxisLabels(new String[]{dataset.getColumnName(0), dataset.getColumnName(1), dataset.getColumnName(2)});

        final String title = dataset.getColumnName(0)+" vs. "+dataset.getColumnName(1)+" vs. "+dataset.getColumnName(2);

        final XYZDataset xyzDataset = new XYZDataset(dataset.getRowCount());

        final int rows = dataset.getRowCount();
        for(int i=0; i<rows; i++) {
            xyzDataset.X[i]=dataset.getValue(i, 0);
            xyzDataset.Y[i]=dataset.getValue(i, 1);
            xyzDataset.Z[i]=dataset.getValue(i, 2);
            
        }

        // The legend and the points of an earlier dataset are removed before the points are added,
        // and the series is added with an empty name.
        plot.removeLegend();
        plot.removeAllPlots();
        plot.addScatterPlot("", Color.BLUE, xyzDataset.X, xyzDataset.Y, xyzDataset.Z);
    }

}
