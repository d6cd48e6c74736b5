/*
 * Abstract hook for in-process service calls: one static field holds the implementation set
 * through setLocalInvoker, which maps request Hashtables to result Hashtables and performs HTTP
 * GETs.
 */
package renvodor.common.util.net;

import java.io.IOException;
import java.util.Hashtable;

import renvodor.common.util.net.exception.ServiceInvokerException;

abstract public class LocalInvokerInterface {

    public static LocalInvokerInterface localInvoker = null;

    public static void setLocalInvoker(LocalInvokerInterface localInvoker) {
        LocalInvokerInterface.localInvoker = localInvoker;
    }

    public abstract Hashtable invoker(Hashtable paramHt) throws ServiceInvokerException;

    public abstract String httpGet(String url, String param) throws IOException;
}
