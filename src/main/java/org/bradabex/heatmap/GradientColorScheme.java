package org.bradabex.heatmap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bradabex.matrix.Dataset;

/**
 * Colour scheme interpolating between colours. Relative schemes scale each row between its own
 * minimum and maximum (NaN skipped, the mid point halfway between them); absolute schemes use
 * min..max and mid for every cell. With the double gradient values run minColor → midColor at mid →
 * maxColor; without it, or when mid lies outside the range, they run minColor → maxColor. NaN
 * cells are grey.
 */
public class GradientColorScheme implements ColorScheme {
	private static final Color NAN_COLOR = Color.LIGHT_GRAY;
	private double min;
	private double max;
	private double mid;
	private Color maxColor;
	private Color midColor;
	private Color minColor;
	private boolean relative;
	private boolean useDoubleGradient = true;
	private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	/**
	 * The colours are listed from the top of the scale down: e.g. (min, max, 0, RED, WHITE, BLUE)
	 * shows high values red and low values blue, and (min, max, Double.MAX_VALUE, RED, RED, WHITE)
	 * as a single gradient shows the highest values red and the lowest white.
	 *
	 * @param min the value shown in minColor (absolute schemes)
	 * @param max the value shown in maxColor (absolute schemes)
	 * @param mid the value shown in midColor (absolute double-gradient schemes)
	 * @param maxColor colour of the highest values
	 * @param midColor colour of the mid value
	 * @param minColor colour of the lowest values
	 */
	public GradientColorScheme(double min, double max, double mid, Color maxColor, Color midColor, Color minColor) {
		this.min = min;
		this.max = max;
		this.mid = mid;
		this.maxColor = maxColor;
		this.midColor = midColor;
		this.minColor = minColor;
	}

	public Color getColor(Dataset dataset, int row, int column) {
		double value = dataset.getValue(row, column);
		if (!relative || Double.isNaN(value)) {
			return getColor(value, min, max);
		}
		double rowMin = Double.POSITIVE_INFINITY;
		double rowMax = Double.NEGATIVE_INFINITY;
		for (int j = 0, n = dataset.getColumnCount(); j < n; j++) {
			double v = dataset.getValue(row, j);
			if (!Double.isNaN(v)) {
				rowMin = Math.min(rowMin, v);
				rowMax = Math.max(rowMax, v);
			}
		}
		return getColor(value, rowMin, rowMax);
	}

	/**
	 * The colour of a value on a scale from min to max (the scheme's own mid is used only when it
	 * is absolute).
	 */
	public Color getColor(double value, double min, double max) {
		if (Double.isNaN(value)) {
			return NAN_COLOR;
		}
		if (max <= min) {
			return useDoubleGradient ? midColor : maxColor;
		}
		double mid = relative ? (min + max) / 2 : this.mid;
		if (useDoubleGradient && mid > min && mid < max) {
			if (value <= mid) {
				return interpolate(minColor, midColor, (value - min) / (mid - min));
			}
			return interpolate(midColor, maxColor, (value - mid) / (max - mid));
		}
		return interpolate(minColor, maxColor, (value - min) / (max - min));
	}

	private static Color interpolate(Color from, Color to, double f) {
		f = Math.max(0, Math.min(1, f));
		return new Color((int) Math.round(from.getRed() + f * (to.getRed() - from.getRed())),
				(int) Math.round(from.getGreen() + f * (to.getGreen() - from.getGreen())),
				(int) Math.round(from.getBlue() + f * (to.getBlue() - from.getBlue())));
	}

	public boolean isRelative() {
		return relative;
	}

	public void setRelative(boolean relative) {
		this.relative = relative;
		fireStateChanged();
	}

	public void setUseDoubleGradient(boolean useDoubleGradient) {
		this.useDoubleGradient = useDoubleGradient;
		fireStateChanged();
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
		fireStateChanged();
	}

	public double getMax() {
		return max;
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (int i = 0, n = listeners.size(); i < n; i++) {
			listeners.get(i).stateChanged(e);
		}
	}
}
