/*
 * Runs shell scripts through TextRunner and LogRunner and checks the returned exit code, the
 * captured stdout and stderr line by line, and the result when a command cannot start.
 */
package renvodor.common.util.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renvodor.common.util.io.IOOption;

public class RunnersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the body after a sh shebang into cmd.sh in the given folder, marks it executable and
	 * returns its path. RunnerDialogTest uses it too, and every call overwrites the same file.
	 */
	static String script(File dir, String body) {
		File file = new File(dir, "cmd.sh");
		IOOption.writeFile("#!/bin/sh\n" + body + "\n", file);
		file.setExecutable(true);
		return file.getPath();
	}

	@Test
	public void everyLineAndTheExitCode() {
		String command = script(tmp.getRoot(), "seq 1 200\necho failed >&2\nexit 7");
		CommandRunner[] runners = { new TextRunner(), new LogRunner() };
		for (int r = 0; r < runners.length; r++) {
			// Each runner is used five times, so output from one run must not carry over into the
			// next.
			for (int i = 0; i < 5; i++) {
				assertEquals(7, runners[r].runCommand(command));
				String output = runners[r].getCommandOutput();
				// 200 numbers plus the stderr line make 201 lines.
				assertEquals(201, output.split("\n").length);
				assertTrue(output.contains("\n200\n") && output.contains("failed\n"));
			}
		}
		// Both runners return -65535 when the process cannot start, but each reports it with its
		// own text.
		assertEquals(-65535, runners[0].runCommand("/no/such/command"));
		assertTrue(runners[0].getCommandOutput().startsWith("发生错误，错误信息为:\n"));
		assertEquals(-65535, runners[1].runCommand("/no/such/command"));
		assertEquals("无法为命令新建进程或命令行有误,请确认运行命令所必须的文件及环境.", runners[1].getCommandOutput());
	}

	@Test
	public void stdoutAndStderrLinesStayWhole() {
		// Two writers run at once, one on each stream, to check that lines from the two streams
		// are never cut or merged.
		String command = script(tmp.getRoot(), "seq -f out%g 3000 &\nseq -f err%g 3000 >&2\nwait");
		CommandRunner[] runners = { new TextRunner(), new LogRunner() };
		for (int r = 0; r < runners.length; r++) {
			for (int i = 0; i < 10; i++) {
				assertEquals(0, runners[r].runCommand(command));
				String[] lines = runners[r].getCommandOutput().split("\n", -1);
				// 6000 newline-terminated lines split with limit -1 give 6001 pieces, the last one
				// empty.
				assertEquals(6001, lines.length);
				for (int l = 0; l < 6000; l++) {
					assertTrue(lines[l], lines[l].matches("(out|err)[0-9]+"));
				}
			}
		}
	}
}
