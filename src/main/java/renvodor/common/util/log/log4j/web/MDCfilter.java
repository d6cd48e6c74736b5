/*
 * Puts the session user's id and name, the remote IP and the requested path into log4j's MDC for
 * the request's thread, so appended events carry them. The user is looked up once per session from
 * its sysAccessID and cached under loguser. The keys are removed after the rest of the chain runs.
 * It also defines the MDC key names that the appender and the worker threads share.
 */
package renvodor.common.util.log.log4j.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

import renvodor.common.util.log.log4j.ParseBackXml;
import renvodor.common.util.log.log4j.User;
import renvodor.common.util.log.log4j.UserAction;
import renvodor.common.util.log.log4j.YfLogServiceInvoker;

public class MDCfilter implements Filter {
	private static Logger logger = Logger.getLogger(MDCfilter.class);
	public static final String USER_ID = "requestUserId";
	public static final String USER_NAME = "requestUserName";
	public static final String USER_MODEL = "requestModel";
	public static final String USER_IP = "requestRemoteIp";
	/**
	 * Pool worker threads set this while saving, so the appender skips their own events.
	 */
	public static final String IS_SAVE_LOG="isSaveLog";
	public MDCfilter() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
	        ServletException {
		storeMDC(request);
		try {
			//执行其他过滤
			chain.doFilter(request, response);
		} finally {
			//请求结束后清除用户信息，不带到同一线程的下一个请求
			MDC.remove(USER_ID);
			MDC.remove(USER_NAME);
			MDC.remove(USER_MODEL);
			MDC.remove(USER_IP);
		}
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		UserAction ua = new UserAction();
		ua.setUserActionAppender(null);
	}

	private void storeMDC(ServletRequest request) {
		try {
			HttpServletRequest hsr = (HttpServletRequest)request;
			String url = hsr.getServletPath();
			User user = null;
			String qStr = hsr.getQueryString();
			if (qStr != null) {
				url = url.concat("?").concat(qStr);
			}
			// The path plus any query is logged as the model, so /list with page=2 gives
			// /list?page=2.
			String usermodel = url;
			ParseBackXml pbx = new ParseBackXml();
			HttpSession session = hsr.getSession(false);
			// Requests without an existing session set no user keys, because getSession(false)
			// does not create a session.
			if(session==null){
				return;
			}
			if (session.getAttribute("loguser") != null) {
				user = (User)session.getAttribute("loguser");
			} else {
				String id = (String)session.getAttribute("sysAccessID");
				User u = new User();
				// The user is cached only when an id exists, so until then each request repeats
				// the lookup and logs an empty user.
				if (id != null && !"".equals(id)) {
					String xml = YfLogServiceInvoker.getUserAccessInfo(id);
					String userid = pbx.getUserId(xml);
					String username = pbx.getUserName(xml);
					u.setId(userid);
					u.setName(username);
					session.setAttribute("loguser", u);
				}
				user = u;
			}
			String userip = hsr.getRemoteAddr();

			//避免在Log.properties中的InnerLayout出现PatternParser$NamedPatternConverter$1.get(PatternParser.java:481)的空指针
			MDC.put(USER_ID, (user.getId() == null ? "" : user.getId()));
			MDC.put(USER_NAME, (user.getName() == null ? "" : user.getName()));
			MDC.put(USER_MODEL, (usermodel == null ? "" : usermodel));
			MDC.put(USER_IP, (userip == null ? "" : userip));
		} 
		catch (Throwable e) {
			// Failures are printed, and the request still goes on down the chain.
			e.printStackTrace();
		}

	}
}
