/*
 * Checks that RatioArray and RatioTable answer -999 for an index at or past the usable count, or
 * for an absent word.
 */
package edu.alnorio.cs.mainModel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RatioTableTest
{
	@Test
	void givesMissingMarkPastUsableCountAndForMissingWord()
	{
		RatioArray array = new RatioArray(4);
		// Index 4 equals the size 4, so setRatio returns 1.
		assertEquals(1, array.setRatio(2.0f, 4));
		assertEquals(-999.0f, array.getRatioAt(4));
		
		RatioTable table = new RatioTable();
		table.setRatioToValue("i", 2.0f, 3, 4);
		assertEquals(2.0f, table.getRatioValue("i", 3));
		// an existing word keeps the usable count it was created with
		table.setRatioToValue("i", 5.0f, 4, 24);
		// The usable count stays 4, so index 4 is out of range.
		assertEquals(-999.0f, table.getRatioValue("i", 4));
		assertEquals(-999.0f, table.getRatioValue("you", 0));
	}
}
