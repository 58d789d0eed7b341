package org.bradabex.stats;

import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;

/**
 * Statistics between columns of a dataset.
 */
public class ColumnStats {

	/**
	 * Pearson correlation of two columns over the rows where both hold a value (not NaN).
	 *
	 * @param maxMissingFraction the largest fraction of rows that may lack a value in either
	 *            column; past it the result is NaN. 1.0 always computes; 0.0 requires every row.
	 *            For example, with 10 rows and 0.2, three rows with a NaN give NaN.
	 */
	public static double pearson(Dataset dataset, int column1, int column2, double maxMissingFraction) {
		int rows = dataset.getRowCount();
		int missing = 0;
		for (int i = 0; i < rows; i++) {
			if (Double.isNaN(dataset.getValue(i, column1)) || Double.isNaN(dataset.getValue(i, column2))) {
				missing++;
			}
		}
		if (missing > maxMissingFraction * rows) {
			return Double.NaN;
		}
		return DatasetRowStats.pearsonCorrelation(DatasetUtil.transposeView(dataset), column1, column2);
	}
}
