/*
 * Parses a comma-separated list of level lengths, then uses it to validate codes, find a code's
 * level, and give the total or own length of a level. A trailing "*" makes the entry before it a
 * repeating level: with "4,2,2,*" the fixed levels are [4,2] (6 characters) and each further level
 * adds 2. The constructor fills the three length fields once, and every query reads them
 * afterwards. The next/previous methods chain getCodeLevel into the per-level methods, so a code
 * that does not fit or a level out of range ends in a runtime exception.
 */
package renvodor.common.util;

import java.util.Iterator;
import java.util.List;

import renvodor.common.util.exception.CodeNotFitRuleException;
import renvodor.common.util.exception.IllegalCodeRuleException;
import renvodor.common.util.exception.InvalidLevelException;

/**
 * 定长的编码规则管理接口实现类 针对能定长的编码规则进行了实现
 *
 */
public class CodeRuleManagerImpl implements CodeRuleManager {
	/**
	 * A final rule entry equal to this marks the entry before it as the repeating level.
	 */
	private static String repeatchar = "*";
	private static String splitchar = ",";
	private int[] codeRuleArray;
	private int fixedLen = 0;
	/**
	 * Stays 0 when the rule has no trailing "*", which limits codes to the fixed levels.
	 */
	private int repeatLen = 0;

	/**
	 * With "4,2,2", "10010101" (8 chars) is level 3, so its previous total is 6; "1001" is level
	 * 1, and asking for level 0 raises InvalidLevelException.
	 */
	public static void main(String[] args) {
		CodeRuleManager fixManager = new CodeRuleManagerImpl("4,2,2");
		fixManager.getPrevCodeTotalLen("10010101");
		try {
			fixManager.getPrevCodeTotalLen("1001");
		} catch (InvalidLevelException ex) {
		}
	}

	/**
	 * 构造函数，初始化的时候各变量的值开始运算
	 *
	 * @param codeParam
	 *            以逗号分隔的各级编码长度，最后一项为*时表示最后一级循环
	 */
	public CodeRuleManagerImpl(String codeParam) {
		List codeRuleList = StringUtils.listWordValue(codeParam, splitchar);
		if (codeRuleList.isEmpty()) {
			throw new IllegalCodeRuleException("编码规则为空.");
		}
		// Must run before fillRuleArray: it strips the "*" and the repeating entry from the list,
		// and fillRuleArray would reject "*" as not a number.
		repeatLen = getRepeatLen(codeRuleList);
		codeRuleArray = this.fillRuleArray(codeRuleList);
		fixedLen = this.getFixedLen(codeRuleArray);
	}

	/**
	 * 得到最后一级的编码规则
	 *
	 * @param stringList
	 *            编码规则数组字符串
	 * @return 字符串 最后一级编码字符串
	 */
	private String getLastString(List stringList) {
		int ruleSize = stringList.size();
		String result = (String) stringList.get(ruleSize - 1);
		return result;
	}

	/**
	 * 得到循环编码段长度
	 *
	 * @param stringList
	 *            编码规则数组字符串 如果是*表示该长度是变化
	 */
	private int getRepeatLen(List stringList) {
		String lastRule = this.getLastString(stringList);
		int result = 0;
		if (lastRule.equals(repeatchar)) {
			// Drops the "*" so the repeating length becomes the last entry, which is parsed and
			// then also removed from the fixed part.
			stringList.remove(stringList.size() - 1);
			lastRule = this.getLastString(stringList);
			try {
				int ruleNum = new Integer(lastRule).intValue();
				result = ruleNum;
			} catch (NumberFormatException ex) {
				throw new IllegalCodeRuleException("最后一级编码规则非法.");
			}
			stringList.remove(stringList.size() - 1);
		}

		return result;
	}

	/**
	 * 得到固定长度部分
	 *
	 * @param ruleArray
	 *            编码规则数组
	 */
	private int getFixedLen(int[] ruleArray) {
		int result = 0;
		for (int i = 0; i < ruleArray.length; i++) {
			int levelLen = ruleArray[i];
			result = result + levelLen;
		}
		return result;
	}

	/**
	 * 循环填充编码规则
	 */
	private int[] fillRuleArray(List stringList) {
		int[] resultArray = new int[stringList.size()];
		Iterator iterator = stringList.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			String lenStr = (String) iterator.next();
			try {
				int levelLen = new Integer(lenStr).intValue();
				resultArray[index] = levelLen;
				index++;
			} catch (NumberFormatException ex) {
				throw new IllegalCodeRuleException("编码规则非法.");
			}
		}

		return resultArray;
	}

	/**
	 * 判断编码是否符合编码规则
	 */
	public boolean checkCodeFitRule(String codeStr) {
		if (codeStr.equals("")) {
			return false;
		}
		// A code longer than the fixed part fits only if the excess is a whole number of repeats:
		// with fixed 6 and repeat 2, length 10 passes and 9 fails.
		if (codeStr.length() > fixedLen) {
			if (repeatLen == 0) {
				return false;
			}

			if (repeatLen > 0) {
				int excessLen = codeStr.length() - fixedLen;
				if (excessLen % repeatLen > 0) {
					return false;
				}
			}
		} else if (codeStr.length() <= fixedLen) {
			// Within the fixed part the length must equal a running sum of level lengths: with
			// [4,2], lengths 4 and 6 fit and 5 does not.
			int codeLen = codeStr.length();
			int sumLen = 0;

			for (int i = 0; i < codeRuleArray.length; i++) {
				int levelLen = codeRuleArray[i];
				sumLen = sumLen + levelLen;
				if (sumLen == codeLen) {
					return true;
				}
			}

			return false;
		}

		return true;
	}

	/**
	 * 判断编码层级是否符合编码规则
	 *
	 * @param level
	 *            编码层级
	 */
	public boolean checkInputLevel(int level) {
		if (level <= 0) {
			return false;
		}

		// Levels past the fixed ones exist only when a repeating level was given.
		if (level > codeRuleArray.length) {
			if (repeatLen > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * 计算某一编码层级的总长度
	 *
	 * @param level
	 *            编码层级
	 */
	public int getLevelTotalLen(int level) {
		int result = 0;
		if (!this.checkInputLevel(level)) {
			throw new InvalidLevelException("编码级次不存在。");
		}

		if (level > codeRuleArray.length) {
			if (repeatLen > 0) {
				// Fixed part plus one repeat per extra level: with [4,2] and repeat 2, level 4
				// gives 6 + 2*2 = 10.
				result = fixedLen + (level - codeRuleArray.length) * repeatLen;
			}
		} else {
			int sumLen = 0;
			for (int i = 0; i < level; i++) {
				int levelLen = codeRuleArray[i];
				sumLen = sumLen + levelLen;
			}
			result = sumLen;
		}

		return result;
	}

	/**
	 * 计算某一层次的编码长度
	 *
	 * @param level
	 *            编码层级数
	 */
	public int getLevelCurrentLen(int level) {
		int result = 0;
		if (!this.checkInputLevel(level)) {
			throw new InvalidLevelException("编码级次不存在。");
		}

		if (level > codeRuleArray.length) {
			if (repeatLen > 0) {
				result = repeatLen;
			}
		} else {
			result = codeRuleArray[level - 1];
		}

		return result;
	}

	/**
	 * 通过编码字符串计算出层级
	 *
	 * @param codeStr
	 * @return 如当编码不符合规则的时候,抛出runtime异常
	 */
	public int getCodeLevel(String codeStr) {
		int result = 0;
		if (!this.checkCodeFitRule(codeStr)) {
			throw new CodeNotFitRuleException("代码不符合编码规则");
		}
		if (codeStr.length() <= fixedLen) {
			int sumLen = 0;
			for (int i = 0; i < codeRuleArray.length; i++) {
				sumLen = sumLen + codeRuleArray[i];
				if (sumLen == codeStr.length()) {
					result = i + 1;

					return result;
				}
			}
		} else {
			// The inverse of getLevelTotalLen: length 10 with fixed 6 and repeat 2 gives 2 + 4/2 =
			// level 4.
			result = codeRuleArray.length
					+ (codeStr.length() - fixedLen) / repeatLen;

			return result;
		}

		return result;
	}

	/**
	 * 返回下一级代码总长度
	 */
	public int getNextCodeTotalLen(String codeStr) {
		int result = 0;
		int curLevel = this.getCodeLevel(codeStr);
		result = this.getLevelTotalLen(curLevel + 1);

		return result;
	}

	/**
	 * 返回上一级总长度
	 */
	public int getPrevCodeTotalLen(String codeStr) {
		int result = 0;
		int curLevel = this.getCodeLevel(codeStr);
		// For a first-level code this asks for level 0, which checkInputLevel rejects, so
		// InvalidLevelException is thrown.
		result = this.getLevelTotalLen(curLevel - 1);

		return result;
	}

	/**
	 * 返回下一级编码长度
	 */
	public int getNextCodeVariable(String codeStr) {
		int result = 0;
		int curLevel = this.getCodeLevel(codeStr);
		// Past the last fixed level, with no repeating level, this throws InvalidLevelException.
		result = this.getLevelCurrentLen(curLevel + 1);

		return result;
	}

	/**
	 * 返回上一级编码长度
	 */
	public int getPrevCodeVariable(String codeStr) {
		int result = 0;
		int curLevel = this.getCodeLevel(codeStr);
		result = this.getLevelCurrentLen(curLevel - 1);

		return result;
	}
}
