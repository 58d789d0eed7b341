/*
 * Histogram viewer over a plot data model's whole dataset, with a side panel that overlays the
 * histogram of chosen rows. Bin counting lives in createBinNumberToOccurencesMap: the no-argument
 * override counts the full dataset, and the Highlight action calls the dataset version with a
 * slice of rows. The data, binWidth, coll and createSeries members come from HistogramPlot.
 */
package org.bradabex.plot;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntDoubleHashMap;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.menu.visualization.PlotDataModel;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;
import org.jfree.data.xy.XYSeries;

public class DatasetHistogramPlot extends HistogramPlot<PlotDataModel> {

    public DatasetHistogramPlot(Container parent) {
        super(parent);

        JPanel highlightPanel = new JPanel(new FormLayout(UIUtil.createColumnStringForFormLayout(1), UIUtil
                                                                                                         .createRowStringForFormLayout(2)));
        CellConstraints cc = new CellConstraints();

        // Takes row names, one per line.
        final JTextArea textArea = new JTextArea(15, 10);

        JButton btn = new JButton("Highlight");

        btn.addActionListener(new ActionListener(){

            private XYSeries highlightSeries;

            // Each line is trimmed and matched as a row name; names not found are skipped. The
            // matched rows' histogram is added as one more series, and earlier highlight series
            // stay in the collection.
            public void actionPerformed(ActionEvent e) {
                String text = textArea.getText();
                
                BufferedReader br = new BufferedReader(new StringReader(text));
                
                TIntArrayList indices = new TIntArrayList();
                try {
                    String s;
                    while((s = br.readLine()) != null) {
                        String id = s.trim();
                        
                        int idx;
                        if ((idx = data.getDataset().getRowIndex(id)) != -1) {
                            indices.add(idx);
                        }
                    }
                    // View holding only the matched rows, in the order their names were entered.
                    Dataset highlight = DatasetUtil.sliceView(data.getDataset(), indices.toNativeArray(), null);
                    highlightSeries = createSeries(createBinNumberToOccurencesMap(highlight));
                    coll.addSeries(highlightSeries);
                } catch(IOException x) {
                    x.printStackTrace();
                }
            }});

        highlightPanel.add(UIUtil.createScrollPane(textArea), cc.xy(1, 1));
        highlightPanel.add(btn, cc.xy(1, 3));
        getComponent().add(highlightPanel, BorderLayout.EAST);
    }

    @Override
    protected TIntDoubleHashMap createBinNumberToOccurencesMap() {
        return createBinNumberToOccurencesMap(data.getDataset());
    }

    protected TIntDoubleHashMap createBinNumberToOccurencesMap(Dataset dataset) {
        TIntDoubleHashMap binNumberToOccurencesMap = new TIntDoubleHashMap();
        for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
            for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
                final double value = dataset.getValue(i, j);
                final int bin;
                if (Double.isNaN(value)) {
                    // All NaN cells are counted together under this one reserved bin number.
                    bin = -Integer.MAX_VALUE;
                } else {
                    // Bin k holds [k * binWidth, (k + 1) * binWidth): with binWidth 0.5, 1.3 falls
                    // in bin 2, -0.3 in bin -1 and 0.3 in bin 0.
                    bin = (int) Math.floor(value / binWidth);
                }
                // The map's get gives 0 for an absent bin, so a first hit stores 1.0.
                double priorOccurences = binNumberToOccurencesMap.get(bin);
                binNumberToOccurencesMap.put(bin, priorOccurences + 1.0d);
            }
        }
        return binNumberToOccurencesMap;
    }
    
}
