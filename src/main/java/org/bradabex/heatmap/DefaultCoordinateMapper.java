package org.bradabex.heatmap;

/**
 * Maps cell indices to pixels: each column is xPixPerUnit wide and each row yPixPerUnit tall, and
 * the offsets name the column and row drawn at pixel 0.
 */
public class DefaultCoordinateMapper {
	private int xPixPerUnit;
	private int yPixPerUnit;
	private int columnOffset;
	private int rowOffset;

	public DefaultCoordinateMapper(int xPixPerUnit, int yPixPerUnit) {
		this.xPixPerUnit = xPixPerUnit;
		this.yPixPerUnit = yPixPerUnit;
	}

	public int getXPixPerUnit() {
		return xPixPerUnit;
	}

	public int getYPixPerUnit() {
		return yPixPerUnit;
	}

	public void setColumnOffset(int columnOffset) {
		this.columnOffset = columnOffset;
	}

	public void setRowOffset(int rowOffset) {
		this.rowOffset = rowOffset;
	}

	int columnToPix(int column) {
		return (column - columnOffset) * xPixPerUnit;
	}

	int rowToPix(int row) {
		return (row - rowOffset) * yPixPerUnit;
	}

	int pixToColumn(int x) {
		return (int) Math.floor((double) x / xPixPerUnit) + columnOffset;
	}

	int pixToRow(int y) {
		return (int) Math.floor((double) y / yPixPerUnit) + rowOffset;
	}
}
