/*
 * Round-trips files and nested folders through MyZip and MyUnzip, and checks the failure cases:
 * missing inputs and archives, a truncated archive, a target that can't be written, a missing
 * entry, and entry names that lead outside the target folder.
 */
package renvodor.common.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipFilesAndFoldersThenUnzip() throws Exception {
		File in = tmp.newFolder("in");
		IOOption.writeFile("one", new File(in, "one.txt"));
		new File(in, "dir/sub").mkdirs();
		IOOption.writeFile("two", new File(in, "dir/sub/two.txt"));
		File zip = new File(tmp.getRoot(), "a.zip");
		// The first item is the archive and the rest are inputs. The missing input does not stop
		// the others from being zipped.
		MyZip.zipFile(new String[] { zip.getPath(), new File(in, "one.txt").getPath(), new File(in, "dir").getPath(),
				new File(in, "missing").getPath() });

		File out = new File(tmp.getRoot(), "out");
		assertTrue(MyUnzip.runUnzip(new String[] { zip.getPath(), out.getPath() }));
		assertEquals("one", IOOption.readFile(new File(out, "one.txt")));
		// A folder input keeps its own name as the entry prefix, giving dir/sub/two.txt.
		assertEquals("two", IOOption.readFile(new File(out, "dir/sub/two.txt")));

		new MyUnzip(zip).unzipTo(new File(tmp.getRoot(), "out2").getPath());
		assertEquals("two", IOOption.readFile(new File(tmp.getRoot(), "out2/dir/sub/two.txt")));
		// an entry that can't be written, here because a folder stands at its place, stops unzipTo
		new File(tmp.getRoot(), "out4/one.txt").mkdirs();
		try {
			new MyUnzip(zip).unzipTo(new File(tmp.getRoot(), "out4").getPath());
			fail();
		} catch (java.io.IOException e) {
			assertTrue(e.getMessage().contains("one.txt"));
		}
		assertEquals("one", IOOption.getStringFromInputStream(new MyUnzip(zip).loadEntry("one.txt")));
		try {
			new MyUnzip(zip).loadEntry("none.txt");
			fail();
		} catch (ZipException e) {
		}
		// runUnzip reports a missing archive as false rather than throwing.
		assertFalse(MyUnzip.runUnzip(new String[] { new File(tmp.getRoot(), "none.zip").getPath(), out.getPath() }));
		assertFalse(new MyUnzip(new File(tmp.getRoot(), "none.zip")).unzip(true, false));
		byte[] bytes = Files.readAllBytes(zip.toPath());
		// "PK\003\004" starts each local entry header in the zip format. Searching from offset 4
		// skips the first header, so second is where the second entry begins.
		int second = new String(bytes, "ISO-8859-1").indexOf("PK\003\004", 4);
		File cut = new File(tmp.getRoot(), "cut.zip");
		// Keeping only 32 bytes past that header cuts the second entry short, so extraction must
		// fail.
		Files.write(cut.toPath(), Arrays.copyOf(bytes, second + 32));
		assertFalse(MyUnzip.runUnzip(new String[] { cut.getPath(), new File(tmp.getRoot(), "out3").getPath() }));
	}

	@Test
	public void everyInputIsTriedAfterOneFails() throws Exception {
		File in = tmp.newFolder("in");
		for (int i = 0; i < 6; i++) {
			IOOption.writeFile("f" + i, new File(in, "f" + i + ".txt"));
		}
		// A symbolic link to a missing target gives an input that can't be read.
		java.nio.file.Files.createSymbolicLink(new File(in, "broken.txt").toPath(), new File(tmp.getRoot(), "gone").toPath());
		File zip = new File(tmp.getRoot(), "b.zip");
		MyZip myZip = new MyZip(zip);
		myZip.addFile(new File(tmp.getRoot(), "missing.txt"));
		myZip.addFile(in);
		// goZipfile reports false after the missing file and the broken link, yet all six readable
		// files still land in the archive under in/.
		assertFalse(myZip.goZipfile());
		for (int i = 0; i < 6; i++) {
			assertEquals("f" + i, IOOption.getStringFromInputStream(new MyUnzip(zip).loadEntry("in/f" + i + ".txt")));
		}
	}

	@Test
	public void entriesOutsideTheFolderAreRefused() throws Exception {
		File zip = new File(tmp.getRoot(), "evil.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		// "../evil.txt" resolves to the parent of the target folder.
		zos.putNextEntry(new ZipEntry("../evil.txt"));
		zos.write("x".getBytes());
		zos.putNextEntry(new ZipEntry("good.txt"));
		zos.write("g".getBytes());
		zos.close();
		File out = new File(tmp.getRoot(), "out");

		// runUnzip refuses the escaping entry and returns false, but still extracts good.txt.
		assertFalse(MyUnzip.runUnzip(new String[] { zip.getPath(), out.getPath() }));
		assertEquals("g", IOOption.readFile(new File(out, "good.txt")));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		try {
			// unzipTo throws instead, and nothing is written beside the target folder.
			new MyUnzip(zip).unzipTo(out.getPath());
			fail();
		} catch (ZipException e) {
		}
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}
}
