/*
 * Fills the current thread's MDC user fields from a system access id, for code that runs outside
 * the servlet filter.
 */
package renvodor.common.util.log.log4j;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.MDC;

import renvodor.common.util.log.log4j.web.MDCfilter;

public class YFLogUtil {
	public static void storeLogInfoBySysAccessID(String sysAccessID) {
		User user = new User();
		ParseBackXml pbx = new ParseBackXml();
		InetAddress addr = null;
		String userip = "";
		try {
			addr = InetAddress.getLocalHost();
			// The user IP recorded here is this host's own address, and it stays empty if that
			// address cannot be resolved.
			userip = addr.getHostAddress();
		} catch (UnknownHostException e1) {
		}
		//通过sysAccessID 获取user信息
		if (sysAccessID != null && !"".equals(sysAccessID)) {
			String xml = YfLogServiceInvoker.getUserAccessInfo(sysAccessID);
			user.setId(pbx.getUserId(xml));
			user.setName(pbx.getUserName(xml));
		}
		//避免在Log.properties中的InnerLayout出现PatternParser$NamedPatternConverter$1.get(PatternParser.java:481)的空指针
		MDC.put(MDCfilter.USER_ID, user.getId() == null ? "" : user.getId());
		MDC.put(MDCfilter.USER_NAME, user.getName() == null ? "" : user.getName());
		MDC.put(MDCfilter.USER_IP, userip == null ? "" : userip);
	}
}
