/*
 * Computes scores between pairs of rows. Pearson, cosine and Euclidean wrap both rows as
 * read-through row views and pass them to a new function object, while Manhattan loops over the
 * columns itself. ColumnStats reaches pearsonCorrelation through a transposed view to correlate
 * columns.
 */
package org.bradabex.stats;

import org.bradabex.math.stat.function.CosineDistance;
import org.bradabex.math.stat.function.DoubleListDoubleListFunction;
import org.bradabex.math.stat.function.EuclideanDistance;
import org.bradabex.math.stat.function.PearsonCorrelation;
import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetRowView;

/**
 * Similarity and distance between two rows of a dataset, leaving out columns where either row
 * holds NaN.
 */
public class DatasetRowStats {

	public static double pearsonCorrelation(Dataset dataset, int row1, int row2) {
		return evaluate(new PearsonCorrelation(), dataset, row1, row2);
	}

	public static double cosineDistance(Dataset dataset, int row1, int row2) {
		return evaluate(new CosineDistance(), dataset, row1, row2);
	}

	public static double euclideanDistance(Dataset dataset, int row1, int row2) {
		return evaluate(new EuclideanDistance(), dataset, row1, row2);
	}

	/** The sum of the absolute differences; NaN when no column is compared. */
	public static double manhattanDistance(Dataset dataset, int row1, int row2) {
		double sum = 0;
		int count = 0;
		for (int j = 0, n = dataset.getColumnCount(); j < n; j++) {
			double d = dataset.getValue(row1, j) - dataset.getValue(row2, j);
			// A difference is NaN when either value is NaN, so one test skips those columns.
			// Example: rows (1, NaN, 4) and (2, 5, 1) give 1 + 3 = 4.
			if (!Double.isNaN(d)) {
				sum += Math.abs(d);
				count++;
			}
		}
		return count == 0 ? Double.NaN : sum;
	}

	private static double evaluate(DoubleListDoubleListFunction function, Dataset dataset, int row1, int row2) {
		DatasetRowView one = new DatasetRowView(dataset);
		one.setIndex(row1);
		DatasetRowView two = new DatasetRowView(dataset);
		two.setIndex(row2);
		return function.evaluate(one, two);
	}
}
