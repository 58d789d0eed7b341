package org.bradabex.annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bradabex.io.csv.AnnotationFile;

/**
 * The annotations of an AnnotationFile, one per file column, each mapping a row or column id to
 * its category.
 */
public class AnnotatorModel {
	private List<Annotation> annotations = new ArrayList<Annotation>();

	public AnnotatorModel(AnnotationFile file) {
		for (int j = 0, cols = file.getColumnCount(); j < cols; j++) {
			Annotation annotation = new Annotation(file.getColumnName(j));
			for (int i = 0, rows = file.getRowCount(); i < rows; i++) {
				String id = file.getRowName(i);
				annotation.put(id, file.getValue(id, j));
			}
			annotations.add(annotation);
		}
	}

	public int getSize() {
		return annotations.size();
	}

	public Annotation getAnnotation(int index) {
		return annotations.get(index);
	}

	public static class Annotation {
		private String name;
		private Map<String, String> idToCategory = new HashMap<String, String>();
		private List<String> categories = new ArrayList<String>();

		Annotation(String name) {
			this.name = name;
		}

		private void put(String id, String category) {
			idToCategory.put(id, category);
			if (category != null && !categories.contains(category)) {
				categories.add(category);
			}
		}

		public String getName() {
			return name;
		}

		/** The category of the id, null when the id is not annotated. */
		public String getCategory(String id) {
			return idToCategory.get(id);
		}

		/** The distinct categories in file order. */
		public List<String> getCategories() {
			return categories;
		}
	}
}
