package org.bradabex.math.stat.function;

import org.bradabex.matrix.DoubleList;

/**
 * Euclidean distance of two lists over the positions where neither holds NaN.
 */
public class EuclideanDistance implements DoubleListDoubleListFunction {

	public double evaluate(DoubleList a, DoubleList b) {
		double sum = 0;
		for (int i = 0, size = a.size(); i < size; i++) {
			double d = a.get(i) - b.get(i);
			if (!Double.isNaN(d)) {
				sum += d * d;
			}
		}
		return Math.sqrt(sum);
	}
}
