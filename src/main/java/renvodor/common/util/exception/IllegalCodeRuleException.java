/*
 * Unchecked; the tests expect the constructor to throw it for a rule like "4,x,*".
 */
package renvodor.common.util.exception;

/**
 * 编码规则非法时抛出的运行时异常
 */
public class IllegalCodeRuleException extends RuntimeException {
	public IllegalCodeRuleException(String message) {
		super(message);
	}
}
