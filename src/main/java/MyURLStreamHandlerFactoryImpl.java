/*
 * Maps only the "http" protocol to the JDK's built-in HTTP handler; returning null for any other
 * protocol makes URL fall back to its default handler lookup.
 */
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
        // This is allowed once per JVM; a later call throws an Error.
        URL.setURLStreamHandlerFactory(myFactory);
    }

}
