/*
 * Tests ServiceInvokerUtil calls against the platform from PlatformStub: a login and lookup, and
 * unknown or unlocatable services. Other tests cover the local invoker hook, NetworkHelper's debug
 * log, compressed and charset-specific bodies, and the round trip between a Hashtable and its text
 * form.
 */
package renvodor.common.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import renvodor.common.util.net.exception.ServiceInvokerException;

public class ServiceInvokerUtilTest {
	@BeforeClass
	public static void startServer() throws Exception {
		PlatformStub.start();
	}

	/**
	 * Builds a request table holding the service name and one parameter and invokes it; a
	 * ServiceInvokerException is passed on to the test.
	 */
	private static Hashtable call(String service, String key, String value) throws ServiceInvokerException {
		Hashtable in = new Hashtable();
		in.put("service", service);
		in.put(key, value);
		return ServiceInvokerUtil.invoker(in);
	}

	@Test
	public void loginThenReadTheOnlineUserBack() throws Exception {
		String id = (String) call("useraccess.login", "registerName", "张三").get("sysAccessID");
		String xml = (String) call("useraccess.getOnlineUsers", "sysAccessID", id).get("onlineUserData");
		// The reply carries XML text in onlineUserData, and the pattern checks that a numeric user
		// id sits right next to the name given at login.
		assertTrue(xml, xml.matches(".*<userid>[0-9]+</userid><username>张三</username>.*"));
		try {
			// An unknown sysAccessID makes the call fail with a message that names it.
			call("useraccess.getOnlineUsers", "sysAccessID", "unknown");
			fail();
		} catch (ServiceInvokerException e) {
			assertTrue(e.getMessage().contains("unknown"));
		}
	}

	@Test
	public void unknownServiceAndServiceWithoutUrl() {
		try {
			// A known prefix with no such service is rejected with the service name in the
			// message, while a prefix with no configured address fails with the cannot-locate
			// message.
			call("useraccess.nosuch", "a", "b");
			fail();
		} catch (ServiceInvokerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("useraccess.nosuch"));
		}
		try {
			call("nowhere.x", "a", "b");
			fail();
		} catch (ServiceInvokerException e) {
			assertTrue(e.getMessage().contains("无法定位服务"));
		}
	}

	@Test
	public void localInvokerAnswersInsteadOfTheServer() throws Exception {
		// Once a local invoker is installed, it answers even a service that has no address. The
		// finally block must clear it, or later tests would never reach the server.
		LocalInvokerInterface.setLocalInvoker(new LocalInvokerInterface() {
			public Hashtable invoker(Hashtable in) {
				Hashtable out = new Hashtable();
				out.put("local", in.get("service"));
				return out;
			}

			public String httpGet(String url, String param) {
				return "zhyf3819999";
			}
		});
		try {
			assertEquals("nowhere.x", call("nowhere.x", "a", "b").get("local"));
		} finally {
			LocalInvokerInterface.setLocalInvoker(null);
		}
	}

	@Test
	public void debugLogKeepsTheData() throws Exception {
		java.io.File log = new java.io.File("transferlog.data");
		// debug is a static flag; while it is on, read copies the data it reads into
		// transferlog.data in the working directory. The finally block turns it off and deletes
		// that file.
		NetworkHelper.debug = true;
		try {
			assertEquals("abc", NetworkHelper.read(new ByteArrayInputStream("abc".getBytes()), 3, false));
			assertEquals("abc", renvodor.common.util.io.IOOption.readFile(log));
		} finally {
			NetworkHelper.debug = false;
			log.delete();
		}
	}

	@Test
	public void compressedBodyComesBack() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Text written with compression on must read back unchanged with compression on, including
		// non-ASCII characters; readencoding decodes the given number of raw GBK bytes with the
		// named charset.
		NetworkHelper.write(os, "key := 中文值\n", true);
		assertEquals("key := 中文值\n", NetworkHelper.readFromin(new ByteArrayInputStream(os.toByteArray()), true));
		byte[] gbk = "k := 中文\n".getBytes("GBK");
		assertEquals("k := 中文\n", NetworkHelper.readencoding(new ByteArrayInputStream(gbk), gbk.length, false, "GBK"));
	}

	@Test
	public void multiLineValueAndMissingLength() throws Exception {
		Hashtable in = new Hashtable();
		in.put("xml", "<a>\n<b>1</b>\n</a>");
		in.put("k", "v");
		// Values containing line breaks must survive the round trip through hashtableToStr and
		// stringToHashtable.
		assertEquals(in, ServiceInvokerUtil.stringToHashtable(ServiceInvokerUtil.hashtableToStr(in), null));
		// A response with headers but no length header makes readFromin return null rather than
		// the body.
		assertEquals(null, NetworkHelper.readFromin(new ByteArrayInputStream("HTTP/1.1 200 OK\r\n\r\nbody".getBytes()), false));
	}
}
