package renvodor.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.math.RoundingMode;
import java.util.Locale;

/**
 *  <p> </p>数学运算工具包,封装了各个类型之间的转换、整形/浮点数的基本计算.<p> </p>
 */
public class MathUtils {
	/**
	 * Absolute tolerance shared by sameFloat and floatIsZero, independent of magnitude.
	 */
	private static double YFTolerance = 0.00001;

	/**
	 *  <p> </p>字符串转长整形.<p> </p>
	 *
	 * @param str
	 *            字符串数
	 * @return 长整形
	 */
	public static long strToLong(String str) {
		// Malformed input throws NumberFormatException; the same holds for the other string
		// parsers here.
		long result = new Long(str).longValue();
		return result;
	}

	/**
	 *  <p> </p>长整形转字符串.<p> </p>
	 *
	 * @param value
	 *            长整形数
	 * @return 字符串数字
	 */
	public static String longToStr(long value) {
		String result = new Long(value).toString();
		return result;
	}

	/**
	 *  <p> </p>字符串形转浮点数.<p> </p>
	 *
	 * @param str
	 *            字符串形浮点数
	 * @return 浮点数
	 */
	public static double strToDou(String str) {
		double result = new Double(str).doubleValue();
		return result;
	}

	/**
	 *  <p> </p>浮点数转字符串.<p> </p>
	 *
	 * @param value
	 *            浮点数
	 * @return 字符串形浮点数
	 */
	public static String douToStr(double value) {
		String result = new Double(value).toString();
		return result;
	}

	/**
	 *  <p> </p>字符串转整形.<p> </p>
	 *
	 * @param value
	 *            字符串形整型数
	 * @return 整型数
	 */
	public static int strToInt(String value) {
		int result = new Integer(value).intValue();
		return result;
	}

	/**
	 *  <p> </p>整型转字符串.<p> </p>
	 *
	 * @param value
	 *            整型数
	 * @return 字符串形整型
	 */
	public static String intToStr(int value) {
		String result = new Integer(value).toString();
		return result;
	}

	/**
	 *  <p> </p>字符串转单浮点.<p> </p>
	 *
	 * @param value
	 *            字符串形单浮点数
	 * @return 单浮点数
	 */
	public static float strToF(String value) {
		float result = new Float(value).floatValue();
		return result;
	}

	/**
	 *  <p> </p>单浮点转字符串.<p> </p>
	 *
	 * @param value
	 *            单浮点数
	 * @return 字符串形单浮点数
	 */
	public static String fToStr(float value) {
		String result = new Float(value).toString();
		return result;
	}

	/**
	 *  <p> </p>判断两个浮点数是否相等.<p> </p>
	 *
	 * @param d1
	 *            浮点数
	 * @param d2
	 *            浮点数
	 * @return 返回true or false
	 */
	public static boolean sameFloat(double d1, double d2) {
		// Strict comparison: a difference of exactly 0.00001 is not equal, and any NaN compares
		// unequal.
		double result = Math.abs(d1 - d2);
		if (result < YFTolerance) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  <p> </p>判断浮点数是否为0.<p> </p>
	 *
	 * @param d
	 *            浮点数
	 * @return 返回真或是假
	 */
	public static boolean floatIsZero(double d) {
		// Values strictly inside (-0.00001, 0.00001) count as zero; NaN does not.
		if (Math.abs(d) < YFTolerance) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  <p> </p>取两个byte型中的较大者.<p> </p>
	 *
	 * @param b1
	 *            字节数
	 * @param b2
	 *            字节数
	 * @return 较大的字节数
	 */
	public static byte maxB(byte b1, byte b2) {
		if (b1 > b2) {
			return b1;
		} else {
			return b2;
		}
	}

	/**
	 *  <p> </p>取两个byte型中的较小者.<p> </p>
	 *
	 * @param b1
	 *            字节数
	 * @param b2
	 *            字节数
	 * @return 较小的字节数
	 */
	public static byte minB(byte b1, byte b2) {
		if (b1 > b2) {
			return b2;
		} else {
			return b1;
		}
	}

	/**
	 *  <p> </p>取三个整形中的较大者.<p> </p>
	 *
	 * @param word1
	 *            整型
	 * @param word2
	 *            整型
	 * @param word3
	 *            整型
	 * @return 较大的数
	 */
	public static int max3Word(int word1, int word2, int word3) {
		// For the double and float overloads Math.max and Math.min return NaN if any argument is
		// NaN.
		int result = Math.max(Math.max(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个整形中的较小者.<p> </p>
	 *
	 * @param word1
	 *            整型数
	 * @param word2
	 *            整型数
	 * @param word3
	 *            整型数
	 * @return 较小的数
	 */
	public static int min3Word(int word1, int word2, int word3) {
		int result = Math.min(Math.min(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个浮点中的较大者.<p> </p>
	 *
	 * @param word1
	 *            浮点数
	 * @param word2
	 *            浮点数
	 * @param word3
	 *            浮点数
	 * @return 较大的浮点数
	 */
	public static double max3Word(double word1, double word2, double word3) {
		double result = Math.max(Math.max(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个浮点中的较小者.<p> </p>
	 *
	 * @param word1
	 *            浮点数
	 * @param word2
	 *            浮点数
	 * @param word3
	 *            浮点数
	 * @return 较小的浮点数
	 */
	public static double min3Word(double word1, double word2, double word3) {
		double result = Math.min(Math.min(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个浮点(单)中的较大者.<p> </p>
	 *
	 * @param word1
	 *            浮点数(单)
	 * @param word2
	 *            浮点数(单)
	 * @param word3
	 *            浮点数(单)
	 * @return 单浮点中的较大者
	 */
	public static float max3Word(float word1, float word2, float word3) {
		float result = Math.max(Math.max(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个浮点(单)中的较小者.<p> </p>
	 *
	 * @param word1
	 *            浮点数(单)
	 * @param word2
	 *            浮点数(单)
	 * @param word3
	 *            浮点数(单)
	 * @return 单浮点中的较小者
	 */
	public static float min3Word(float word1, float word2, float word3) {
		float result = Math.min(Math.min(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个长整形中的较大者.<p> </p>
	 *
	 * @param word1
	 *            长整形数
	 * @param word2
	 *            长整形数
	 * @param word3
	 *            长整形数
	 * @return 较大的数
	 */
	public static long max3Word(long word1, long word2, long word3) {
		long result = Math.max(Math.max(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取三个长整形中的较小者.<p> </p>
	 *
	 * @param word1
	 *            长整形数
	 * @param word2
	 *            长整形数
	 * @param word3
	 *            长整形数
	 * @return 较小的数
	 */
	public static long min3Word(long word1, long word2, long word3) {
		long result = Math.min(Math.min(word1, word2), word3);
		return result;
	}

	/**
	 *  <p> </p>取得整型数组的最大值.<p> </p>
	 *
	 * @param b
	 *            整型数组
	 * @return 整型
	 */
	public static int maxArray(int[] b) {
		int bLength = b.length;
		// Every array method here reads b[0] first, so an empty array throws
		// ArrayIndexOutOfBoundsException and null throws NullPointerException.
		int result = b[0];
		for (int i = 1; i < bLength; i++) {
			int singleValue = b[i];
			result = Math.max(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得整型数组的最小值.<p> </p>
	 *
	 * @param b
	 *            整形数组
	 * @return 整型
	 */
	public static int minArray(int[] b) {
		int bLength = b.length;
		int result = b[0];
		for (int i = 1; i < bLength; i++) {
			int singleValue = b[i];
			result = Math.min(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得浮点数组的最大值.<p> </p>
	 *
	 * @param b
	 *            浮点型数组
	 * @return 浮点数
	 */
	public static double maxArray(double[] b) {
		int bLength = b.length;
		// A NaN element makes the result NaN from that point on.
		double result = b[0];
		for (int i = 1; i < bLength; i++) {
			double singleValue = b[i];
			result = Math.max(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得浮点数组的最小值.<p> </p>
	 *
	 * @param b
	 *            浮点型数组
	 * @return 浮点型
	 */
	public static double minArray(double[] b) {
		int bLength = b.length;
		double result = b[0];
		for (int i = 1; i < bLength; i++) {
			double singleValue = b[i];
			result = Math.min(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得浮点数(单)数组的最大值.<p> </p>
	 *
	 * @param b
	 *            浮点数(单)数组
	 * @return 浮点数(单)
	 */
	public static float maxArray(float[] b) {
		int bLength = b.length;
		float result = b[0];
		for (int i = 1; i < bLength; i++) {
			float singleValue = b[i];
			result = Math.max(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得浮点数(单)数组的最小值.<p> </p>
	 *
	 * @param b
	 *            浮点数(单)数组
	 * @return 浮点数(单)
	 */
	public static float minArray(float[] b) {
		int bLength = b.length;
		float result = b[0];
		for (int i = 1; i < bLength; i++) {
			float singleValue = b[i];
			result = Math.min(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得长整型数组的最大值.<p> </p>
	 *
	 * @param b
	 *            长整形数组
	 * @return 长整形
	 */
	public static long maxArray(long[] b) {
		int bLength = b.length;
		long result = b[0];
		for (int i = 1; i < bLength; i++) {
			long singleValue = b[i];
			result = Math.max(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得长整型数组的最小值.<p> </p>
	 *
	 * @param b
	 *            长整形数组
	 * @return 长整形
	 */
	public static long minArray(long[] b) {
		int bLength = b.length;
		long result = b[0];
		for (int i = 1; i < bLength; i++) {
			long singleValue = b[i];
			result = Math.min(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>获得字节型数组的最大数.<p> </p>
	 *
	 * @param b
	 *            字节型数组
	 * @return 字节型
	 */
	public static byte maxArray(byte[] b) {
		int bLength = b.length;
		byte result = b[0];
		for (int i = 1; i < bLength; i++) {
			byte singleValue = b[i];
			result = maxB(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>获得字节型数组的最小数.<p> </p>
	 *
	 * @param b
	 *            字节型数组
	 * @return 字节型
	 */
	public static byte minArray(byte[] b) {
		int bLength = b.length;
		byte result = b[0];
		for (int i = 1; i < bLength; i++) {
			byte singleValue = b[i];
			result = minB(singleValue, result);
		}
		return result;
	}

	/**
	 *  <p> </p>取得整型数组数值的和.<p> </p>
	 *
	 * @param b
	 *            整形数组
	 * @return 数组值的和
	 */
	public static int sumArray(int[] b) {
		int bLength = b.length;
		// Overflow wraps silently, e.g. Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE; the long
		// version wraps the same way.
		int result = b[0];
		for (int i = 1; i < bLength; i++) {
			result = result + b[i];
		}
		return result;
	}

	/**
	 *  <p> </p>取得浮点数数组其值的和.<p> </p>
	 *
	 * @param b
	 *            浮点数组
	 * @return 浮点和
	 */
	public static double sumArray(double[] b) {
		int bLength = b.length;
		double result = b[0];
		for (int i = 1; i < bLength; i++) {
			result = result + b[i];
		}
		return result;
	}

	/**
	 *  <p> </p>取得浮点(单)数组其值的和.<p> </p>
	 *
	 * @param b
	 *            浮点(单)数组
	 * @return 浮点(单)和
	 */
	public static float sumArray(float[] b) {
		int bLength = b.length;
		// The sum accumulates in float precision, so long arrays lose low-order digits.
		float result = b[0];
		for (int i = 1; i < bLength; i++) {
			result = result + b[i];
		}
		return result;
	}

	/**
	 *  <p> </p>取得长整型数组其值的和.<p> </p>
	 *
	 * @param b
	 *            长整形数组
	 * @return 长整形
	 */
	public static long sumArray(long[] b) {
		int bLength = b.length;
		long result = b[0];
		for (int i = 1; i < bLength; i++) {
			result = result + b[i];
		}
		return result;
	}

	/**
	 *  <p> </p>取得字节型数组其值的和.<p> </p>
	 *
	 * @param b
	 *            字节型数组
	 * @return 字节型
	 */
	public static byte sumArray(byte[] b) {
		int bLength = b.length;
		byte result = b[0];
		for (int i = 1; i < bLength; i++) {
			// The cast wraps modulo 256: 100 + 100 gives -56.
			result = (byte) (result + b[i]);
		}
		return result;
	}

	/**
	 *  <p> </p>保留数字前向n小数（n为参数）点数并且四舍五入.<p> </p>
	 *
	 * @param value
	 * @param n
	 *            整型
	 * @return 四舍五入后的数
	 */
	public static double getFormatPoint(double value, int n) {
		// n = 2 builds "#0.##": at least one integer digit and at most two decimals, with trailing
		// zeros dropped.
		String strFormat = "#0.";
		for (int i = 0; i < n; i++) {
			strFormat = strFormat + "#";
		}
		// 四舍五入: DecimalFormat rounds half-even by default, so HALF_UP is set; 0.125 with n = 2
		// gives 0.13. The decimal point is always '.', whatever the default locale, so
		// parseDouble can read the text back.
		DecimalFormat df = new DecimalFormat(strFormat, new DecimalFormatSymbols(Locale.ROOT));
		df.setRoundingMode(RoundingMode.HALF_UP);
		// This overload needs a FieldPosition; the position it reports is ignored.
		String strNew = df.format(value, new StringBuffer(),
				new FieldPosition(0)).toString();
		return Double.parseDouble(strNew);
	}

}
