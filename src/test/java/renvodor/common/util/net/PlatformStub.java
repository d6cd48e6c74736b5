package renvodor.common.util.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import renvodor.common.util.io.IOOption;

/**
 * Starts stubs/PlatformServer.java once for the test JVM, on a free port with target/platform
 * as its data folder, and points the service properties at it.
 */
public class PlatformStub {
	public static final File DATA = new File("target/platform");
	private static String url;

	public static synchronized String start() throws Exception {
		if (url == null) {
			IOOption.delFolder(DATA);
			final Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
					"stubs/PlatformServer.java", "0", DATA.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					p.destroy();
				}
			});
			String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			url = "http://127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1);
			System.setProperty("useraccess", url);
			System.setProperty("systemlog", url);
			System.setProperty("module", url);
		}
		return url;
	}

	/** Waits up to 10 s until the stand-in's log holds n records that contain marker, and returns them. */
	public static List records(String marker, int n) throws Exception {
		File log = new File(DATA, "systemlog.log");
		List found = new ArrayList();
		for (int i = 0; i < 100 && found.size() < n; i++) {
			Thread.sleep(100);
			found.clear();
			for (Iterator it = (log.exists() ? Files.readAllLines(log.toPath()) : found).iterator(); it.hasNext();) {
				String line = (String) it.next();
				if (line.contains(marker)) {
					found.add(line);
				}
			}
		}
		return found;
	}
}
