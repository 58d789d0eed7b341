package org.bradabex.annotation;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives every category of every annotation of an AnnotatorModel its own colour: a fixed palette
 * first, then hues spread by the golden ratio.
 */
public class AnnotatorColorModel {
	private static final Color[] PALETTE = { new Color(31, 119, 180), new Color(255, 127, 14),
			new Color(44, 160, 44), new Color(214, 39, 40), new Color(148, 103, 189),
			new Color(140, 86, 75), new Color(227, 119, 194), new Color(127, 127, 127),
			new Color(188, 189, 34), new Color(23, 190, 207) };

	private Map<String, Color> categoryToColor = new HashMap<String, Color>();

	public AnnotatorColorModel(AnnotatorModel model) {
		for (int i = 0, n = model.getSize(); i < n; i++) {
			List<String> categories = model.getAnnotation(i).getCategories();
			for (int j = 0, size = categories.size(); j < size; j++) {
				String category = categories.get(j);
				if (!categoryToColor.containsKey(category)) {
					int index = categoryToColor.size();
					categoryToColor.put(category, index < PALETTE.length ? PALETTE[index]
							: Color.getHSBColor((index * 0.618034f) % 1f, 0.75f, 0.9f));
				}
			}
		}
	}

	/** The colour of the category, null for a category the model does not have. */
	public Color getColor(String category) {
		return categoryToColor.get(category);
	}
}
