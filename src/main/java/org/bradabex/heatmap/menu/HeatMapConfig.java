package org.bradabex.heatmap.menu;

/**
 * Which menus and items a HeatMapMenuBar shows.
 */
public class HeatMapConfig {
	public boolean showFileMenu = true;
	public boolean showViewMenu = true;
	public boolean showChartsMenu = true;
	public boolean showDataMenu = true;
	public boolean showHelpMenu = true;
	public boolean showExitMenuItem = true;
	public boolean showAnnotations = true;

	/** Options of the correlation-matrix window: no data menu and no annotations. */
	public static HeatMapConfig createDistanceMatrixOptions() {
		HeatMapConfig options = new HeatMapConfig();
		options.showDataMenu = false;
		options.showAnnotations = false;
		return options;
	}
}
