package org.bradabex.math.stat.function;

import org.bradabex.matrix.DoubleList;

/**
 * Euclidean distance of two lists over the positions where neither holds NaN; NaN when there
 * is no such position.
 */
public class EuclideanDistance implements DoubleListDoubleListFunction {

	public double evaluate(DoubleList a, DoubleList b) {
		double sum = 0;
		int count = 0;
		for (int i = 0, size = a.size(); i < size; i++) {
			double d = a.get(i) - b.get(i);
			if (!Double.isNaN(d)) {
				sum += d * d;
				count++;
			}
		}
		return count == 0 ? Double.NaN : Math.sqrt(sum);
	}
}
