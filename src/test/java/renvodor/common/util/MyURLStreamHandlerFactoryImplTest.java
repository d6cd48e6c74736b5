/*
 * Checks that the packaged factory and a class of the same name in the default package both return
 * the JDK http handler for "http" and null for other protocols. It then checks that after main
 * runs, an http URL opens an HttpURLConnection.
 */
package renvodor.common.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLStreamHandlerFactory;

import org.junit.Test;

public class MyURLStreamHandlerFactoryImplTest {

	@Test
	public void bothCopiesGiveTheHttpHandlerAndInstall() throws Exception {
		URLStreamHandlerFactory[] factories = { new MyURLStreamHandlerFactoryImpl(),
				(URLStreamHandlerFactory) Class.forName("MyURLStreamHandlerFactoryImpl").getDeclaredConstructor().newInstance() };
		for (int i = 0; i < factories.length; i++) {
			assertTrue(factories[i].createURLStreamHandler("http") instanceof sun.net.www.protocol.http.Handler);
			assertNull(factories[i].createURLStreamHandler("ftp"));
		}
		MyURLStreamHandlerFactoryImpl.main(new String[0]);
		// openConnection makes no network contact, so the address is never reached.
		assertTrue(new URL("http://127.0.0.1:1/").openConnection() instanceof java.net.HttpURLConnection);
	}
}
