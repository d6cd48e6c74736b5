/*
 * Checks DbStruts XML import and export for every conversion type from codecenter to query_II,
 * from a string and from a file, with UTF-8 and GBK declarations. Also checks that a type past the
 * range fails.
 */
package renvodor.common.util.dbstuts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renvodor.common.util.io.IOOption;

public class DbStrutsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void importAndExportByType() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><query name=\"预算\"><field>金额</field></query>";
		// Relies on the type constants being consecutive ints from codecenter to query_II.
		for (int type = DbStruts.codecenter; type <= DbStruts.query_II; type++) {
			assertTrue(DbStruts.exportXML(xml, type).contains("<query name=\"预算\"><field>金额</field></query>"));
			assertTrue(DbStruts.importXML(xml, type).contains("<field>金额</field>"));
		}
		File file = tmp.newFile("q.xml");
		IOOption.writeFile("<query>\n<sql>select code, name\nfrom budget</sql>\n</query>", file);
		assertTrue(DbStruts.importXML(file, DbStruts.form2).contains("<sql>select code, name\nfrom budget</sql>"));
		// the file is closed once read
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++) {
			assertFalse(file.getCanonicalPath().equals(fds[i].getCanonicalPath()));
		}
		String gbk = "<?xml version=\"1.0\" encoding=\"GBK\"?><query name=\"预算查询\"><field>金额</field></query>";
		assertTrue(DbStruts.exportXML(gbk, DbStruts.query).contains("<query name=\"预算查询\"><field>金额</field></query>"));
		try {
			// One past the last type is out of range and must throw with the message checked
			// below.
			DbStruts.exportXML(xml, DbStruts.query_II + 1);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("不是一个合法的转换类型"));
		}
	}
}
