package org.bradabex.math.stat.function;

import org.bradabex.matrix.DoubleList;

/**
 * 1 minus the cosine of the angle between two lists, over the positions where neither holds NaN:
 * 0 for lists pointing the same way, 1 for orthogonal ones, 2 for opposite ones.
 */
public class CosineDistance implements DoubleListDoubleListFunction {

	public double evaluate(DoubleList a, DoubleList b) {
		double dot = 0, normA = 0, normB = 0;
		for (int i = 0, size = a.size(); i < size; i++) {
			double x = a.get(i);
			double y = b.get(i);
			if (Double.isNaN(x) || Double.isNaN(y)) {
				continue;
			}
			dot += x * y;
			normA += x * x;
			normB += y * y;
		}
		return 1 - dot / Math.sqrt(normA * normB);
	}
}
