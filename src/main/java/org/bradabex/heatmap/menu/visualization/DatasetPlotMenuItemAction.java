/*
 * Base class for menu actions that plot part of a dataset. It holds the shared PlotDataModel and
 * two flags that tell subclasses to ignore the row or column selection, plus two fixed flags, set
 * by the constructor, that report whether the "selected only" options are offered.
 */
package org.bradabex.heatmap.menu.visualization;

import org.bradabex.menu.MenuItemAction;

public abstract class DatasetPlotMenuItemAction extends MenuItemAction {
    protected PlotDataModel plotData;
    protected boolean ignoreRowSelection = false;
    /**
     * When true, subclasses pass null column indices, so the plot uses every column.
     */
    protected boolean ignoreColumnSelection = false;
    /**
     * Fixed at construction; subclasses choose them through the constructor arguments.
     */
    private final boolean allowIncludeSelectedRowsOnly;
    private final boolean allowIncludeSelectedColumnOnly;

    public DatasetPlotMenuItemAction(String text, PlotDataModel m,
            boolean allowIncludeSelectedRowsOnly,
            boolean allowIncludeSelectedColumnOnly) {
        super(text);
        plotData = m;
        this.allowIncludeSelectedRowsOnly = allowIncludeSelectedRowsOnly;
        this.allowIncludeSelectedColumnOnly = allowIncludeSelectedColumnOnly;
    }

    public boolean isAllowIncludeSelectedColumnOnly() {
        return allowIncludeSelectedColumnOnly;
    }
    
    public boolean isAllowIncludeSelectedRowsOnly() {
        return allowIncludeSelectedRowsOnly;
    }

    public boolean isIgnoreColumnSelection() {
        return ignoreColumnSelection;
    }

    public boolean isIgnoreRowSelection() {
        return ignoreRowSelection;
    }

    public void setIgnoreColumnSelection(boolean ignoreColumnSelection) {
        this.ignoreColumnSelection = ignoreColumnSelection;
    }

    public void setIgnoreRowSelection(boolean ignoreRowSelection) {
        this.ignoreRowSelection = ignoreRowSelection;
    }
}
