/*
 * Checks PropertiesUtils, which wraps one properties file for reading, editing and saving. Also
 * checks its static loaders for a file, a stream, a classpath resource and a loose text format.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void editSaveAndLoad() throws Exception {
		File file = new File(tmp.getRoot(), "a.properties");
		PropertiesUtils utils = new PropertiesUtils(file);
		assertEquals("d", utils.getProperty("k", "d"));
		utils.setProperty("k", "v");
		// A null value is accepted, and after saving and reloading the key is absent.
		utils.setProperty("n", null);
		assertTrue(utils.saveProperties());
		assertEquals("v", new PropertiesUtils(file).getProperty("k"));
		assertNull(PropertiesUtils.loadProperties(file).getProperty("n"));
		assertEquals("v", PropertiesUtils.loadProperties(new ByteArrayInputStream("k=v".getBytes())).getProperty("k"));
		assertEquals("upload/infomation/",
				PropertiesUtils.loadProperties("/com/trs/components/zxqy/datashare/fileconfig.properties").getProperty("infomation"));
		// A missing resource yields empty Properties, not null or an exception.
		assertTrue(PropertiesUtils.loadProperties("/missing.properties").isEmpty());
	}

	@Test
	public void removeBeforeAnythingWasRead() throws Exception {
		File file = new File(tmp.getRoot(), "b.properties");
		Properties pro = new Properties();
		pro.setProperty("k", "v");
		pro.setProperty("a", "b");
		PropertiesUtils.saveProperties(file, pro);
		PropertiesUtils utils = new PropertiesUtils(file);
		// Removal is the first call on this instance, yet the saved file must still keep the
		// untouched key "a".
		utils.remove("k");
		assertTrue(utils.saveProperties());
		assertEquals("{a=b}", PropertiesUtils.loadProperties(file).toString());
		utils = new PropertiesUtils(file);
		utils.removeAll();
		assertTrue(utils.getProperties().isEmpty());
	}

	@Test
	public void looseFormat() throws Exception {
		// The loose format accepts "=" or a space between key and value. Comment lines, blank
		// lines and a line with no separator are dropped, and \r\n works like \n, which leaves
		// exactly a and k.
		Properties pro = PropertiesUtils.loadPropertiesEx(new ByteArrayInputStream("a=b c\r\n# note\nk v\n\nalone\n".getBytes()));
		assertEquals("b c", pro.getProperty("a"));
		assertEquals("v", pro.getProperty("k"));
		assertEquals(2, pro.size());
	}
}
