/*
 * Unchecked; the tests expect it from getCodeLevel when the code length fits no level.
 */
package renvodor.common.util.exception;

/**
 * 代码不符合编码规则时抛出的运行时异常
 */
public class CodeNotFitRuleException extends RuntimeException {
	public CodeNotFitRuleException(String message) {
		super(message);
	}
}
