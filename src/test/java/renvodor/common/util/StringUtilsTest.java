/*
 * Checks StringUtils by example: byte-width length and cutting of Chinese text, padding and
 * trimming, word lists, file name parts, money strings and capitals, code increments, URL roots
 * and temp table names.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void textHelpers() {
		// Each Chinese character counts as two, so a and b add 2 and the two characters add 4,
		// giving 6.
		assertEquals(6, StringUtils.getLen("ab中文"));
		assertEquals(3, StringUtils.getLen("a b"));
		assertEquals("b中", StringUtils.subStrC("ab中文", 1, 3));
		// The second argument is a length in that width. From 0, a length of three takes a, b and
		// half of 中, and the half character is dropped.
		assertEquals("ab", StringUtils.subStrC("ab中文", 0, 3));
		assertEquals("ab中", StringUtils.subStrC("ab中文", 0, 4));
		assertEquals("", StringUtils.subStrC("abc", 0, 0));
		assertEquals("ab   ", StringUtils.pad("ab", 5));
		assertEquals("00ab", StringUtils.leftPadCh("ab", 4, '0'));
		// The odd spare space goes to the right: one space on the left, two on the right.
		assertEquals(" ab  ", StringUtils.centerPad("ab", 5));
		assertEquals("ab ", StringUtils.trimLeft("  ab "));
		assertEquals("  ab", StringUtils.trimRight("  ab "));
		assertEquals(Arrays.asList("a", "b"), StringUtils.listWordValue("a,,b", ","));
		assertEquals("c", StringUtils.getLastWord("a,b,c", ","));
		// Word positions count from 1, so item 2 is "b".
		assertEquals("a,xy,c", StringUtils.changeWord("a,b,c", ",", 2, "xy"));
		assertEquals("xbxb", StringUtils.replaceWord("abab", "a", "x"));
		// With true only whole words match: the "a" inside "ab" stays, while the one before "."
		// changes.
		assertEquals("ab x.y", StringUtils.replace("ab a.y", "a", "x", true));
		assertEquals("a-b-c", StringUtils.join(Arrays.asList("a", "b", "c"), "-"));
		assertEquals("cba", StringUtils.turn("abc"));
	}

	@Test
	public void fileNames() {
		assertEquals(2, StringUtils.checkExtension("a.txt"));
		assertEquals(-1, StringUtils.checkExtension("readme"));
		assertEquals("a.doc", StringUtils.forceExtension("a.txt", "doc"));
		assertEquals("readme.txt", StringUtils.forceExtension("readme", "txt"));
		assertEquals("a.txt", StringUtils.justFileName("c:\\d\\a.txt"));
		assertEquals("a.txt", StringUtils.justFileName("/d/a.txt"));
		// A dot in a folder name is not taken as an extension, so a last part with no dot yields
		// "".
		assertEquals("", StringUtils.justFileName("/home/u.v/notes"));
		assertEquals("a.txt", StringUtils.justFileName("/home/u.v/a.txt"));
		// Only the last extension is removed.
		assertEquals("a.b", StringUtils.justName("/d/a.b.txt"));
		assertEquals("a", StringUtils.justName("/d/a.txt"));
		assertEquals("c:\\d\\", StringUtils.justPathName("c:\\d\\a.txt"));
	}

	@Test
	public void money() {
		assertEquals("1.50", StringUtils.StrToCurrstr("1.5"));
		assertEquals("7.00", StringUtils.StrToCurrstr("7"));
		assertEquals("1,234,567.89", StringUtils.currToDivCurr("1234567.89"));
		assertEquals("1234567.89", StringUtils.divCurrToCurr("1,234,567.89"));
		assertEquals("壹拾贰圆伍角整", StringUtils.toRMBCaption(12.5));
		// A run of zero places shows a single 零: 1005 reads as 1000, then 零, then 5.
		assertEquals("壹仟零伍圆整", StringUtils.toRMBCaption(1005));
		// The zero run crosses the 万 group and still gives only one 零.
		assertEquals("壹亿零伍拾圆整", StringUtils.toRMBCaption(100000050));
		assertEquals("零圆整", StringUtils.toRMBCaption(0));
		// With no whole yuan, the 圆 part is left out.
		assertEquals("贰角玖分整", StringUtils.toRMBCaption(0.29));
	}

	@Test
	public void codes() {
		// Input is upper-cased first, and the digits carry, so 19 becomes 20.
		assertEquals("A20", StringUtils.nextCode("a19", false));
		// With true, letters count after the digits: Z rolls over to 0 and carries into 9, which
		// becomes A.
		assertEquals("AA0", StringUtils.nextCode("A9Z", true));
		assertEquals("http://host:8080/app", StringUtils.getUrlRootInfo("http://host:8080/app/x/y.jsp"));
		assertEquals("", StringUtils.getUrlRootInfo("not a url"));
	}

	@Test
	public void tempTableNames() {
		// 38 is written "$" and 39 is written "10", so there are 39 digits, matching the 39
		// symbols in the pattern below.
		assertEquals("$", StringUtils.StrToBase36(new BigDecimal(38)));
		assertEquals("10", StringUtils.StrToBase36(new BigDecimal(39)));
		assertEquals("11", StringUtils.StrToBase36(new BigDecimal(40)));
		// Repeated calls check that every generated name starts with T_ and ends with the given
		// suffix.
		for (int i = 0; i < 300; i++) {
			assertTrue(StringUtils.getTempTableName("ab").matches("T_[0-9a-z_#$]+ab"));
		}
	}
}
