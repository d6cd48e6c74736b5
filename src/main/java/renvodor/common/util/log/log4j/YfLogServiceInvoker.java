/*
 * Calls the remote service layer by putting a service name and string parameters into a Hashtable,
 * once to fetch a user's access data and once to store a log record.
 */
package renvodor.common.util.log.log4j;

import java.util.Hashtable;

import renvodor.common.util.net.ServiceInvokerUtil;
import renvodor.common.util.net.exception.ServiceInvokerException;

public class YfLogServiceInvoker {
	public static String getUserAccessInfo(String sysAccessID) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("service", "useraccess.getOnlineUsers");
		params.put("sysAccessID", sysAccessID);
		Hashtable result = null;
		try {
			result = ServiceInvokerUtil.invoker(params);
		} catch (ServiceInvokerException e) {
			System.out.println("YfLogServiceInvoker 获取登陆信息错误:" + e.getLocalizedMessage());
		}
		// The returned text is the reply that ParseBackXml reads the user id and name from.
		return (String)result.get("onlineUserData");
	}

	public static String saveLogData(LogData ld) {
		String errorMessage = "";
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("service", "systemlog.v2.save");
			// Hashtable rejects null values, so any null field throws here, and the method prints
			// the error and returns null.
			params.put("user_id", ld.getUserId());
			params.put("user_name", ld.getUserName());
			params.put("user_ip", ld.getUserIp());
			params.put("server_hostname", ld.getHostName());
			params.put("server_hostip", ld.getHostIp());
			params.put("system", ld.getSystem());
			params.put("model", ld.getModel());
			params.put("catalog", ld.getCatalog());
			params.put("level", ld.getLevel());
			params.put("location_info", ld.getLocationinfo());
			params.put("thread_name", ld.getThreadName());
			// Messages over 1023 characters are cut to their first 1023, so a 1500-character
			// message sends characters 0 to 1022.
			params.put("message", (ld.getMessage().length() > 1023) ? ld.getMessage().substring(0, 1023) : ld
				    .getMessage());
			params.put("full_trace", (ld.getThrowableStrRep() == null) ? "" : ld.getThrowableStrRep());
			params.put("logtime", ld.getTimeStamp());
			Hashtable result = ServiceInvokerUtil.invoker(params);
			errorMessage = ((String)result.get("errorMessage")) == null ? "" : ((String)result.get("errorMessage"));
			// The stored record's id from the reply is the result.
			return (String)result.get("id");
		} catch (Exception e) {
			System.out.println("保存日志服务出错:" + errorMessage + e.getLocalizedMessage());
			return null;
		}
	}
}
