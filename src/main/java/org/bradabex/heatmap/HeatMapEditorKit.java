/*
 * Builds, once per HeatMapPanel, nine plot actions around one PlotDataModel, plus four mask
 * actions and a save action, and hands them out through getters. The model answers each query by
 * reading the panel at the moment it is asked. The actions can therefore be built here before any
 * use and still act on whatever the panel shows and selects when they run. The mask actions
 * forward to the panel's mask and unmask methods, and the save action writes the panel's selected
 * dataset to a file the user picks.
 */
package org.bradabex.heatmap;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.bradabex.annotation.AnnotatorColorModel;
import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.gui.FileChooser;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.menu.visualization.ColumnBoxplotAction;
import org.bradabex.heatmap.menu.visualization.ColumnCentroidPlotAction;
import org.bradabex.heatmap.menu.visualization.ColumnColumnPlotAction;
import org.bradabex.heatmap.menu.visualization.CopaPlotAction;
import org.bradabex.heatmap.menu.visualization.FeatureBoxplotAction;
import org.bradabex.heatmap.menu.visualization.FeatureCentroidPlotAction;
import org.bradabex.heatmap.menu.visualization.FeatureFeaturePlotAction;
import org.bradabex.heatmap.menu.visualization.HistogramAction;
import org.bradabex.heatmap.menu.visualization.PlotDataModel;
import org.bradabex.heatmap.menu.visualization.ProfileAction;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;

/**
 * The plot, mask and save actions of one HeatMapPanel, sharing one PlotDataModel that reads the
 * panel's displayed dataset, selection and column annotations.
 */
public class HeatMapEditorKit {
	private PlotDataModel plotDataModel;
	private ProfileAction profileAction;
	private HistogramAction histogramAction;
	private FeatureCentroidPlotAction featureCentroidPlotAction;
	private FeatureBoxplotAction featureBoxPlotAction;
	private FeatureFeaturePlotAction featureFeaturePlotAction;
	private ColumnCentroidPlotAction columnCentroidPlotAction;
	private ColumnBoxplotAction columnBoxPlotAction;
	private ColumnColumnPlotAction columnColumnPlotAction;
	private CopaPlotAction copaPlotAction;
	private Action maskRowsAction;
	private Action unMaskRowsAction;
	private Action maskColumnsAction;
	private Action unMaskColumnsAction;
	private Action saveDatasetAction;

	public HeatMapEditorKit(final HeatMapPanel panel) {
		// An anonymous model that reads the panel on every call instead of caching, so plots never
		// see a dataset, annotation or selection older than the moment the action runs.
		plotDataModel = new PlotDataModel() {
			@Override
			public Dataset getDataset() {
				return panel.getModel().getDisplayedDataset(false);
			}

			@Override
			public AnnotatorModel getColumnAnnotatorModel() {
				return panel.getColumnAnnotatorModel();
			}

			@Override
			public AnnotatorColorModel getColumnAnnotatorColorModel() {
				return panel.getColumnAnnotatorColorModel();
			}

			/** Selected rows of the displayed dataset, null when none. */
			@Override
			public int[] getRowIndices() {
				// JTable returns an empty array, not null, when nothing is selected; here that
				// case becomes null.
				int[] rows = panel.getRowTable().getSelectedRows();
				return rows.length == 0 ? null : rows;
			}

			/** Selected columns of the displayed dataset, null when none. */
			@Override
			public int[] getColumnIndices() {
				// The columns come from the column table's own selection, not from the row table,
				// and an empty selection becomes null in the same way as for rows.
				int[] columns = panel.getColumnTable().getSelectedColumns();
				return columns.length == 0 ? null : columns;
			}
		};
		// Every plot action gets the same model instance, so all plots follow one dataset and one
		// selection.
		profileAction = new ProfileAction(plotDataModel);
		histogramAction = new HistogramAction(plotDataModel);
		featureCentroidPlotAction = new FeatureCentroidPlotAction(plotDataModel);
		featureBoxPlotAction = new FeatureBoxplotAction(plotDataModel);
		featureFeaturePlotAction = new FeatureFeaturePlotAction(plotDataModel);
		columnCentroidPlotAction = new ColumnCentroidPlotAction(plotDataModel);
		columnBoxPlotAction = new ColumnBoxplotAction(plotDataModel);
		columnColumnPlotAction = new ColumnColumnPlotAction(plotDataModel);
		copaPlotAction = new CopaPlotAction(plotDataModel);

		// The mask and unmask actions hold no state of their own; the panel does the masking.
		maskRowsAction = new AbstractAction("Mask Rows") {
			public void actionPerformed(ActionEvent e) {
				panel.maskRows();
			}
		};
		unMaskRowsAction = new AbstractAction("Unmask Rows") {
			public void actionPerformed(ActionEvent e) {
				panel.unmaskRows();
			}
		};
		maskColumnsAction = new AbstractAction("Mask Columns") {
			public void actionPerformed(ActionEvent e) {
				panel.maskColumns();
			}
		};
		unMaskColumnsAction = new AbstractAction("Unmask Columns") {
			public void actionPerformed(ActionEvent e) {
				panel.unmaskColumns();
			}
		};
		// The selected dataset as DatasetUtil.toText, in UTF-8 like ExcelReader reads text.
		saveDatasetAction = new AbstractAction("Save Dataset\u2026") {
			public void actionPerformed(ActionEvent e) {
				// A cancelled chooser returns null, and then nothing is written.
				File file = FileChooser.showSaveDialog(panel);
				if (file == null) {
					return;
				}
				PrintWriter out;
				// Only opening the file is caught here; a failure is reported and the method
				// returns before any text is produced.
				try {
					out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
				} catch (IOException x) {
					UIUtil.showErrorDialog(panel, "Could not write " + file + ": " + x.getMessage());
					return;
				}
				// PrintWriter does not throw on write errors, so the text is written without a try
				// block and any failure is read back through checkError.
				out.print(DatasetUtil.toText(panel.getSelectedDataset()));
				out.close();
				// checkError runs after close, so it also reports errors raised while flushing or
				// closing the file, and a failed save still shows a message.
				if (out.checkError()) {
					UIUtil.showErrorDialog(panel, "Could not write " + file);
				}
			}
		};
	}

	/**
	 * Each getter returns the instance built in the constructor, so menus holding the same action
	 * share its enabled state.
	 */
	public PlotDataModel getPlotDataModel() {
		return plotDataModel;
	}

	public ProfileAction getProfileAction() {
		return profileAction;
	}

	public HistogramAction getHistogramAction() {
		return histogramAction;
	}

	public FeatureCentroidPlotAction getFeatureCentroidPlotAction() {
		return featureCentroidPlotAction;
	}

	public FeatureBoxplotAction getFeatureBoxPlotAction() {
		return featureBoxPlotAction;
	}

	public FeatureFeaturePlotAction getFeatureFeaturePlotAction() {
		return featureFeaturePlotAction;
	}

	public ColumnCentroidPlotAction getColumnCentroidPlotAction() {
		return columnCentroidPlotAction;
	}

	public ColumnBoxplotAction getColumnBoxPlotAction() {
		return columnBoxPlotAction;
	}

	public ColumnColumnPlotAction getColumnColumnPlotAction() {
		return columnColumnPlotAction;
	}

	public CopaPlotAction getCopaPlotAction() {
		return copaPlotAction;
	}

	public Action getMaskRowsAction() {
		return maskRowsAction;
	}

	public Action getUnMaskRowsAction() {
		return unMaskRowsAction;
	}

	public Action getMaskColumnsAction() {
		return maskColumnsAction;
	}

	public Action getUnMaskColumnsAction() {
		return unMaskColumnsAction;
	}

	public Action getSaveDatasetAction() {
		return saveDatasetAction;
	}
}
