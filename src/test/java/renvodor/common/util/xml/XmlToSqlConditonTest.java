/*
 * Checks that XmlToSqlConditon turns a root/condifields/condifield document into a SQL condition
 * string, and that getFieldValue reads one field's text from the same shape. The xml helper wraps
 * the given field elements in a single condifield, so each assertion only states its fields. The
 * expected strings pin the exact spacing, including the leading blank and the " 1<>1 " seed that
 * starts each or-chain.
 */
package renvodor.common.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import renvodor.server.common.service.exception.ServiceException;

public class XmlToSqlConditonTest {
	private static String xml(String fields) {
		return "<root><condifields><condifield>" + fields + "</condifield></condifields></root>";
	}

	@Test
	public void inAndNotInOverSeveralValues() throws Exception {
		XmlToSqlConditon x = new XmlToSqlConditon();
		assertEquals(" ( 1<>1  or A not in ('a','b'))", x.getSQLCondi(xml("<A type=\"notin\">a,b</A>")));
		assertEquals(" ( 1<>1  or A in ('a','b'))", x.getSQLCondi(xml("<A type=\"in\">a,b</A>")));
		// With type "=", comma-separated values become one or-term per value, while in and notin
		// keep them as one list.
		assertEquals(" ( 1<>1  or A = 'a' or A = 'b')", x.getSQLCondi(xml("<A type=\"=\">a,b</A>")));
		String not = "<root><condifields><condifield logic=\"not\"><A>a,b</A></condifield></condifields></root>";
		// logic="not" on the condifield puts " not" before the group, and a field without a type
		// is compared with "=".
		assertEquals(" not ( 1<>1  or A = 'a' or A = 'b')", x.getSQLCondi(not));
	}

	@Test
	public void conditionAndFieldValue() throws Exception {
		XmlToSqlConditon x = new XmlToSqlConditon();
		assertEquals(" (A = '1' and B like '02%')", x.getSQLCondi(xml("<A type=\"=\">1</A><B type=\"llike\">02</B>")));
		// The second argument is put before each field name as an alias with a dot.
		assertEquals(" t.A = '1'", x.getSQLCondi(xml("<A type=\"=\">1</A>"), "t"));
		// Several notlike values give an and-chain seeded with " 1=1 " inside the or-group, but
		// one value with fieldtype N gives a bare term.
		assertEquals(" ( 1<>1  or ( 1=1  and A not like '01%' and A not like '02%'))", x.getSQLCondi(xml("<A type=\"notlike\">01,02</A>")));
		assertEquals(" CODE not like '5%'", x.getSQLCondi(xml("<CODE type=\"notlike\" fieldtype=\"N\">5</CODE>")));
		assertNull(x.getSQLCondi(""));
		// a later <condifields> without a condition neither drops the earlier ones nor leaves a trailing "and"
		String twoBlocks = "<root><condifields><condifield><A>1</A></condifield></condifields><condifields/></root>";
		assertEquals(" A = '1'", x.getSQLCondi(twoBlocks));
		// getSQL gives the same condition as getSQLCondi without the leading blank.
		assertEquals("A = '1'", x.getSQL(twoBlocks));
		// The field name is matched ignoring case in both directions, and a missing field gives
		// null.
		assertEquals("1", x.getFieldValue(xml("<A>1</A><b>2</b>"), "a"));
		assertEquals("2", x.getFieldValue(xml("<A>1</A><b>2</b>"), "B"));
		assertNull(x.getFieldValue(xml("<A>1</A>"), "c"));
		try {
			// An unclosed root cannot be parsed, so getFieldValue throws a ServiceException with
			// this message.
			x.getFieldValue("<root>", "a");
			fail();
		} catch (ServiceException e) {
			assertEquals("xml解析出错!", e.getMessage());
		}
	}
}
