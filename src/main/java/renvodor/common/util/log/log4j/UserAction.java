/*
 * The setter writes a static field, so setting it on any instance changes it for all, and the last
 * call wins.
 */
package renvodor.common.util.log.log4j;

import org.apache.log4j.Appender;

/**
 * 用户操作日志，所有实例共用一个appender
 */
public class UserAction {
	private static Appender userActionAppender;

	public void setUserActionAppender(Appender appender) {
		userActionAppender = appender;
	}
}
