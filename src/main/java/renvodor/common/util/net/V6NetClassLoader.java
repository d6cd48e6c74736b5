/*
 * Loads classes and resources whose names start with "renvodor" by fetching their bytes from the
 * remote "module.loadbyte" service through ServiceInvokerUtil.invoker, which finds the server URL
 * in the "module" system property. findClass and getResourceAsStream both call loadByteData, which
 * Base64-decodes the "classdata" entry of the reply. Both cache results in the shared
 * resourceEntries map: classes under their dotted names, resource bytes under the name as given.
 * When the fetch fails, or for other names, both hand over to the inherited ClassLoader behaviour.
 */
package renvodor.common.util.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;

import renvodor.common.util.encoding.Base64;

public class V6NetClassLoader
    // --- 继 承 域 ---------------------------------------------- //
    extends ClassLoader {

  // --- 成 员 变 量 ------------------------------------------- //
  boolean ENABLE_CLEAR_REFERENCES = true;
  // 数据映射Map, key:类名或资源名 value: 类或byte数组
  HashMap resourceEntries = new HashMap();

  // --- 构 造 函 数 ------------------------------------------- //
  public V6NetClassLoader(ClassLoader parent) {
    super(parent);
  }

  // --- 核 心 方 法 ------------------------------------------- //

  /**
   * 加载class文件
   * @param className String
   * @return Class
   * @throws ClassNotFoundException
   */
  @Override
  protected Class findClass(String className) throws ClassNotFoundException {
    // The inherited loadClass asks the parent first, so this runs only for classes the parent
    // could not find.
    if (className.startsWith("renvodor")) {
      // 如果已加载，则直接返回
      if (resourceEntries.containsKey(className)) {
        return (Class) resourceEntries.get(className);
      }

      // 加载内存实体数组
      byte[] buf = loadByteData(className.replace('.', '/') + ".class");
      if (buf == null) {
        // A failed fetch yields null, and ClassLoader.findClass then throws
        // ClassNotFoundException.
        return super.findClass(className);
      }

      // 依据缓存数据定义出类
      Class clazz = defineClass(className, buf, 0, buf.length);
      if (clazz == null) {
        // 提示无法定义类
        throw new ClassFormatError();
      }

      // 更新缓存
      resourceEntries.put(className, clazz);
      return clazz;
    } else {
      return super.findClass(className);
    }
  }

  /**
   * 获得资源
   * @param name String
   * @return InputStream
   */
  @Override
  public InputStream getResourceAsStream(String name) {
    if (name.startsWith("renvodor") || name.startsWith("/renvodor")) {
      // 如果已加载，则直接返回
      if (resourceEntries.containsKey(name)) {
        // Resource keys keep any leading slash, so "/renvodor/x" and "renvodor/x" are cached and
        // fetched separately.
        byte[] buf = (byte[]) resourceEntries.get(name);
        return new ByteArrayInputStream(buf);
      }

      // 装入数据资源
      byte[] buf = loadByteData(name);
      if (buf != null) {
        // 更新缓存
        resourceEntries.put(name, buf);
        return new ByteArrayInputStream(buf);
      }

      // 返回父加载器读取的资源
      return super.getResourceAsStream(name);
    } else {
      return super.getResourceAsStream(name);
    }
  }

  /**
   * 服务器端加载资源或类
   * @param className String
   * @return byte[]
   */
  private byte[] loadByteData(String className) {
    // The leading slash is dropped, so the server receives "renvodor/..." for both spellings of a
    // resource name.
    if (className.startsWith("/")) {
      className = className.substring(1, className.length());
    }
    try {
      // 向服务器请求装入资源或类文件
      Hashtable in = new Hashtable();
      in.put("service", "module.loadbyte");
      in.put("classname", className);
      Hashtable out = ServiceInvokerUtil.invoker(in);
      // 获得类的base64源码
      String classdata = (String) out.get("classdata");

      // 对收到的base64字符串解码
      byte[] buf = Base64.decode(classdata);
      return buf;
    } catch (Exception ex) {
      // Any failure, including a ServiceInvokerException from the server, is printed and turned
      // into null, so callers fall back to the parent.
      ex.printStackTrace();
    }
    return null;
  }
  
  public static void main(String[] args) throws Exception {
      // Registered under "module", the prefix of "module.loadbyte", so invoker can locate the
      // service.
      System.getProperties().put("module", "http://172.18.89.212:12345");
      
      // String's loader is the bootstrap loader, so getClassLoader returns null and the bootstrap
      // loader becomes the parent; "renvodor" classes can then come only from the network.
      V6NetClassLoader loader = new V6NetClassLoader(String.class.getClassLoader());
      loader.loadClass("renvodor.client.business.codepubmodule2.GetCodeData");
  }
}
