/*
 * Opens the fixture matrix through the import dialog and checks it is 3 by 3, named from its
 * header row and first column, with g2's S3 at 7 and g3's x read as NaN.
 */
package org.bradabex.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bradabex.Fixture;
import org.bradabex.matrix.Dataset;
import org.junit.Test;

public class StartTest {
	@Test
	public void importerOkOpensHeatMapOfTheMatrix() throws Exception {
		Dataset d = Fixture.open("start").getHeatMapPanel().getModel().getDataset();
		assertEquals(3, d.getRowCount());
		assertEquals(3, d.getColumnCount());
		assertEquals("g2", d.getRowName(1));
		assertEquals("S3", d.getColumnName(2));
		assertEquals(7, d.getValue(1, 2), 0);
		assertTrue(Double.isNaN(d.getValue(2, 2)));
	}
}
