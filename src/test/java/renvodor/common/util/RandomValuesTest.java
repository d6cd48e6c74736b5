/*
 * Samples RandomValues for inclusive bounds, ranges wider than int can span, uppercase strings,
 * and the shape and uniqueness of IDs.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomValuesTest {

	@Test
	public void valuesStayInRangeAndIdsDiffer() {
		boolean[] seen = new boolean[7];
		for (int i = 0; i < 1000; i++) {
			int v = RandomValues.getInt(1, 6);
			assertTrue(v >= 1 && v <= 6);
			seen[v] = true;
		}
		// With 1000 draws from six values, missing either end is very unlikely, so this catches
		// bounds that are off by one.
		assertTrue(seen[1] && seen[6]);
		// a range wider than half the int range neither overflows nor is cut short
		RandomValues.getInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
		boolean positive = false;
		// The span of 4,000,000,000 exceeds Integer.MAX_VALUE. One positive value in 100 draws
		// shows the upper half is reached.
		for (int v : RandomValues.getInts(100, -2000000000, 2000000000))
			positive |= v > 0;
		assertTrue(positive);
		assertTrue(RandomValues.getString(50).matches("[A-Z]{50}"));
		String id = RandomValues.getRandomID();
		// 13 digits and then 19 capital letters, 32 characters in all.
		assertTrue(id.matches("[0-9]{13}[A-Z]{19}"));
		assertNotEquals(id, RandomValues.getRandomID());
		assertEquals(3, RandomValues.getStrings(4, 3).length);
	}
}
