/*
 * Sends log4j events through YfLogAppender to the log service of the platform started by
 * PlatformStub, then reads them back from its log file. The checks cover MDC user fields, trace,
 * system name and level, and that each event arrives once. Further tests cover a save with the
 * service unreachable, MDCfilter filling the MDC inside an embedded Jetty container from a
 * session's sysAccessID, and YFLogUtil filling it outside any request. The platform is started
 * first because start points the service properties at it.
 */
package renvodor.common.util.log.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.BeforeClass;
import org.junit.Test;

import renvodor.common.util.log.log4j.web.MDCfilter;
import renvodor.common.util.net.PlatformStub;
import renvodor.common.util.net.ServiceInvokerUtil;

public class LogShippingTest {
	@BeforeClass
	public static void startServer() throws Exception {
		PlatformStub.start();
	}

	/**
	 * Attaches a new appender with system name demo and turns additivity off, so events reach only
	 * that appender. Each test uses its own logger name, which shows up as the catalog field, so
	 * records from different tests can be told apart.
	 */
	private static Logger logger(String name) {
		Logger log = Logger.getLogger(name);
		YfLogAppender appender = new YfLogAppender();
		appender.setSystem("demo");
		log.addAppender(appender);
		log.setAdditivity(false);
		return log;
	}

	/**
	 * Logs a user in through the useraccess.login service and returns the sysAccessID from the
	 * reply, which later calls use to find that user.
	 */
	private static String login(String name) throws Exception {
		Hashtable in = new Hashtable();
		in.put("service", "useraccess.login");
		in.put("registerName", name);
		return (String) ServiceInvokerUtil.invoker(in).get("sysAccessID");
	}

	/**
	 * Counts records containing both fragments, which ties a message to its user fields even
	 * though other fields sit between them.
	 */
	private static int count(List records, String part1, String part2) {
		int n = 0;
		for (int i = 0; i < records.size(); i++) {
			String r = (String) records.get(i);
			n += r.contains(part1) && r.contains(part2) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void burstOfEventsEachSavedOnceWithTraceAndUser() throws Exception {
		Logger log = logger("job25.burst");
		// Each of the 19 events carries its own user id, so a record saved with another event's
		// MDC would fail the per-message count below.
		for (int i = 0; i < 19; i++) {
			MDC.put(MDCfilter.USER_ID, "u" + i);
			MDC.put(MDCfilter.USER_NAME, "张三");
			MDC.put(MDCfilter.USER_IP, "10.0.0.9");
			MDC.put(MDCfilter.USER_MODEL, "/m.do");
			log.info("第" + i + "条 a&b");
		}
		IllegalStateException boom = new IllegalStateException("boom", new RuntimeException("root cause"));
		log.error("failed", boom);

		// Waits for 19 info records plus the error record. Messages are URL-encoded in the record,
		// so the space becomes + and & becomes %26, which is why the expected text is encoded the
		// same way.
		List records = PlatformStub.records("\tcatalog=job25.burst\t", 20);
		assertEquals(20, records.size());
		for (int i = 0; i < 19; i++) {
			assertEquals(1, count(records, "\tmessage=" + URLEncoder.encode("第" + i + "条 a&b", "UTF-8") + "\t",
					"\tuser_id=u" + i + "\tuser_ip=10.0.0.9\tuser_name=张三"));
		}
		assertEquals(19, count(records, "\tlevel=INFO\t", "\tmodel=/m.do\t"));
		assertEquals(20, count(records, "\tsystem=demo\t", "\tlogtime="));
		// The error record carries u18, the MDC left by the last loop pass, because MDC values
		// stay on the thread until replaced. Its full_trace holds the stack lines joined by " | "
		// and includes the cause.
		String error = (String) PlatformStub.records("\tlevel=ERROR\t", 1).get(0);
		assertTrue(error.contains("\tfull_trace=java.lang.IllegalStateException: boom | \tat "));
		assertTrue(error.contains("Caused by: java.lang.RuntimeException: root cause"));
		assertTrue(error.contains("\tuser_id=u18\t"));
		// Any thread named YF LOG Thread must be a daemon, so it cannot keep the JVM alive after
		// the tests end.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("YF LOG Thread")) {
				assertTrue(t.isDaemon());
			}
		}
	}

	@Test
	public void saveWithTheServiceDownFailsOnce() throws Exception {
		Logger invokerLog = Logger.getLogger(ServiceInvokerUtil.class);
		YfLogAppender appender = new YfLogAppender();
		// An appender on ServiceInvokerUtil's own logger means a failed save is logged through the
		// appender again; the test expects the failure message exactly once, so this must not turn
		// into repeated failures.
		invokerLog.addAppender(appender);
		String url = System.getProperty("systemlog");
		// Binding port 0 and closing the socket yields a port with nothing listening on it, so the
		// log service address points nowhere.
		ServerSocket free = new ServerSocket(0);
		System.setProperty("systemlog", "http://127.0.0.1:" + free.getLocalPort());
		free.close();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured because the failure message is expected there. The finally
		// block restores it, the systemlog address and the logger so later tests are unaffected.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			logger("job25.down").info("one event");
			// The wait gives the save, which happens off the calling thread, time to fail before
			// the output is counted.
			Thread.sleep(2000);
		} finally {
			System.setOut(out);
			System.setProperty("systemlog", url);
			invokerLog.removeAppender(appender);
		}
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
		// number of occurrences.
		assertEquals(1, printed.toString("UTF-8").split("保存日志服务出错", -1).length - 1);
	}

	/**
	 * Sends a GET with an optional cookie and reads one body line so the response is received.
	 * Returns the name=value part of any Set-Cookie header, or null when none is set.
	 */
	private static String get(String url, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
		String set = c.getHeaderField("Set-Cookie");
		return set == null ? null : set.substring(0, set.indexOf(';'));
	}

	@Test
	public void filterInAServletContainer() throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		final Logger log = logger("job26.web");
		// the container's threads inherit the MDC of the thread that starts it
		MDC.clear();
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addFilter(MDCfilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
				// A request carrying sysAccessID stores it in the session, as the login request
				// does. Only /list.do logs, twice per request; /quiet.do logs nothing.
				if (req.getParameter("sysAccessID") != null) {
					req.getSession().setAttribute("sysAccessID", req.getParameter("sysAccessID"));
				} else if (req.getServletPath().equals("/list.do")) {
					log.info("served " + req.getQueryString());
					log.info("again " + req.getQueryString());
				}
			}
		}), "*.do");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			// The login response's session cookie goes with the first list request, so MDCfilter
			// can find the user for those two events; the list requests in the loop are sent
			// without it.
			String cookie = get(base + "/login.do?sysAccessID=" + login("李四"), null);
			get(base + "/list.do?page=2", cookie);
			for (int i = 0; i < 10; i++) {
				get(base + "/quiet.do", cookie);
				get(base + "/list.do?page=3", null);
			}
		} finally {
			server.stop();
		}
		// The 22 events are 2 from the single list request with a session and 20 from the ten
		// without. The query string is URL-encoded in the message, so page=2 appears as +page%3D2
		// after the encoded space.
		List records = PlatformStub.records("\tcatalog=job26.web\t", 22);
		assertEquals(22, records.size());
		List withUser = PlatformStub.records("+page%3D2\t", 2);
		assertEquals(2, withUser.size());
		for (int i = 0; i < 2; i++) {
			// With a session, model is the servlet path plus query, and the user fields come from
			// the logged-in user and the client address.
			assertTrue((String) withUser.get(i), ((String) withUser.get(i)).matches(".*\tmodel=/list.do\\?page=2\t.*\tuser_id=[0-9]+\tuser_ip=127.0.0.1\tuser_name=李四(\t.*|$)"));
		}
		List noSession = PlatformStub.records("+page%3D3\t", 20);
		assertEquals(20, noSession.size());
		for (int i = 0; i < 20; i++) {
			// Without a session every MDC field is empty. Because quiet requests with a session
			// are interleaved, this also shows that no user context stays behind on reused
			// container threads.
			assertTrue((String) noSession.get(i), ((String) noSession.get(i)).matches(".*\tmodel=\t.*\tuser_id=\tuser_ip=\tuser_name=(\t.*|$)"));
		}
	}

	@Test
	public void logContextFromASysAccessId() throws Exception {
		// Fills the test thread's MDC from the user that the sysAccessID belongs to, so plain log
		// calls outside any request carry that user; the expected IP is the local host's address.
		YFLogUtil.storeLogInfoBySysAccessID(login("王五"));
		Logger log = logger("job27");
		log.info("outside the web");
		log.info("still the same user");
		List records = PlatformStub.records("\tcatalog=job27\t", 2);
		assertEquals(2, records.size());
		for (int i = 0; i < 2; i++) {
			String record = (String) records.get(i);
			assertTrue(record, record.matches(".*\tuser_id=[0-9]+\tuser_ip=" + InetAddress.getLocalHost().getHostAddress() + "\tuser_name=王五(\t.*|$)"));
		}
	}
}
