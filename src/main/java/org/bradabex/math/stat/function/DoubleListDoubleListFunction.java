package org.bradabex.math.stat.function;

import org.bradabex.matrix.DoubleList;

/**
 * A function of two lists of equal size, such as a distance or a correlation.
 */
public interface DoubleListDoubleListFunction {
	double evaluate(DoubleList a, DoubleList b);
}
