/*
 * Checks the JSON that JsonConverterUtil.classXmlToJson builds from bill XML. It emits one object
 * per table, numbers rows across the whole document, and links a child table to its parent through
 * fathername.
 */
package renvodor.common.util.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonConverterUtilTest {

	@Test
	public void billWithItemsToJson() throws Exception {
		String xml = "<root><bill><datatable>HEAD</datatable><tablealias>h</tablealias><code>01</code><name>a\"b\\c</name>"
				+ "<billitems><datatable>ITEM</datatable><tablealias>i</tablealias><billitem><qty>2</qty></billitem>"
				+ "<billitem><qty>3</qty></billitem></billitems></bill></root>";
		JsonConverterUtil converter = new JsonConverterUtil();
		// Tables are keyed by their lower-cased datatable name. The head row sits under key 0 and
		// the two item rows under key 1, the head row's rowid. rowid counts 1, 2, 3, so row_num is
		// 3, and quotes and backslashes in values are escaped.
		String json = "{\"row_num\":3,"
				+ "\"head\":{\"fathername\":\"\",\"datatable\":\"head\",\"tablealias\":\"h\",\"0\":[{\"rowid\":\"1\",\"code\":\"01\",\"name\":\"a\\\"b\\\\c\"}],\"rwarr\":[\"0\"]},"
				+ "\"item\":{\"fathername\":\"head\",\"datatable\":\"item\",\"tablealias\":\"i\",\"1\":[{\"rowid\":\"2\",\"qty\":\"2\"},{\"rowid\":\"3\",\"qty\":\"3\"}],\"rwarr\":[\"1\"]}}";
		// Converting twice with the same instance must give identical output, so no row count
		// carries over between calls.
		assertEquals(json, converter.classXmlToJson(xml));
		assertEquals(json, converter.classXmlToJson(xml));
		// A root with no bills yields only row_num 0.
		assertEquals("{\"row_num\":0}", new JsonConverterUtil().classXmlToJson("<root/>"));
	}

	@Test
	public void billsOfTwoTablesAndATab() throws Exception {
		String xml = "<root><bill><datatable>A</datatable><tablealias>a</tablealias><c>x\ty</c></bill>"
				+ "<bill><datatable>B</datatable><tablealias>b</tablealias><c>2</c></bill></root>";
		// Two bills of separate tables each get key 0 and an empty fathername, rowid continues to
		// 2 across them, and the tab inside a value is written as a backslash-t escape.
		assertEquals("{\"row_num\":2,"
				+ "\"a\":{\"fathername\":\"\",\"datatable\":\"a\",\"tablealias\":\"a\",\"0\":[{\"rowid\":\"1\",\"c\":\"x\\ty\"}],\"rwarr\":[\"0\"]},"
				+ "\"b\":{\"fathername\":\"\",\"datatable\":\"b\",\"tablealias\":\"b\",\"0\":[{\"rowid\":\"2\",\"c\":\"2\"}],\"rwarr\":[\"0\"]}}",
				new JsonConverterUtil().classXmlToJson(xml));
	}
}
