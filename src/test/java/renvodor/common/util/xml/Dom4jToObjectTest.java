/*
 * Parses an XML text with dom4j and hands the document to Dom4jToObject. It checks the object
 * graph that comes back: a bean filled through its setters, a named reference to that bean, a list
 * holding a null, a set, and Properties.
 */
package renvodor.common.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class Dom4jToObjectTest {
	/**
	 * Public and static with an implicit no-argument constructor and setters, so it can be created
	 * from the class name in the type attribute and filled property by property.
	 */
	public static class Bean {
		private String name;
		private int age;
		private Properties settings;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public Properties getSettings() {
			return settings;
		}

		public void setSettings(Properties settings) {
			this.settings = settings;
		}
	}

	@Test
	public void readsEveryKindOfValue() throws Exception {
		// The age value is typed Integer while the setter takes int. The set receives the same
		// string twice, so duplicates must collapse to one element.
		String xml = "<map>"
				+ "<entry key=\"bean\"><entity name=\"b\" type=\"" + Bean.class.getName() + "\">"
				+ "<property key=\"name\"><value type=\"java.lang.String\">张三</value></property>"
				+ "<property key=\"age\"><value type=\"java.lang.Integer\">30</value></property>"
				+ "<property key=\"settings\"><props><prop key=\"userName\">sa</prop></props></property></entity></entry>"
				+ "<entry key=\"same\"><ref-bean name=\"b\"/></entry>"
				+ "<entry key=\"list\"><list><item><value type=\"java.lang.Long\">7</value></item><item><null/></item></list></entry>"
				+ "<entry key=\"set\"><set><item><value type=\"java.lang.String\">x</value></item><item><value type=\"java.lang.String\">x</value></item></set></entry>"
				+ "<entry key=\"props\"><props><prop key=\"k\">v</prop></props></entry>"
				+ "</map>";
		Map map = (Map) new Dom4jToObject().read(DocumentHelper.parseText(xml));
		Bean bean = (Bean) map.get("bean");
		assertEquals("张三", bean.getName());
		assertEquals(30, bean.getAge());
		assertEquals("sa", bean.getSettings().getProperty("userName"));
		// ref-bean points to the entity through its name attribute, and the very same instance
		// must come back.
		assertSame(bean, map.get("same"));
		// The null element inside an item becomes a null list element.
		assertEquals(Arrays.asList(Long.valueOf(7), null), (List) map.get("list"));
		assertEquals(new HashSet(Arrays.asList("x")), map.get("set"));
		assertEquals("v", ((Properties) map.get("props")).getProperty("k"));
		// A document whose root is a lone null element reads as null.
		assertNull(new Dom4jToObject().read(DocumentHelper.parseText("<null/>")));
	}
}
