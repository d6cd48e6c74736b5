/*
 * Supplies a URL stream-handler factory that returns the JDK's built-in HTTP handler for "http",
 * and null for other protocols, which leaves them to URL's default lookup.
 */
package renvodor.common.util;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import sun.net.www.protocol.http.Handler;

public class MyURLStreamHandlerFactoryImpl implements URLStreamHandlerFactory {

    public URLStreamHandler createURLStreamHandler(
            String protocol) {
        if (protocol.equals("http"))
          return new Handler();
  
        return null;
      }
    public static void main(String[] args) {
        MyURLStreamHandlerFactoryImpl myFactory=new MyURLStreamHandlerFactoryImpl();
        // Installs the factory JVM-wide; only the first such call in a JVM succeeds.
        URL.setURLStreamHandlerFactory(myFactory);
    }

}
