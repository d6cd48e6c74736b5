/*
 * The template "XXX-XXX-XXXX" gives segment widths 3, 3 and 4. A parent code drops the last
 * segment, and a child pattern appends one underscore for each character of the next segment.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LayerFormatTest {

	@Test
	public void parentAndChildTemplate() {
		LayerFormat format = new LayerFormat("XXX-XXX-XXXX");
		assertEquals("001002", format.getParentCode("0010020012"));
		assertEquals("", format.getParentCode("001"));
		// A length that matches no level gives null rather than a code.
		assertNull(format.getParentCode("12"));
		assertEquals("___", format.getChidrenCode(""));
		assertEquals("001___", format.getChidrenCode("001"));
		assertEquals("001002____", format.getChidrenCode("001002"));
		assertEquals("", format.getChidrenCode("0010020012"));
	}
}
