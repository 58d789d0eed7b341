package org.bradabex.math.stat.function;

import org.bradabex.matrix.DoubleList;

/**
 * Pearson correlation of two lists over the positions where neither holds NaN. NaN when fewer
 * than two such positions remain or one list is constant there.
 */
public class PearsonCorrelation implements DoubleListDoubleListFunction {

	public double evaluate(DoubleList a, DoubleList b) {
		int n = 0;
		double meanA = 0, meanB = 0;
		for (int i = 0, size = a.size(); i < size; i++) {
			double x = a.get(i);
			double y = b.get(i);
			if (!Double.isNaN(x) && !Double.isNaN(y)) {
				n++;
				meanA += x;
				meanB += y;
			}
		}
		if (n < 2) {
			return Double.NaN;
		}
		meanA /= n;
		meanB /= n;
		double cov = 0, varA = 0, varB = 0;
		for (int i = 0, size = a.size(); i < size; i++) {
			double x = a.get(i) - meanA;
			double y = b.get(i) - meanB;
			if (!Double.isNaN(x) && !Double.isNaN(y)) {
				cov += x * y;
				varA += x * x;
				varB += y * y;
			}
		}
		return cov / Math.sqrt(varA * varB);
	}
}
