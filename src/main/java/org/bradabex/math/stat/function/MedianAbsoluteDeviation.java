package org.bradabex.math.stat.function;

import java.util.Arrays;

import org.bradabex.matrix.DoubleList;

/**
 * The median absolute deviation (the median of |x - median|) of a list. evaluate also keeps the
 * list's median for getMedian. For example 1, 2, 3, 4, 100 has median 3 and MAD 1.
 */
public class MedianAbsoluteDeviation {
	private boolean skipNaN;
	private double median = Double.NaN;

	/**
	 * @param skipNaN true to leave NaN values out; false makes any NaN give NaN for both results
	 */
	public MedianAbsoluteDeviation(boolean skipNaN) {
		this.skipNaN = skipNaN;
	}

	public double evaluate(DoubleList list) {
		double[] values = new double[list.size()];
		int n = 0;
		for (int i = 0, size = values.length; i < size; i++) {
			double value = list.get(i);
			if (Double.isNaN(value)) {
				if (skipNaN) {
					continue;
				}
				median = Double.NaN;
				return Double.NaN;
			}
			values[n++] = value;
		}
		median = median(values, n);
		for (int i = 0; i < n; i++) {
			values[i] = Math.abs(values[i] - median);
		}
		return median(values, n);
	}

	/** The median of the list last given to evaluate. */
	public double getMedian() {
		return median;
	}

	/** Median of the first n values (sorts them); NaN when n is 0. */
	private static double median(double[] values, int n) {
		if (n == 0) {
			return Double.NaN;
		}
		Arrays.sort(values, 0, n);
		return n % 2 == 1 ? values[n / 2] : (values[n / 2 - 1] + values[n / 2]) / 2;
	}
}
