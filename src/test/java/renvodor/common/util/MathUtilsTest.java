/*
 * Checks MathUtils conversions, the float tolerance tests, array helpers, and half-up rounding,
 * including under a German default locale.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class MathUtilsTest {

	@Test
	public void conversionsAndArrays() {
		assertEquals(12L, MathUtils.strToLong("12"));
		assertEquals(1.5, MathUtils.strToDou("1.5"), 0);
		assertEquals("7", MathUtils.intToStr(MathUtils.strToInt("07")));
		// 0.1 + 0.2 is not exactly 0.3 as a double, so this passes only through a tolerance.
		assertTrue(MathUtils.sameFloat(0.1 + 0.2, 0.3));
		assertFalse(MathUtils.floatIsZero(0.001));
		assertEquals(9, MathUtils.max3Word(3, 9, 1));
		assertEquals(9, MathUtils.maxArray(new int[] { 3, 9, 1 }));
		assertEquals(-2.5, MathUtils.minArray(new double[] { 3, -2.5, 1 }), 0);
		assertEquals(13L, MathUtils.sumArray(new long[] { 3, 9, 1 }));
	}

	@Test
	public void roundsHalfUp() {
		// 0.125 is exact in binary, so rounding half-up to 2 places gives 0.13 rather than 0.12.
		assertEquals(0.13, MathUtils.getFormatPoint(0.125, 2), 0);
		assertEquals(3.0, MathUtils.getFormatPoint(2.5, 0), 0);
		assertEquals(-1.24, MathUtils.getFormatPoint(-1.235, 2), 0);
		assertEquals(1.2, MathUtils.getFormatPoint(1.2, 3), 0);
		Locale locale = Locale.getDefault();
		// The German locale uses a comma as its decimal separator, and the rounded value must not
		// change. The old default is restored in finally so that other tests don't inherit it.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(0.13, MathUtils.getFormatPoint(0.125, 2), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
