/*
 * Turns each log4j event into a LogData record and queues it on the shared handle, whose
 * background thread sends it. Events are dropped when they come from a worker that is saving, when
 * they are below ERROR from one servlet logger, or when the systemlog system property is unset or
 * empty. User fields come from the event's MDC copy and default to empty strings.
 */
package renvodor.common.util.log.log4j;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.MDC;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

import renvodor.common.util.log.log4j.web.MDCfilter;

public class YfLogAppender extends AppenderSkeleton implements Appender {
	private YfLogHandle handle = YfLogHandle.getInstance();
	private String system;

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	@Override
	public void close() {

	}

	@Override
	public boolean requiresLayout() {
		// No layout is needed because the fields are copied straight from the event.
		return false;
	}

	@Override
	protected void append(LoggingEvent event) {
		try {
			//在服务调用线程中不去记录日志，防止死循环
			Boolean isSaveLog = (Boolean)MDC.get(MDCfilter.IS_SAVE_LOG);
			if(isSaveLog!=null && isSaveLog){
				// The flag stays until the pool thread clears it after its save, so every event
				// logged during the save is dropped.
				return ;
			}
			//V6ServiceServlet 的非ERROR级别日志不记录
			if("renvodor.server.system.manager.core.V6ServiceServlet".equals(event.getLoggerName())&&!"ERROR".equals(event.getLevel().toString())){
				return ;
			}
			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			String time = sdf.format(now);
			StringBuffer sb = new StringBuffer();
			String msg = "";
			ThrowableInformation throwableStrs = event.getThrowableInformation();
			LocationInfo info = event.getLocationInformation();
			LogData ld = new LogData();
			ld.setCatalog(event.getLoggerName());
			ld.setLevel(event.getLevel().toString());
			try {
				// The message is URL-encoded as UTF-8, so a space becomes a plus sign, and it
				// stays empty if encoding fails.
				msg = URLEncoder.encode(event.getRenderedMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			ld.setMessage(msg);
			ld.setSystem(system);
			ld.setTimeStamp(time);
			ld.setThreadName(event.getThreadName());
			if (throwableStrs != null) {
				ld.setThrowableStrRep(throwableStrs.getThrowableStrRep());
			}
			// Location is recorded as class:method:line.
			ld.setLocationinfo(sb.append(info.getClassName()).append(":").append(info.getMethodName()).append(":")
			        .append(info.getLineNumber()).toString());
			InetAddress ad;
			try {
				ad = InetAddress.getLocalHost();
				ld.setHostIp(ad.getHostAddress());
				ld.setHostName(ad.getHostName());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			ld.setUserId((event.getMDC(MDCfilter.USER_ID) == null) ? "" : event.getMDC(MDCfilter.USER_ID).toString());
			ld.setUserName((event.getMDC(MDCfilter.USER_NAME) == null) ? "" : event.getMDC(MDCfilter.USER_NAME).toString());
			ld.setUserIp((event.getMDC(MDCfilter.USER_IP) == null) ? "" : event.getMDC(MDCfilter.USER_IP).toString());
			ld.setModel((event.getMDC(MDCfilter.USER_MODEL) == null) ? "" : event.getMDC(MDCfilter.USER_MODEL).toString());
			// Sending is switched on only by a non-empty systemlog system property; otherwise the
			// record that was built is discarded.
			if (System.getProperty("systemlog") == null || "".equals(System.getProperty("systemlog"))) {
				return;
			}
			handle.put(ld);
		}
		catch(Throwable t){
			// Any failure is printed and swallowed, so logging never throws into the caller.
			System.out.println("YfLogAppender lo error:" + t.getLocalizedMessage());
		}

	}
}
