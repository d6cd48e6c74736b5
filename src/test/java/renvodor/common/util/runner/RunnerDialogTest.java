/*
 * Drives RunnerDialog and GUIRunner with shell scripts built by RunnersTest. Each command runs on
 * a background thread through a FutureTask, so the test can wait for the dialog, press its buttons
 * on the Swing event thread and then read the exit code. The cases cover output and exit code, the
 * dialog that GUIRunner opens, closing the window, the stop button and a command that cannot
 * start. The sleep checks rely on the current process's list of child processes.
 */
package renvodor.common.util.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunnerDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Depth-first search of the component tree for the first component of the given type. When
	 * text is not null the child is cast to AbstractButton and its text must match, so text is
	 * only given when looking for buttons.
	 */
	private static Component find(Container c, Class type, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component child = children[i];
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return child;
			}
			Component found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Runs runCommand on a new thread because it blocks until the dialog is dismissed; the task's
	 * result is the exit code as an Integer.
	 */
	private static FutureTask run(final CommandRunner runner, final String command) {
		FutureTask task = new FutureTask(new Callable() {
			public Object call() {
				return Integer.valueOf(runner.runCommand(command));
			}
		});
		new Thread(task).start();
		return task;
	}

	/**
	 * Polls the condition every 50 ms up to 200 times, about ten seconds, then asserts it once
	 * more so a timeout fails the test.
	 */
	private static void waitUntil(Callable condition) throws Exception {
		for (int i = 0; i < 200 && !Boolean.TRUE.equals(condition.call()); i++) {
			Thread.sleep(50);
		}
		assertTrue(Boolean.TRUE.equals(condition.call()));
	}

	@Test
	public void showsOutputThenOkReturnsTheExitCode() throws Exception {
		final RunnerDialog dialog = new RunnerDialog(new JFrame(), true);
		// The script writes one line to stdout and one to stderr and exits with 4, which the task
		// must return after OK is pressed.
		FutureTask task = run(dialog, RunnersTest.script(tmp.getRoot(), "echo first\necho second >&2\nexit 4"));
		// The OK button is found at once, but the text is read only after the test sees it
		// showing.
		final AbstractButton ok = (AbstractButton) find(dialog, AbstractButton.class, "确定(OK)");
		waitUntil(new Callable() {
			public Object call() {
				return Boolean.valueOf(ok.isShowing());
			}
		});
		String text = ((JTextPane) find(dialog, JTextPane.class, null)).getText();
		assertTrue(text, text.contains("first\n") && text.contains("second\n"));
		assertEquals(text, dialog.getCommandOutput());
		// Buttons are clicked on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		assertEquals(Integer.valueOf(4), task.get());
	}

	/**
	 * Waits until OK is showing and the stop button is hidden, then clicks OK on the event thread.
	 */
	private static void clickOkOnceShown(final Container dialog) throws Exception {
		final AbstractButton ok = (AbstractButton) find(dialog, AbstractButton.class, "确定(OK)");
		final AbstractButton stop = (AbstractButton) find(dialog, AbstractButton.class, "停止(S)");
		waitUntil(new Callable() {
			public Object call() {
				return Boolean.valueOf(ok.isShowing() && !stop.isVisible());
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
	}

	@Test
	public void guiRunnerFromACaller() throws Exception {
		GUIRunner runner = new GUIRunner(new JFrame());
		FutureTask task = run(runner, RunnersTest.script(tmp.getRoot(), "echo hello\nexit 3"));
		final Window[] dialog = new Window[1];
		// GUIRunner creates its own dialog, so the test searches all windows for a RunnerDialog
		// that is showing.
		waitUntil(new Callable() {
			public Object call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					dialog[0] = windows[i] instanceof RunnerDialog && windows[i].isShowing() ? windows[i] : dialog[0];
				}
				return Boolean.valueOf(dialog[0] != null);
			}
		});
		clickOkOnceShown(dialog[0]);
		assertEquals(Integer.valueOf(3), task.get());
		assertTrue(runner.getCommandOutput().contains("hello\n"));
	}

	/**
	 * True while this JVM has a child process whose command ends in sleep. The scripts exec sleep,
	 * so the shell is replaced and the child's command is sleep itself.
	 */
	private static final Callable sleeping = new Callable() {
		public Object call() {
			return Boolean.valueOf(ProcessHandle.current().children().anyMatch(h -> h.info().command().orElse("").endsWith("sleep")));
		}
	};

	@Test
	public void closingTheWindowEndsTheCommand() throws Exception {
		final RunnerDialog dialog = new RunnerDialog(new JFrame(), true);
		FutureTask task = run(dialog, RunnersTest.script(tmp.getRoot(), "exec sleep 30"));
		waitUntil(sleeping);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Closing is triggered like a user closing the window. The command must then end
				// with -65535 and the sleep child must be gone.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertEquals(Integer.valueOf(-65535), task.get());
		assertFalse(((Boolean) sleeping.call()).booleanValue());
	}

	@Test
	public void stopEndsTheCommand() throws Exception {
		final RunnerDialog dialog = new RunnerDialog(new JFrame(), true);
		// Both streams write 500 lines each before the script sleeps, so stop is pressed after
		// output from both streams has been produced.
		FutureTask task = run(dialog, RunnersTest.script(tmp.getRoot(), "seq -f out%g 500 &\nseq -f err%g 500 >&2\nwait\nexec sleep 30"));
		waitUntil(sleeping);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractButton) find(dialog, AbstractButton.class, "停止(S)")).doClick();
			}
		});
		waitUntil(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(!((Boolean) sleeping.call()).booleanValue());
			}
		});
		// The stop text must appear in the runner message, and the test then waits until the
		// command output equals that message.
		assertTrue(dialog.getRunnerMessage().contains("用户停止了命令执行"));
		waitUntil(new Callable() {
			public Object call() {
				return Boolean.valueOf(dialog.getRunnerMessage().equals(dialog.getCommandOutput()));
			}
		});
		clickOkOnceShown(dialog);
		assertEquals(Integer.valueOf(-65535), task.get());

		RunnerDialog failed = new RunnerDialog(new JFrame(), true);
		// A path that does not exist cannot start, yet the dialog must still offer OK and return
		// -65535.
		task = run(failed, "/no/such/command");
		clickOkOnceShown(failed);
		assertEquals(Integer.valueOf(-65535), task.get());
	}
}
