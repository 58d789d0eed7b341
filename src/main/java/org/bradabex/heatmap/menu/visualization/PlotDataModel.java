/*
 * Holds the dataset and the column annotator and color models that a plot is built from, with
 * plain getters and setters for each. The row and column index getters always return null here.
 */
package org.bradabex.heatmap.menu.visualization;

import org.bradabex.annotation.AnnotatorColorModel;
import org.bradabex.annotation.AnnotatorModel;
import org.bradabex.matrix.Dataset;

/**
 * Class which contains the data for a plot.
 *
 */
public class PlotDataModel
{
	private Dataset dataset;

	private AnnotatorModel columnAnnotatorModel;

	private AnnotatorColorModel columnAnnotatorColorModel;

	public PlotDataModel()
	{
	}

	public PlotDataModel(final Dataset dataset,
			final AnnotatorModel columnAnnotatorModel,
			final AnnotatorColorModel columnAnnotatorColorModel)
	{
		this.dataset = dataset;
		this.columnAnnotatorModel = columnAnnotatorModel;
		this.columnAnnotatorColorModel = columnAnnotatorColorModel;
	}

	public AnnotatorColorModel getColumnAnnotatorColorModel()
	{
		return columnAnnotatorColorModel;
	}

	public AnnotatorModel getColumnAnnotatorModel()
	{
		return columnAnnotatorModel;
	}

	/**
	 * Returns null here; ProfileAction passes this result straight into DatasetUtil.sliceView as
	 * the column indices.
	 */
	public int[] getColumnIndices()
	{
		return null;
	}

	public Dataset getDataset()
	{
		return dataset;
	}

	/**
	 * Returns null here, which ProfileAction treats as no rows selected and answers with an error
	 * message.
	 */
	public int[] getRowIndices()
	{
		return null;
	}

	public void setColumnAnnotatorColorModel(
			final AnnotatorColorModel columnAnnotatorColorModel)
	{
		this.columnAnnotatorColorModel = columnAnnotatorColorModel;
	}

	public void setColumnAnnotatorModel(
			final AnnotatorModel columnAnnotatorModel)
	{
		this.columnAnnotatorModel = columnAnnotatorModel;
	}

	public void setDataset(final Dataset dataset)
	{
		this.dataset = dataset;
	}
}
