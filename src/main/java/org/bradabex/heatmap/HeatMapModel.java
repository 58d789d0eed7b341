package org.bradabex.heatmap;

import java.util.BitSet;

import org.bradabex.matrix.Dataset;
import org.bradabex.matrix.DatasetUtil;

/**
 * The dataset of a heat map and its masked (hidden) rows and columns, kept as indices of the
 * dataset.
 */
public class HeatMapModel {
	private Dataset dataset;
	private Dataset displayedDataset;
	private BitSet maskedRows = new BitSet();
	private BitSet maskedColumns = new BitSet();

	public HeatMapModel(Dataset dataset) {
		this.dataset = dataset;
		this.displayedDataset = dataset;
	}

	public Dataset getDataset() {
		return dataset;
	}

	/**
	 * The dataset without its masked rows and columns, or the whole dataset when includeMasked.
	 */
	public Dataset getDisplayedDataset(boolean includeMasked) {
		return includeMasked ? dataset : displayedDataset;
	}

	/** The indices of the dataset's columns that are not masked, in order. */
	public int[] getUnmaskedColumns() {
		return unmasked(maskedColumns, dataset.getColumnCount());
	}

	/** Masks rows given as indices of the displayed dataset. */
	void maskRows(int[] rows) {
		mask(maskedRows, dataset.getRowCount(), rows);
	}

	/** Masks columns given as indices of the displayed dataset. */
	void maskColumns(int[] columns) {
		mask(maskedColumns, dataset.getColumnCount(), columns);
	}

	void unmaskRows() {
		maskedRows.clear();
		update();
	}

	void unmaskColumns() {
		maskedColumns.clear();
		update();
	}

	private void mask(BitSet masked, int count, int[] displayed) {
		int[] shown = unmasked(masked, count);
		for (int i = 0, n = displayed.length; i < n; i++) {
			masked.set(shown[displayed[i]]);
		}
		update();
	}

	private void update() {
		if (maskedRows.isEmpty() && maskedColumns.isEmpty()) {
			displayedDataset = dataset;
		} else {
			displayedDataset = DatasetUtil.sliceView(dataset, unmasked(maskedRows, dataset.getRowCount()),
					unmasked(maskedColumns, dataset.getColumnCount()));
		}
	}

	private static int[] unmasked(BitSet masked, int count) {
		int[] indices = new int[count - masked.cardinality()];
		for (int i = 0, k = 0; i < count; i++) {
			if (!masked.get(i)) {
				indices[k++] = i;
			}
		}
		return indices;
	}
}
