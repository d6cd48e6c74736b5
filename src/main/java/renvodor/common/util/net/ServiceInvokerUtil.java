/*
 * Sends key-value requests to services over HTTP and turns the text reply back into a Hashtable.
 * invoker(Hashtable) first offers the request to LocalInvokerInterface.localInvoker when one is
 * set. Otherwise it looks up the part of the "service" value before the first dot in the system
 * properties to get the URL, flattens the table into "key := value" lines and passes them to
 * invokerEncoding. invokerEncoding retries httpGetEncoding up to ten times and turns an
 * "errorMessage := " reply into a ServiceInvokerException through parasXML, and stringToHashtable
 * parses a normal reply back into a table. The static invokermodel field, shared by every caller,
 * decides whether request bodies are sent as they are or Base64-encoded.
 */
package renvodor.common.util.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

import renvodor.common.util.encoding.Base64;
import renvodor.common.util.net.exception.ServiceInvokerException;

/**
 * <p>
 * Description:平台服务调用接口
 * 调用场景：由应用程序调用平台中提供的服务，称有平台服务调用，采用http协议访问。
 *
 * 访问的URL地址通过system properties配置。
 *
 * 一个系统有若干个子系统组成，子系统为服务提供者，该调用在client端
 * 一般为java客户端。
 *
 * 子系统注册描述信息：
 * service,子系统名称，用来定位服务的url
 * url,服务的入口地址
 *
 * url注册的参考方式为向system.properties中添加属性：
 * service=http://xxxx/xxx
 * </p>
 */
public class ServiceInvokerUtil {
    private static Log logger = LogFactory.getLog(ServiceInvokerUtil.class);
    /**
     * Read by convertForURLencoding: "2" makes request bodies Base64-encoded behind a fixed
     * prefix, and any other value, including the default "1", sends them unchanged. It is public,
     * static and mutable, so a change applies to every later call in the JVM.
     */
    public static String invokermodel = "1";

    /**
     *  平台调用接口实现
     */
    public static Hashtable invoker(Hashtable in)
        throws ServiceInvokerException {
        //如果有本地处理接口
        if (LocalInvokerInterface.localInvoker != null) {
            try {
                Hashtable out = LocalInvokerInterface.localInvoker.invoker(in);
                // A null result, or one holding the key "zhyf3819999", means the local handler
                // declined, and control falls through to the remote call. A non-String value under
                // that key throws ClassCastException, which the generic handler below wraps.
                if (out != null && null == (String)out.get("zhyf3819999")) {
                    return out;
                }
            } catch (ServiceInvokerException e) {
                // Rethrown as it is, so the generic handler below does not wrap it a second time.
                throw e;
            } catch (Exception e) {
                throw new ServiceInvokerException(ServiceInvokerUtil.class.
                    getName(),
                    "服务调用错误：" + e.getMessage(), e.getMessage());
            }
        }
        String serviceName = (String) in.get("service");
        if (serviceName == null) {
            throw new ServiceInvokerException(ServiceInvokerUtil.class.
                                              getName(),
                                              "服务调用错误：" + "服务名称不能为空！\n"
                    , "");
        }
        // Only the text before the first dot picks the URL: "useraccess.login" looks up the system
        // property "useraccess". The full name still travels in the request body.
        String service = serviceName.split("[.]")[0];
        String url = (String) System.getProperties().get(service);

        if (url == null) {
            throw new ServiceInvokerException(ServiceInvokerUtil.class.getName(),
                                              serviceName + "服务调用错误：" +
                                              "无法定位服务！\n", "");
        }
        Hashtable ret = new Hashtable();
        // The reply is parsed into a fresh table, so no request entries are carried over into the
        // result.
        String out = invoker(url, ServiceInvokerUtil.hashtableToStr(in));
        return ServiceInvokerUtil.stringToHashtable(out, ret);
    }

    /**
     * <p>调用服务的底层接口,调用远程服务，如果失败将尝试重新连接，在重新连接次数内连接服务失败，
     * 返回错误信息。</p>
     * @param url 调用服务的连接地址
     * @param in 传递的内容。主要为key-value形式的字符串。
     * @return 返回值的key-value形式的字符串。
     * @throws ServiceInvokerException 调用服务，服务器端程序发生异常时，调用端将发生
     * ServiceInvokerException
     */
    public static String invoker(String url, String in) throws
        ServiceInvokerException {
        return invokerEncoding(url, in, "");
    }

    /**
     * <p>调用服务的底层接口,调用远程服务，如果失败将尝试重新连接，在重新连接次数内连接服务失败，
     * 返回错误信息。</p>
     * @param url 调用服务的连接地址
     * @param in 传递的内容。主要为key-value形式的字符串。
     * @param encoding 读取返回内容所用的编码，为空时使用默认方式读取
     * @return 返回值的key-value形式的字符串。
     * @throws ServiceInvokerException 调用服务，服务器端程序发生异常时，调用端将发生
     * ServiceInvokerException
     */
    public static String invokerEncoding(String url, String in, String encoding) throws
        ServiceInvokerException {
        try {
            String ret = null;
            int i;

            // Up to ten attempts, with no pause between them. Only a null reply, from a
            // SocketException or a reply without Content-Length in httpGetEncoding, leads to
            // another try. Other IOExceptions leave the loop at once and are wrapped by the outer
            // handler.
            for (i = 0; i < 10; i++) {
                ret = httpGetEncoding(url, in, encoding);
                if (ret != null) {
                    break;
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("连接服务器失败， 准备重新连接！" + i);
                    logger.debug("*******尝试重新连接服务器*******" + url);
                    logger.debug(in);
                }
            }

            // After ten null replies the failure is reported with the URL and the full request
            // text in the message.
            if (ret == null) {
                throw new Exception("连接服务器失败，未知错误,！" + url + in);
            }

            // A server-side failure arrives as a normal reply that starts with this marker
            // followed by XML. It becomes a ServiceInvokerException carrying the server's source,
            // message and detail.
            if (ret.startsWith("errorMessage := ")) {
                ServiceInvokerException e = parasXML(ret.substring(
                    "errorMessage := ".length(), ret.length()));
                throw e;
            }
            return ret;
        } catch (ServiceInvokerException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a malformed URL or an I/O error, becomes a
            // ServiceInvokerException whose detail is the request text.
            throw new ServiceInvokerException(
                    ServiceInvokerUtil.class.getName(),
                    "服务调用错误：" + e.getMessage(), in);
        }
    }

    /**
     * Expects an errorMessage root with source, message and detail children. If parsing fails or a
     * child is missing, selectSingleNode returns null and getText throws; the whole text then
     * becomes the message, with empty source and detail.
     */
    static ServiceInvokerException parasXML(String xml) {
        try {
            Document doc = DocumentHelper.parseText(xml);
            String source = doc.selectSingleNode("/errorMessage/source").
                            getText();
            String message = doc.selectSingleNode("/errorMessage/message").
                            getText();
            String detail = doc.selectSingleNode("/errorMessage/detail").
                            getText();
            return new ServiceInvokerException(source, message, detail);
        } catch (Exception e) {
            return new ServiceInvokerException("", xml, "");
        }
    }

    public static void establishConnection(Socket socket, String lasturl,
                                           String url) throws
            UnknownHostException, IOException {
        if (!url.equals(lasturl)) {
            lasturl = url;
            if (socket != null) {

                try {
                    socket.close();
                } catch (Exception e) {}
                socket = null;
            }
        }
        if (socket == null) {
            String ip = url.substring("http://".length(), url.lastIndexOf(":"));
            int port = Integer.parseInt(url.substring(url.lastIndexOf(":") + 1));
            socket = new Socket(ip, port);
            System.out.println("新建连接");
        }

    }

    public static String httpGet1(String url, String in) throws IOException {
        Socket socket = null;
        boolean compressing = false;
        String ret = null;

        try {
            String ip = url.substring("http://".length(), url.lastIndexOf(":"));
            int port = Integer.parseInt(url.substring(url.lastIndexOf(":") + 1));
            socket = new Socket(ip, port);
            OutputStream os = socket.getOutputStream();
            NetworkHelper.writeRequest(os, in, compressing);
            InputStream is = socket.getInputStream();
            ret = NetworkHelper.readFromin(is, compressing);

        } catch (SocketException e) {
            logger.error("链接错误：", e);
            if ("connection reset".equals(e.getMessage().
                                          toLowerCase())) {
                ret = null;
            }
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {}
                socket = null;
            }
        }
        return ret;

    }

    public static String httpGet(String url, String in)
            throws IOException {
        return httpGetEncoding(url,in,"");
    }

    /**
     * Example: with invokermodel "2", the text "a" becomes the fixed prefix followed by the Base64
     * of the platform-default bytes of "a". With any other mode the text is returned unchanged.
     */
    public static String convertForURLencoding(String in){
        if("2".equals(invokermodel)){
          String out = "*w*_*w*__" + Base64.encode(in.getBytes());
          return out;
        }
        return in;
      }


    /**
     * Posts the request body to the URL and reads exactly Content-Length bytes back through
     * NetworkHelper, using the given encoding when it is non-empty. When a local handler is set,
     * it answers first unless it returns the "zhyf3819999" sentinel.
     */
    public static String httpGetEncoding(String url, String in,String encoding)
           throws IOException {
        if (LocalInvokerInterface.localInvoker != null) {
            String tmp = LocalInvokerInterface.localInvoker.httpGet(url, in);
            if (!"zhyf3819999".equals(tmp)) {
                return tmp;
            }
        }
        String ret = null;
        try {
            URL myurl = new URL(url);

            in = convertForURLencoding(in);

            URLConnection client = myurl.openConnection();
            // Asking for output makes the HTTP connection send the body written below as a POST.
            client.setDoOutput(true);

            // When the system property v6codingname is set and non-empty, its value goes to the
            // server in the V6Encoding request header.
            String lc = System.getProperty("v6codingname");
            if(lc!=null && !lc.equals("")){
              client.setRequestProperty("V6Encoding", lc);
            }

            // The body is encoded with the platform default charset.
            client.getOutputStream().write(in.getBytes());
            client.getOutputStream().flush();
            client.getOutputStream().close();

            int dataLen = client.getContentLength();

            // A negative length, meaning the reply has no Content-Length header, leaves ret null.
            // invokerEncoding treats that as a failed attempt and retries.
            if (dataLen >= 0) {
                if (null == encoding || "".equals(encoding)) {
                    ret = NetworkHelper.read(client.getInputStream(), dataLen,
                                             NetworkHelper.isTransDataCompressing());

                } else {
                  ret = NetworkHelper.readencoding(client.getInputStream(), dataLen,
                                                   NetworkHelper.isTransDataCompressing(),encoding);
                }
            }
        } catch (SocketException e) {
            // A SocketException is thrown before ret is assigned, so every socket error ends with
            // a null return, whether or not the message is "connection reset".
            logger.error("调用服务错误: ", e);
            if ("connection reset".equals(e.getMessage().
                                          toLowerCase())) {
                return null;
            }
        }
        return ret;

    }

    /**
     * Each entry becomes "key := value\n", in the Hashtable's iteration order, which is not fixed.
     * Keys and values must be Strings. A value holding a newline followed by "name:=" text comes
     * back from stringToHashtable as an extra key.
     */
    public static String hashtableToStr(java.util.Hashtable in) {
        StringBuffer ret = new StringBuffer();
        Iterator it = in.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String val = (String) in.get(key);
            ret.append(key).append(" := ").append(val).append("\n");
        }
        return ret.toString();
    }

    /**
     * Splits str on newlines and writes each line to a numbered file under a fixed path, ignoring
     * write errors. The table is returned with no entries added.
     */
    public static Hashtable stringToHashtable2(String str, Hashtable table) {
        if (table == null) {
            table = new Hashtable();
        }

        String[] tmp = str.split("\n");
        int i;
        String val;

        for (i = 0; i < tmp.length; i++) {
            val = tmp[i];

            try {
                File file = new File("f:/xdy/test" + i);
                FileOutputStream os = new FileOutputStream(file);
                os.write(val.getBytes());
                os.close();
            } catch (Exception e) {}
        }
        return table;
    }

    /**
     * Each match is a key up to ":=", then the rest of that line plus any following lines that do
     * not themselves look like "name:=". Example: "a := 1\nb := x\ny\n" gives a="1" and b="x\ny".
     * Keys and values are trimmed, and a later duplicate key overwrites the earlier one.
     */
    public static Hashtable stringToHashtable(String str, Hashtable table) {
        if (table == null) {
            table = new Hashtable();
        }
        String key;
        String value;
        // 值可以有多行：下一个"名称:="行之前的各行都属于这个值
        Pattern p = Pattern.compile("[\\n]*([^:\\n]+)[:][=]([^\\n]*(\\n(?![^:\\n]+:=)[^\\n]*)*)\\n*");
        Matcher m = p.matcher(str);

        String val;
        while (m.find()) {
            val = m.group();
            // The first ":=" splits key from value, so "a := b:=c" stores key "a" with value
            // "b:=c".
            if (val.indexOf(":=") > 0) {
                key = val.substring(0, val.indexOf(":=")).trim();
                value = val.substring(val.indexOf(":=") + 2).trim();
                table.put(key, value);
            }
        }
        return table;
    }
}
