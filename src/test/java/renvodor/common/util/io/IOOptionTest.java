/*
 * Runs IOOption through one folder's life: writing, appending and reading text, streaming to a
 * file with and without creating parents, recursive copy, size, delete, and reads that fail.
 */
package renvodor.common.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOOptionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copyReadWriteAppendDelete() throws Exception {
		File src = tmp.newFolder("src");
		File a = new File(src, "a.txt");
		assertTrue(IOOption.writeFile("第一行\n", a));
		assertTrue(IOOption.appendToFile("second", a));
		assertEquals("第一行\nsecond", IOOption.readFile(a));
		// With true the missing "sub" folder is created and 1 is returned. With false and a
		// missing "no" folder, -1 is returned.
		assertEquals(1, IOOption.InputStreamToFile(new ByteArrayInputStream(new byte[3]), new File(src, "sub/b.bin"), true));
		assertEquals(-1, IOOption.InputStreamToFile(new ByteArrayInputStream(new byte[3]), new File(src, "no/b.bin"), false));

		File dest = new File(tmp.getRoot(), "dest");
		assertTrue(IOOption.copyFile(src, dest));
		assertEquals(IOOption.readFile(a), IOOption.readFile(new File(dest, "a.txt")));
		// The size is recursive: the bytes of a.txt plus the 3-byte b.bin.
		assertEquals(a.length() + 3, IOOption.getFileSize(dest));
		assertArrayEquals(new byte[3], IOOption.getBytesFromInputStream(new java.io.FileInputStream(new File(dest, "sub/b.bin"))));
		// A missing source gives false.
		assertFalse(IOOption.copyFile(new File(src, "missing"), dest));

		assertTrue(IOOption.delFolder(dest));
		assertFalse(dest.exists());
		// Reading a deleted path gives null, not empty text.
		assertNull(IOOption.readFile(dest));
		// a file whose reading fails is not returned as empty text
		assertNull(IOOption.readFile(new File("/proc/self/mem")));
		// A missing path has size 0.
		assertEquals(0, IOOption.getFileSize(dest));
	}
}
