/*
 * Builds jars with JarGenerator, with and without a Main-Class, and checks the manifest, entry
 * names kept exactly as the paths given, and failure on a missing file. Also checks that
 * ToolComponentYfpublishHandler writes its XSL document to yfpublish.xml in the working folder
 * only when asked.
 */
package renvodor.common.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.jar.JarFile;

import org.junit.Test;

public class JarAndYfpublishTest {

	@Test
	public void jarWithMainClass() throws Exception {
		// Placed under target relative to the working folder, because the entry names equal the
		// paths passed in.
		File dir = new File("target/jartest");
		dir.mkdirs();
		IOOption.writeFile("a", new File(dir, "a.txt"));
		JarGenerator generator = new JarGenerator();
		generator.setJarName("target/jartest/t.jar");
		generator.setMainClass("demo.Main");
		generator.AddFileToJar("target/jartest/a.txt");
		assertTrue(generator.generatorJar());
		JarFile jar = new JarFile("target/jartest/t.jar");
		assertEquals("demo.Main", jar.getManifest().getMainAttributes().getValue("Main-Class"));
		assertNotNull(jar.getEntry("target/jartest/a.txt"));
		jar.close();
		// No MANIFEST.MF may be left behind in the working folder.
		assertFalse(new File("MANIFEST.MF").exists());

		IOOption.writeFile("b", new File(dir, "read me.txt"));
		generator = new JarGenerator();
		generator.setJarName("target/jartest/s.jar");
		generator.AddFileToJar("target/jartest/read me.txt");
		assertTrue(generator.generatorJar());
		jar = new JarFile("target/jartest/s.jar");
		assertNotNull(jar.getEntry("target/jartest/read me.txt"));
		jar.close();
		generator.AddFileToJar("target/jartest/Missing.class");
		// Adding one missing file makes the whole generation report false.
		assertFalse(generator.generatorJar());
	}

	@Test
	public void yfpublishWrittenOut() throws Exception {
		ToolComponentYfpublishHandler handler = new ToolComponentYfpublishHandler();
		// Without "GETYFPUBLISH" among the arguments, no file is produced.
		assertNull(handler.getLocalYfpublish("query1.xsl", new String[] { "other" }));
		File file = handler.getLocalYfpublish("query1.xsl", new String[] { "GETYFPUBLISH" });
		try {
			assertEquals(new File("yfpublish.xml").getAbsolutePath(), file.getAbsolutePath());
			String xml = IOOption.readFile(file);
			assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
			assertTrue(xml.contains("<xsl:template match=\"@*|node()\">"));
		} finally {
			// Deleted in finally because the file lands in the working folder, outside any
			// temporary folder.
			file.delete();
		}
	}
}
