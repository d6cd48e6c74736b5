/*
 * Checks that FilesMan.getNextFileName builds numbered file names under an upload folder in the
 * working directory, with or without the folder prefix, and that quick successive calls return
 * distinct names.
 */
package renvodor.common.util.jazzlib.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import renvodor.common.util.io.IOOption;

public class FilesManTest {

	@Test
	public void nextFreeNameUnderTheConfiguredPath() throws Exception {
		// The upload folder is deleted afterwards only when this test created it, so a folder that
		// already existed in the working directory is left in place.
		boolean existed = new File("upload").exists();
		try {
			String name = FilesMan.getNextFileName("infomation", "txt", true);
			assertTrue(name, name.matches("upload/infomation/[0-9]+\\.txt"));
			assertTrue(new File("upload/infomation").isDirectory());
			// The extension is accepted with or without a leading dot; both "txt" and ".dat" end
			// up after a single dot.
			String bare = FilesMan.getNextFileName("infomation", ".dat", false);
			assertTrue(bare, bare.matches("[0-9]+\\.dat"));
			// names given one right after another differ
			Set names = new HashSet();
			for (int i = 0; i < 20; i++) {
				names.add(FilesMan.getNextFileName("infomation", "txt", false));
			}
			assertEquals(20, names.size());
		} finally {
			if (!existed) {
				IOOption.delFolder(new File("upload"));
			}
		}
	}
}
