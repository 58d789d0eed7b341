/*
 * Builds and shows a clustered Pearson correlation matrix for either the selected rows or the
 * selected columns of a heat map. The menu listener hands the selected dataset to runInBackground,
 * whose Task calls doInBackground to fill the matrix and then succeeded to display it in a new
 * heat map window. compute chains the same two static methods on the calling thread and returns
 * the panel without a window. doInBackground clusters the matrix with HCLAlgorithm and returns it
 * in a DistanceMatrixResult, together with the smallest and largest values it found, which
 * succeeded uses as the color range.
 */
package org.bradabex.heatmap.menu.visualization;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.bradabex.clustering.hierarchical.HCLAlgorithm;
import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.Task;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;
import org.bradabex.heatmap.GradientColorScheme;
import org.bradabex.heatmap.HeatMap;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.heatmap.menu.HeatMapConfig;
import org.bradabex.math.stat.function.CosineDistance;
import org.bradabex.math.stat.function.DoubleListDoubleListFunction;
import org.bradabex.math.stat.function.EuclideanDistance;
import org.bradabex.math.stat.function.PearsonCorrelation;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetRowView;
import org.bradabex.matrix.DatasetUtil;
import org.bradabex.matrix.DefaultDataset;
import org.bradabex.menu.MenuItemAction;
import org.tigr.microarray.mev.cluster.algorithm.AlgorithmException;

public class CorrelationMatrixAction extends MenuItemAction {
	private JDialog dialog;
	/**
	 * Comparison direction: true correlates rows with each other, false correlates columns; it is
	 * fixed at construction.
	 */
	private boolean row;

	public CorrelationMatrixAction(final HeatMapPanel heatMapPanel,
			String text, final boolean row) {
		super(text);
		this.row = row;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dataset is read each time the action fires, so the current selection is used
				// rather than the one at construction.
				Dataset dataset = heatMapPanel.getSelectedDataset();
				CorrelationMatrixAction.runInBackground(dataset, row);
			}
		});
	}

	/**
	 * Builds the panel for a computed matrix. The gradient spans the observed min..max in absolute
	 * terms, so colors mean the same correlation values on every run. Only the upper triangle is
	 * drawn; the matrix is symmetric, so the lower half would repeat it.
	 */
	private static HeatMapPanel succeeded(DistanceMatrixResult result,
			boolean createFrame) {
		double min = result.min;
		double max = result.max;
		Dataset dataset = result.dataset;

		// configure color map
		GradientColorScheme colorScheme = new GradientColorScheme(min, max,
				Double.MAX_VALUE, Color.RED, Color.RED, Color.WHITE);
		colorScheme.setRelative(false);
		colorScheme.setUseDoubleGradient(false);

		HeatMapPanel heatMapPanel = null;
		// true wraps the matrix in a new HeatMap window with distance-matrix options; false
		// returns a bare panel for the caller to place.
		if (createFrame) {
			HeatMap heatMap = new HeatMap(dataset, "Pearson Correlation",
					HeatMapConfig.createDistanceMatrixOptions(), null, null,
					null, null);
			heatMapPanel = heatMap.getHeatMapPanel();
		} else {
			heatMapPanel = new HeatMapPanel(dataset);
		}

		heatMapPanel.setShowFeatureTableHeader(false);
		heatMapPanel.setColorScheme(colorScheme);
		colorScheme.setMin(min);
		heatMapPanel.repaint();
		heatMapPanel.getHeatMapElementPanel().setDrawGrid(false);
		heatMapPanel.getHeatMapElementPanel().setUpperTriangular(true);
		heatMapPanel.setRowDescriptionsVisible(false);
		heatMapPanel.setPopupMenuVisible(false);
		// Cells are 8 by 8 pixels, so a 100-row matrix is drawn about 800 pixels square.
		heatMapPanel.setRowSize(8);
		heatMapPanel.setColumnSize(8);
		heatMapPanel.setProfileInTableVisible(false);
		return heatMapPanel;
	}

	private static DistanceMatrixResult doInBackground(Dataset d, boolean row)
			throws Exception {

		// Transposing turns columns into rows, so the rest of the method only ever compares rows.
		Dataset dataset = !row ? DatasetUtil.transposeView(d) : d;

		int rows = dataset.getRowCount();
		// With one row there is no pair to compare; compute catches this exception and returns
		// null.
		if (rows < 2) {
			throw new RuntimeException("Please select at least two "
					+ (row ? Application.getResourceBundleManager().getString(
							"features") : Application
							.getResourceBundleManager().getString("columns")));
		}
		double[][] similarityMatrix = new double[rows][rows];
		String[] names = new String[rows];
		// Starting at the extremes lets the first evaluated value set both bounds; with values
		// 1.0, 0.3 and -0.2, min ends at -0.2 and max at 1.0.
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;

		// get distance metric function
		DoubleListDoubleListFunction distanceFunction = null;
		// The metric name is also copied into the result, so it is set once here.
		final String selectedItem = "Pearson Correlation";
		if (selectedItem.equals("Cosine Distance")) {
			distanceFunction = new CosineDistance();
		} else if (selectedItem.equals("Euclidean Distance")) {
			distanceFunction = new EuclideanDistance();
		} else if (selectedItem.equals("Pearson Correlation")) {
			distanceFunction = new PearsonCorrelation();
		} else {
			throw new RuntimeException("Unknown distance metric");
		}

		// Two views over the same dataset are repointed with setIndex instead of copying each row
		// into a new array.
		DatasetRowView listOne = new DatasetRowView(dataset);
		DatasetRowView listTwo = new DatasetRowView(dataset);
		for (int i = 0; i < rows; i++) {
			names[i] = dataset.getRowName(i);
			listOne.setIndex(i);
			// Starting at i computes only the diagonal and the upper triangle. For 3 rows that is
			// 6 evaluations instead of 9. Each value is mirrored into the lower half, so the
			// matrix stays symmetric when clustering reorders its rows and columns.
			for (int j = i; j < rows; j++) {
				listTwo.setIndex(j);
				double dist = distanceFunction.evaluate(listOne, listTwo);
				similarityMatrix[i][j] = dist;
				similarityMatrix[j][i] = dist;
				min = dist < min ? dist : min;
				max = dist > max ? dist : max;
			}
		}
		// The same names label both axes, because row i and column i are the same item.
		Dataset similarityDataset = new DefaultDataset(similarityMatrix, names,
				names);
		int mergeType = 0;
		int distanceMeasure = 4;
		int clusterBy = 2;
		try {
			HCLAlgorithm hcl = new HCLAlgorithm(similarityDataset, mergeType,
					distanceMeasure, clusterBy);
			// Rows and columns are reordered by the gene and sample orders from clustering, so
			// similar items end up next to each other.
			similarityDataset = DatasetUtil.sliceView(similarityDataset,
					hcl.getGenes_order(), hcl.getSamples_order());
		} catch (AlgorithmException e) {
			// unable to cluster, but we can still display the similarity
			// matrix, just unclustered
			e.printStackTrace();
		}
		DistanceMatrixResult r = new DistanceMatrixResult();
		r.dataset = similarityDataset;
		r.max = max;
		r.min = min;
		r.distanceMetric = selectedItem;
		return r;
	}

	/**
	 * Runs on the calling thread; any failure, including the fewer-than-two check, is printed and
	 * gives null.
	 */
	public static HeatMapPanel compute(Dataset d, boolean row, boolean newFrame) {
		try {
			DistanceMatrixResult result = doInBackground(d, row);
			return succeeded(result, newFrame);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The Task runs doInBackground and then passes its result to succeeded, which always opens a
	 * new window.
	 */
	private static void runInBackground(final Dataset d, final boolean row) {
		new Task<CorrelationMatrixAction.DistanceMatrixResult, Void>(
				"Correlation Matrix", "Building Correlation Matrix") {
			@Override
			protected void succeeded(DistanceMatrixResult result) {
				CorrelationMatrixAction.succeeded(result, true);
			}

			@Override
			protected DistanceMatrixResult doInBackground() throws Exception {
				return CorrelationMatrixAction.doInBackground(d, row);
			}
		}.execute();
	}

	/**
	 * Builds a dialog whose heading names the items compared and the space they are compared in,
	 * according to row; OK and Cancel share one listener, so both only close it.
	 */
	private void init() {
		dialog = CenteredDialog.createInstance();
		dialog.setTitle((String) getValue(Action.NAME));
		dialog.getContentPane().add(
				new JLabel("View correlation matrix of selected "
						+ (row ? Application.getResourceBundleManager()
								.getString("features")
								+ " in the space of selected "
								+ Application.getResourceBundleManager()
										.getString("columns") : Application
								.getResourceBundleManager().getString(
										"columns")
								+ " in the space of selected "
								+ Application.getResourceBundleManager()
										.getString("features"))), BorderLayout.NORTH);

		JPanel centerPanel = new JPanel(new FormLayout(UIUtil
				.createColumnStringForFormLayout(2), UIUtil
				.createRowStringForFormLayout(1)));
		CellConstraints cc = new CellConstraints();

		centerPanel.add(new JLabel("Correlation metric"), cc.xy(1, 1));
		dialog.getContentPane().add(centerPanel, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		dialog.getRootPane().setDefaultButton(ok);
		JButton cancel = new JButton("Cancel");
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		};
		ok.addActionListener(l);
		cancel.addActionListener(l);
		dialog.getContentPane().add(UIUtil.buildOKCancelBar(ok, cancel),
				BorderLayout.SOUTH);
		dialog.pack();
	}

	/**
	 * Holds the clustered matrix with its value range and the name of the metric used.
	 */
	private static class DistanceMatrixResult {
		String distanceMetric;
		Dataset dataset;
		double min;
		double max;
	}
}
