/*
 * Hand-run entry points that call ServiceInvokerUtil against fixed endpoints and print what comes
 * back. main and main2 register a service URL as a system property, build a request table and call
 * invoker(Hashtable). main12 and main3 post raw text through httpGet. main1 reads a page directly
 * through an HttpURLConnection routed through a proxy set in system properties. Each method sets
 * up its own state and calls no other method of the class.
 */
package renvodor.common.util.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import renvodor.common.util.net.exception.ServiceInvokerException;

public class TestServiceInvokerUtil {
  public TestServiceInvokerUtil() {
  }

  public static void bjtest(){
  }

  public static void main12(String[] args) throws Exception {
      // The body is hand-written in "key:=value" lines with \r\n breaks and no spaces around ":=".
      // httpGet posts it as given, Base64-encoded only when invokermodel is "2".
      String arg1="service:=hrmanager.simplequery\r\npage:=1\r\npageSize:=20\r\naccid:=\r\nreturnfields:=\r\nsortFields:=\r\nquerysql:=select max(ID) AS ID,max(CODE) AS CODE,max(APPLY_USERNAME) AS APPLY_USERNAME,max(APPLY_DATE) AS APPLY_DATE,max(DESCRIPTION) AS DESCRIPTION from PERSON_ONECHILD where (1=1) and ONECHILD_TYPE ='1' and BUSINESS_YEAR ='2009'  and  1=1  and   1=1   and  1=1 group by CODE,APPLY_USERNAME,APPLY_DATE,DESCRIPTION";
    String url = "http://172.18.89.30:12345";
    System.out.println(ServiceInvokerUtil.httpGet(url,arg1));
  }



  public static void main3(String[] args) throws Exception {
    // Clears NetworkHelper's static compression flag before the call; being static, the change
    // holds for any later call in the same JVM.
    NetworkHelper.transDataCompressing=false;
    String url = "http://127.0.0.1:12345";
    String arg1 = "this test adsf";
  System.out.println(ServiceInvokerUtil.httpGet(url,arg1));
  }


  public static void main2(String[] args) {
    // The property name must equal the part of the service name before the first dot
    // ("useraccess"), because invoker looks the URL up under that key.
    System.getProperties().put("useraccess", "http://172.18.89.17/yfengine/webproxy");
    String registerName = "admin";
    String password = "";
    String ip = "";
    String computerName = "";

    Hashtable sendTab = new Hashtable();
    sendTab.put("service", "useraccess.login");
    sendTab.put("registerName", registerName);
    sendTab.put("password", password);
    sendTab.put("ip", ip);
    sendTab.put("computerName", computerName);
    sendTab.put("keyNum", "");
    Hashtable reTab = null;
    try {
      reTab = ServiceInvokerUtil.invoker(sendTab);
      System.out.println(reTab.get("sysAccessID"));
    } catch (ServiceInvokerException e) {
        e.printStackTrace();
    }
  }


  public static void main(String[] args) throws Exception{
          // Registered under "codecenter", the prefix of "codecenter.data.getlistbyalias", so
          // invoker can find the URL.
          System.getProperties().setProperty("codecenter", "http://172.18.82.167:12345");
          Hashtable sendTab = new Hashtable();
          // Values may hold XML, quotes and spaces, and are sent in "key := value" lines. They
          // must not contain a newline followed by "name:=" text, or the reply parser would split
          // them.
          sendTab.put("XML","<root><codedata><name queryattr=\"L\">中恒</name><othercondition>1=1 and code like '01'+ '%' and  PROJECT_BOTTOMBZ = '1'</othercondition></codedata></root>");
          sendTab.put("service","codecenter.data.getlistbyalias");
          sendTab.put("pageSize","20");
          sendTab.put("accessID","13185869512988877");
          sendTab.put("alias","PUB_PROJECT");
          sendTab.put("page","1");
          Hashtable reTab = null;
      try {
          reTab = ServiceInvokerUtil.invoker(sendTab);
          // Only the XML entry of the reply is printed; a server-side error reaches the catch
          // below as a ServiceInvokerException.
          System.out.println(reTab.get("XML"));
      } catch (ServiceInvokerException e) {
          e.printStackTrace();
      }

  }


  public static void main1(String[] args) throws Exception{
    String strProxy = "172.18.85.1";
    String strPort = "808";
    Properties systemProperties = System.getProperties();
    // http.proxyHost and http.proxyPort are standard JDK networking properties, so the connection
    // below goes through that proxy.
    systemProperties.setProperty("http.proxyHost", strProxy);
    systemProperties.setProperty("http.proxyPort", strPort);
    String url = "http://203.0.113.10:8089/webproxy";
      HttpURLConnection client = null;
    try {
      client = (HttpURLConnection) new URL(url).
          openConnection();
        // getResponseCode opens the connection and sends a GET, since no output was requested.
        System.out.println("返回码: "+client.getResponseCode());
        System.out.println(client.getURL().toString());

      BufferedReader in = null;
      StringBuffer sb = new StringBuffer();

      in = new BufferedReader(new InputStreamReader(client.
              getInputStream()));
      String inputLine;
      while ( (inputLine = in.readLine()) != null) {
          sb.append(inputLine);
          sb.append("\n");
      }

      System.out.println(sb.toString());

    } catch (SocketException e) {
      e.printStackTrace();
    }

  }

}
