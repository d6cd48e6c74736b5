/*
 * Builds a small zip whose entry names are written in GBK, unzips it through CMyUnZipFile with an
 * extension filter, and checks the extracted files, the filtered list and the name index. A second
 * test checks the exception message raised when the archive file does not exist.
 */
package renvodor.common.util.jazzlib.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renvodor.common.util.io.IOOption;

public class CMyUnZipFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipWithCharsetKeepChosenExtensionsAndIndex() throws Exception {
		File zip = new File(tmp.getRoot(), "gbk.zip");
		// The entry names are encoded as GBK, so the unzip side is told the same encoding through
		// setFileNameEncoding for the Chinese names to come out intact.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip), Charset.forName("GBK"));
		zos.putNextEntry(new ZipEntry("目录/"));
		zos.putNextEntry(new ZipEntry("目录/数据.XML"));
		zos.write("<a/>".getBytes());
		zos.putNextEntry(new ZipEntry("说明.txt"));
		zos.write("t".getBytes());
		zos.close();
		String folder = tmp.getRoot().getPath() + File.separator + "out" + File.separator;

		CMyUnZipFile unzip = new CMyUnZipFile(zip.getPath(), folder);
		unzip.setFileNameEncoding("GBK");
		// The filter is given in lower case while the entry ends in .XML, and the expected result
		// still lists it, so the match ignores case; the directory entry and the .txt file stay
		// out of getFilteredFiles.
		unzip.addFileExtFilters("xml");
		unzip.doUnZipAnd();
		assertEquals(Arrays.asList(folder + "目录" + File.separator + "数据.XML"), unzip.getFilteredFiles());
		// The index is looked up with the upper-cased key 说明.TXT but returns the path as written;
		// a size of 2 for three entries shows the directory entry is not indexed.
		assertEquals(folder + "说明.txt", unzip.getAllFileNameIndex().get("说明.TXT"));
		assertEquals(2, unzip.getAllFileNameIndex().size());
		assertEquals("<a/>", IOOption.readFile(new File(folder, "目录/数据.XML")));
		assertTrue(new File(folder, "说明.txt").exists());
	}

	@Test
	public void missingArchive() {
		try {
			new CMyUnZipFile(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath()).doUnZipAnd();
			fail();
		} catch (CMyException e) {
			assertTrue(e.getMessage().contains("没有找到指定的压缩文件"));
		}
	}
}
