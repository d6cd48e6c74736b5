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
		assertTrue(seen[1] && seen[6]);
		assertTrue(RandomValues.getString(50).matches("[A-Z]{50}"));
		String id = RandomValues.getRandomID();
		assertTrue(id.matches("[0-9]{13}[A-Z]{19}"));
		assertNotEquals(id, RandomValues.getRandomID());
		assertEquals(3, RandomValues.getStrings(4, 3).length);
	}
}
