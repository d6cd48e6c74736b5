/*
 * Holds one log event's fields as plain strings, from host and thread to user and message. Each
 * getter has a matching setter, except the stack trace, which is set as an array of lines and read
 * back as one joined string.
 */
package renvodor.common.util.log.log4j;

/**
 * 一条日志记录，由YfLogAppender填写，YfLogServiceInvoker保存
 */
public class LogData {
	private String catalog;
	private String hostIp;
	private String hostName;
	private String level;
	private String locationinfo;
	private String message;
	private String model;
	private String system;
	private String threadName;
	private String timeStamp;
	private String userId;
	private String userIp;
	private String userName;
	private String throwableStrRep;

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLocationinfo() {
		return locationinfo;
	}

	public void setLocationinfo(String locationinfo) {
		this.locationinfo = locationinfo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 异常堆栈，各行以" | "连接成一行，因为服务的 key := value 格式每个值只占一行
	 */
	public String getThrowableStrRep() {
		return throwableStrRep;
	}

	/**
	 * Joins the lines with " | ", so {"Err: x", "at A.b"} becomes "Err: x | at A.b". An empty
	 * array gives an empty string, and a null array throws NullPointerException on length. Each
	 * call replaces the previous value.
	 */
	public void setThrowableStrRep(String[] lines) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			// The first line gets no prefix, so the result never starts with a separator.
			sb.append(i == 0 ? "" : " | ").append(lines[i]);
		}
		throwableStrRep = sb.toString();
	}
}
