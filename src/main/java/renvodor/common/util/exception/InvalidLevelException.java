/*
 * Unchecked; the tests expect it when asking for a level past the last fixed one.
 */
package renvodor.common.util.exception;

/**
 * 编码级次不存在时抛出的运行时异常
 */
public class InvalidLevelException extends RuntimeException {
	public InvalidLevelException(String message) {
		super(message);
	}
}
