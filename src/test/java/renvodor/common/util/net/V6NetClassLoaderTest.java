/*
 * Compiles a small class into the platform's data folder, which is not on the test classpath.
 * Checks that V6NetClassLoader fetches that class and a resource from the server, defines the
 * class itself, and reports an unknown class with ClassNotFoundException.
 */
package renvodor.common.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.tools.ToolProvider;

import org.junit.Test;

import renvodor.common.util.io.IOOption;

public class V6NetClassLoaderTest {

	@Test
	public void loadsAClassAndAResourceThatOnlyTheServerHas() throws Exception {
		PlatformStub.start();
		File src = new File("target/module-src/renvodor/demo/Greeter.java");
		src.getParentFile().mkdirs();
		IOOption.writeFile("package renvodor.demo; public class Greeter implements java.util.function.Supplier<String> {"
				+ " public String get() { return \"hello from module\"; } }", src);
		// The class file lands in the folder the platform serves; a compiler result of 0 means
		// success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", PlatformStub.DATA.getPath(), src.getPath()));
		IOOption.writeFile("data", new File(PlatformStub.DATA, "renvodor/demo/data.txt"));

		V6NetClassLoader loader = new V6NetClassLoader(getClass().getClassLoader());
		Class clazz = loader.loadClass("renvodor.demo.Greeter");
		// The class must be defined by this loader and not by the parent, since the parent cannot
		// see it.
		assertEquals(loader, clazz.getClassLoader());
		assertEquals("hello from module", ((Supplier) clazz.getDeclaredConstructor().newInstance()).get());
		// The resource name starts with a slash and is still found under the data folder.
		assertEquals("data", IOOption.getStringFromInputStream(loader.getResourceAsStream("/renvodor/demo/data.txt")));
		try {
			loader.loadClass("renvodor.demo.Missing");
			fail();
		} catch (ClassNotFoundException e) {
		}
	}
}
