/*
 * Builds the heat map window's menu bar from a HeatMapConfig and attaches right-click menus to the
 * heat map panel. The constructor always creates the file, edit, view and analysis menus, because
 * later menus and popups take actions from them. It adds to the bar only those menus whose config
 * flags allow it, except the edit menu, which is always added. A dendrogram popup is attached only
 * when the panel has that dendrogram, and createPopupMenus runs last to hand the row and column
 * popups to the panel.
 */
package org.bradabex.heatmap.menu;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import org.bradabex.annotation.LabelColumnsAction;
import org.bradabex.annotation.LabelFeaturesAction;
import org.bradabex.gui.OS;
import org.bradabex.heatmap.HeatMapPanel;
import org.bradabex.heatmap.menu.analysis.AnalysisMenu;
import org.bradabex.heatmap.menu.file.FileMenu;
import org.bradabex.heatmap.menu.view.ViewMenu;
import org.bradabex.heatmap.menu.visualization.VisualizationMenu;

public class HeatMapMenuBar extends JMenuBar {

	private HeatMapPanel heatMap;

	private ViewMenu viewMenu;
	
	private FileMenu fileMenu;

	/**
	 * Stays null unless showChartsMenu is set, so getChartMenu can return null.
	 */
	private VisualizationMenu chartMenu;
	
	/**
	 * Built even when the data menu is hidden, because the chart menu reads its sample statistics
	 * table.
	 */
	private AnalysisMenu analysisMenu;
	
	private EditMenu editMenu;
	
	/**
	 * Null when the panel has no column dendrogram; geneTreePopupMenu is likewise null without a
	 * row dendrogram.
	 */
	private JPopupMenu sampleTreePopupMenu;

	private JPopupMenu geneTreePopupMenu;
		
	public HeatMapMenuBar(HeatMapPanel heatMapPanel, HeatMapConfig options) {
		this.heatMap = heatMapPanel;
	
		// Created before the flag check because the analysis menu needs its annotate-features
		// action further down.
		fileMenu = new FileMenu(heatMap, options);
		if (options.showFileMenu) {
			add(fileMenu);
		}
		
		editMenu = new EditMenu(this.heatMap, options);
		// Both menus must exist before the dendrogram popups below, which reuse their label and
		// flip actions.
		viewMenu = new ViewMenu(this.heatMap, options);
	
		add(editMenu);

		// add tree popup menus
		if (heatMap.getRowDendrogram() != null) {
			geneTreePopupMenu = new JPopupMenu();
			heatMap.getRowDendrogram().addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// isPopupTrigger depends on the platform and on press versus release, so the
					// exact right-button check also opens the menu on a plain right press. If
					// extra modifier keys are held, the equality fails and only the trigger test
					// applies.
					if ((e.isPopupTrigger()) || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
						geneTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			});
			geneTreePopupMenu.add(editMenu.getLabelSelectedFeatureTreeAction());
			geneTreePopupMenu.add(viewMenu.getFlipFeatureDendrogramAction());
		}
		if (heatMap.getColumnDendrogram() != null) {
			sampleTreePopupMenu = new JPopupMenu();
			heatMap.getColumnDendrogram().addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if ((e.isPopupTrigger()) || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
						sampleTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
					}	
				}
			});
			sampleTreePopupMenu.add(editMenu.getLabelSelectedSampleTreeAction());
			sampleTreePopupMenu.add(viewMenu.getFlipColumnDendrogramAction());
		}
	
		if (options.showViewMenu) {
			add(viewMenu);
		}
		
		analysisMenu = new AnalysisMenu(heatMap, options, fileMenu.getAnnotateFeaturesMenuAction());
		if (options.showChartsMenu) {
			// Built after analysisMenu because it takes that menu's statistics table.
			chartMenu = new VisualizationMenu(heatMap, analysisMenu.getSampleStatisticsTable());
			add(chartMenu);
		}
		
		if (options.showDataMenu) {
			add(analysisMenu);
		}
	
		// Window menu for Mac OS X
		if (OS.isMac()) {
			add(new WindowMenu());
		}
	
		if (options.showHelpMenu) {
			add(new HelpMenu(heatMap));
		}

		// Runs after all menus exist, since the popups reuse the edit menu's copy action.
		createPopupMenus();

	}
	
	/**
	 * Builds one popup with profile, histogram and row mask actions for features and one with save
	 * and column mask actions for columns, then installs both on the panel. The same copy action
	 * object from the edit menu goes into both popups.
	 */
	protected void createPopupMenus() {
		// create the popup menus
		JPopupMenu featurePopupMenu = new JPopupMenu();
		featurePopupMenu.add(editMenu.getCopyAction());
		featurePopupMenu.add(heatMap.getHeatMapEditorKit().getProfileAction().createMenuItem());
		featurePopupMenu.add(heatMap.getHeatMapEditorKit().getHistogramAction().createMenuItem());
		featurePopupMenu.addSeparator();
		featurePopupMenu.add(heatMap.getHeatMapEditorKit().getMaskRowsAction()); 
		featurePopupMenu.add(heatMap.getHeatMapEditorKit().getUnMaskRowsAction());

		JPopupMenu columnPopupMenu = new JPopupMenu();
		columnPopupMenu.add(editMenu.getCopyAction());
		columnPopupMenu.add(heatMap.getHeatMapEditorKit().getSaveDatasetAction());
		columnPopupMenu.addSeparator();
		columnPopupMenu.add(heatMap.getHeatMapEditorKit().getMaskColumnsAction());
		columnPopupMenu.add(heatMap.getHeatMapEditorKit().getUnMaskColumnsAction());
		heatMap.setFeaturePopupMenu(featurePopupMenu);
		heatMap.setColumnPopupMenu(columnPopupMenu);

	}
	
	/**
	 * Only toggles visibility of the save-feature-legend item in the file menu.
	 */
	public void setShowFeatureAnnotator(boolean b) {
		this.fileMenu.getSaveFeatureLegendMenuItem().setVisible(b);
	}
	
	public void setShowSampleAnnotator(boolean b) {
		this.fileMenu.getSaveSampleLegendMenuItem().setVisible(b);
	}
	
	
	/**
	 * Turns off the exit item, annotations, charts and data menu. The analysis menu is still built
	 * but not added, and getChartMenu returns null for this instance.
	 */
	public static HeatMapMenuBar createEmbbeddedInstance(HeatMapPanel heatMapPanel) {
		HeatMapConfig options = new HeatMapConfig();
		options.showExitMenuItem = false;
		options.showAnnotations = false;
		options.showChartsMenu = false;
		options.showDataMenu = false;
		return new HeatMapMenuBar(heatMapPanel, options);
	}

	public JMenu getEditMenu() {
		return editMenu;
	}
	
	public FileMenu getFileMenu() {
		return fileMenu;
	}

	public ViewMenu getViewMenu() {
		return viewMenu;
	}

	public Action getViewOptionsAction() {
		return fileMenu.getViewOptionsAction();
	}
	
	public Action getLegendAction() {
		return viewMenu.getLegendAction();
	}
	
	public LabelColumnsAction getLoadSampleAnnotationsAction() {
		return fileMenu.getLoadSampleAnnotationsAction();
	}
	
	public LabelFeaturesAction getLoadFeatureAnnotationsAction() {
		return fileMenu.getLoadFeatureAnnotationsAction();
	}

	public VisualizationMenu getChartMenu() {
		return chartMenu;
	}

	/**
	 * Returns the analysis menu even when showDataMenu kept it off the bar.
	 */
	public AnalysisMenu getDataMenu() {
		return analysisMenu;
	}

}
