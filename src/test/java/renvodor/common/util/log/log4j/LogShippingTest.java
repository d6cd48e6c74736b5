package renvodor.common.util.log.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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

	private static Logger logger(String name) {
		Logger log = Logger.getLogger(name);
		YfLogAppender appender = new YfLogAppender();
		appender.setSystem("demo");
		log.addAppender(appender);
		log.setAdditivity(false);
		return log;
	}

	private static String login(String name) throws Exception {
		Hashtable in = new Hashtable();
		in.put("service", "useraccess.login");
		in.put("registerName", name);
		return (String) ServiceInvokerUtil.invoker(in).get("sysAccessID");
	}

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
		for (int i = 0; i < 19; i++) {
			MDC.put(MDCfilter.USER_ID, "u" + i);
			MDC.put(MDCfilter.USER_NAME, "张三");
			MDC.put(MDCfilter.USER_IP, "10.0.0.9");
			MDC.put(MDCfilter.USER_MODEL, "/m.do");
			log.info("第" + i + "条 a&b");
		}
		IllegalStateException boom = new IllegalStateException("boom", new RuntimeException("root cause"));
		log.error("failed", boom);

		List records = PlatformStub.records("\tcatalog=job25.burst\t", 20);
		assertEquals(20, records.size());
		for (int i = 0; i < 19; i++) {
			assertEquals(1, count(records, "\tmessage=" + URLEncoder.encode("第" + i + "条 a&b", "UTF-8") + "\t",
					"\tuser_id=u" + i + "\tuser_ip=10.0.0.9\tuser_name=张三"));
		}
		assertEquals(19, count(records, "\tlevel=INFO\t", "\tmodel=/m.do\t"));
		assertEquals(20, count(records, "\tsystem=demo\t", "\tlogtime="));
		String error = (String) PlatformStub.records("\tlevel=ERROR\t", 1).get(0);
		assertTrue(error.contains("\tfull_trace=java.lang.IllegalStateException: boom | \tat "));
		assertTrue(error.contains("Caused by: java.lang.RuntimeException: root cause"));
		assertTrue(error.contains("\tuser_id=\t"));
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("YF LOG Thread")) {
				assertTrue(t.isDaemon());
			}
		}
	}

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
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addFilter(MDCfilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
				if (req.getParameter("sysAccessID") != null) {
					req.getSession().setAttribute("sysAccessID", req.getParameter("sysAccessID"));
				} else {
					log.info("served " + req.getQueryString());
				}
			}
		}), "*.do");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			String cookie = get(base + "/login.do?sysAccessID=" + login("李四"), null);
			get(base + "/list.do?page=2", cookie);
			get(base + "/list.do?page=3", null);
		} finally {
			server.stop();
		}
		List records = PlatformStub.records("\tcatalog=job26.web\t", 2);
		assertEquals(2, records.size());
		String withUser = (String) PlatformStub.records("served+page%3D2", 1).get(0);
		assertTrue(withUser, withUser.matches(".*\tmodel=/list.do\\?page=2\t.*\tuser_id=[0-9]+\tuser_ip=127.0.0.1\tuser_name=李四(\t.*|$)"));
		String noSession = (String) PlatformStub.records("served+page%3D3", 1).get(0);
		assertTrue(noSession, noSession.matches(".*\tmodel=\t.*\tuser_id=\tuser_ip=\tuser_name=(\t.*|$)"));
	}

	@Test
	public void logContextFromASysAccessId() throws Exception {
		YFLogUtil.storeLogInfoBySysAccessID(login("王五"));
		logger("job27").info("outside the web");
		String record = (String) PlatformStub.records("\tcatalog=job27\t", 1).get(0);
		assertTrue(record, record.matches(".*\tuser_id=[0-9]+\tuser_ip=" + InetAddress.getLocalHost().getHostAddress() + "\tuser_name=王五(\t.*|$)"));
	}
}
