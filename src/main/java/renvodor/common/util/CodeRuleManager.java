package renvodor.common.util;

/**
 * 编码规则管理接口
 */
public interface CodeRuleManager {
	/**
	 * 判断编码是否符合编码规则
	 */
	public boolean checkCodeFitRule(String codeStr);

	/**
	 * 判断编码层级是否符合编码规则
	 */
	public boolean checkInputLevel(int level);

	/**
	 * 计算某一编码层级的总长度
	 */
	public int getLevelTotalLen(int level);

	/**
	 * 计算某一层次的编码长度
	 */
	public int getLevelCurrentLen(int level);

	/**
	 * 通过编码字符串计算出层级
	 */
	public int getCodeLevel(String codeStr);

	/**
	 * 返回下一级代码总长度
	 */
	public int getNextCodeTotalLen(String codeStr);

	/**
	 * 返回上一级总长度
	 */
	public int getPrevCodeTotalLen(String codeStr);

	/**
	 * 返回下一级编码长度
	 */
	public int getNextCodeVariable(String codeStr);

	/**
	 * 返回上一级编码长度
	 */
	public int getPrevCodeVariable(String codeStr);
}
