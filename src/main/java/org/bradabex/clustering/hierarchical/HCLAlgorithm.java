package org.bradabex.clustering.hierarchical;

import org.bradabex.math.stat.function.EuclideanDistance;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetRowView;
import org.bradabex.matrix.DatasetUtil;
import org.tigr.microarray.mev.cluster.algorithm.AlgorithmException;

/**
 * Agglomerative hierarchical clustering of the rows and/or columns of a dataset. Supported
 * options: mergeType 0 (average linkage), distanceMeasure 4 (Euclidean distance), clusterBy 0
 * (rows), 1 (columns) or 2 (both). The orders are the leaves of the dendrogram from left to right;
 * an axis that is not clustered keeps its order.
 */
public class HCLAlgorithm {
	private int[] genesOrder;
	private int[] samplesOrder;

	public HCLAlgorithm(Dataset dataset, int mergeType, int distanceMeasure, int clusterBy)
			throws AlgorithmException {
		if (mergeType != 0) {
			throw new AlgorithmException("Unsupported merge type " + mergeType);
		}
		if (distanceMeasure != 4) {
			throw new AlgorithmException("Unsupported distance measure " + distanceMeasure);
		}
		if (clusterBy < 0 || clusterBy > 2) {
			throw new AlgorithmException("Unsupported cluster by " + clusterBy);
		}
		genesOrder = clusterBy != 1 ? cluster(dataset) : identity(dataset.getRowCount());
		samplesOrder = clusterBy != 0 ? cluster(DatasetUtil.transposeView(dataset))
				: identity(dataset.getColumnCount());
	}

	/** Leaf order of the rows. */
	public int[] getGenes_order() {
		return genesOrder;
	}

	/** Leaf order of the columns. */
	public int[] getSamples_order() {
		return samplesOrder;
	}

	/**
	 * Average linkage over the rows: repeatedly merges the two closest clusters, where the
	 * distance between clusters is the mean distance between their members. Each cluster keeps
	 * its leaves in order, the first cluster's before the second's, so the last one left holds
	 * the leaf order.
	 */
	private static int[] cluster(Dataset dataset) {
		int n = dataset.getRowCount();
		double[][] distance = new double[n][n];
		EuclideanDistance euclidean = new EuclideanDistance();
		DatasetRowView one = new DatasetRowView(dataset);
		DatasetRowView two = new DatasetRowView(dataset);
		for (int i = 0; i < n; i++) {
			one.setIndex(i);
			for (int j = i + 1; j < n; j++) {
				two.setIndex(j);
				double d = euclidean.evaluate(one, two);
				// a pair with nothing to compare counts as the farthest apart, so it is merged last
				distance[i][j] = distance[j][i] = Double.isNaN(d) ? Double.POSITIVE_INFINITY : d;
			}
		}
		int[][] leaves = new int[n][];
		for (int i = 0; i < n; i++) {
			leaves[i] = new int[] { i };
		}
		// leaves[i] is null once cluster i has been merged into another
		for (int step = 1; step < n; step++) {
			int a = -1;
			int b = -1;
			for (int i = 0; i < n; i++) {
				if (leaves[i] == null) {
					continue;
				}
				for (int j = i + 1; j < n; j++) {
					if (leaves[j] != null && (a < 0 || distance[i][j] < distance[a][b])) {
						a = i;
						b = j;
					}
				}
			}
			int sizeA = leaves[a].length;
			int sizeB = leaves[b].length;
			for (int k = 0; k < n; k++) {
				distance[a][k] = distance[k][a] = (sizeA * distance[a][k] + sizeB * distance[b][k]) / (sizeA + sizeB);
			}
			int[] merged = new int[sizeA + sizeB];
			System.arraycopy(leaves[a], 0, merged, 0, sizeA);
			System.arraycopy(leaves[b], 0, merged, sizeA, sizeB);
			leaves[a] = merged;
			leaves[b] = null;
		}
		return n > 0 ? leaves[0] : new int[0];
	}

	private static int[] identity(int n) {
		int[] indices = new int[n];
		for (int i = 0; i < n; i++) {
			indices[i] = i;
		}
		return indices;
	}
}
