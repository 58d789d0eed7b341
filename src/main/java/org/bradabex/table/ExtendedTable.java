package org.bradabex.table;

/**
 * Holds the cell types that tables of this program show specially.
 */
public class ExtendedTable {

	/** A link cell: the url, shown as its text. */
	public static class Link {
		public String url;

		public Link(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return url;
		}
	}
}
