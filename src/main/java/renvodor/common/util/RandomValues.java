package renvodor.common.util;

import java.util.Date;
import java.util.Random;

/**
 * <p>
 * RandomValues 随机值产生器，封装常用的随机值产生方法：
 * <ul>
 * <li>getInt int type</li>
 * <li>getInts int[] type</li>
 * <li>getLong long type</li>
 * <li>getLongs long[] type</li>
 * <li>getBoolean boolean type</li>
 * <li>getBooleans boolean[] type</li>
 * <li>getString String type</li>
 * <li>getStrings String[] type</li>
 * </ul>
 */
public class RandomValues {
	/**
	 * One shared generator; the class-level synchronized methods serialise access to it.
	 */
	private static Random ran = new Random();

	/**
	 * <p>
	 * 产生出一个[minvalue,maxvalue]之间的随机整数值,提供随机产生范围值.
	 * </p>
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 * @return 随机的整数
	 */
	public static synchronized int getInt(int minValue, int maxValue) {
		// The bound maxValue + 1 makes maxValue inclusive; it is worked in long, so a range as
		// wide as the whole int range does not overflow.
		return (int) ran.nextLong(minValue, (long) maxValue + 1);
	}

	/**
	 * <p>
	 * 产生出一个int范围内的随机整数值。
	 * </p>
	 * 
	 * @return 返回int int范围内的随机值
	 */
	public static synchronized int getInt() {
		return ran.nextInt();

	}

	/**
	 * <p>
	 * 产生出一个指定数量的，在[minvalue,maxvalue]范围内的的随机整数值的数组。
	 * </p>
	 * 
	 * @param length
	 *            int 指定数量
	 * @param minValue
	 *            int 最小值
	 * @param maxValue
	 *            int 最大数值
	 * @return 整形数组
	 */
	public static synchronized int[] getInts(int length, int minValue,
			int maxValue) {
		int[] ints = new int[length];
		for (int i = 0; i < length; i++) {
			ints[i] = (int) ran.nextLong(minValue, (long) maxValue + 1);

		}
		return ints;
	}

	/**
	 * <p>
	 * 产生出一个long范围内的随机值。
	 * </p>
	 * 
	 * @return 获得long int范围内的随机值
	 */
	public static synchronized long getLong() {
		return ran.nextLong();
	}

	/**
	 * <p>
	 * 产生出一个指定数量、long范围内的随机值的数组。
	 * </p>
	 * 
	 * @param length
	 *            数组的长度
	 * @return 返回long类型的数组
	 */
	public static synchronized long[] getLongs(int length) {
		long[] longs = new long[length];
		for (int i = 0; i < length; i++) {
			longs[i] = ran.nextLong();
		}
		return longs;
	}

	/**
	 * <p>
	 * 产生布尔型的随机值，随机产生true或者false之间的一个值。
	 * </p>
	 * 
	 * @return 返回boolean类型
	 */
	public static synchronized boolean getBoolean() {
		return ran.nextBoolean();
	}

	/**
	 * <p>
	 * 产生指定数量的随机布尔类型的数组。
	 * </p>
	 * 
	 * @param length
	 *            数组长度
	 * @return 布尔类型的数组
	 */
	public static synchronized boolean[] getBooleans(int length) {
		boolean[] values = new boolean[length];
		for (int i = 0; i < length; i++) {
			values[i] = ran.nextBoolean();
		}
		return values;
	}

	/**
	 * <p>
	 * 产生出指定长度的随机大写字母字符串。
	 * </p>
	 * 
	 * @param length
	 *            字符串的长度
	 * @return 返回字符串类型的随机序列字符串
	 */

	public static synchronized String getString(int length) {
		byte[] bytes = new byte[length];
		int mod = 'Z' - 'A' + 1;
		for (int i = 0; i < bytes.length; i++) {
			// Each of 'A'..'Z' is equally likely.
			bytes[i] = (byte) (ran.nextInt(mod) + 'A');
		}
		return new String(bytes);
	}

	/**
	 * <p>
	 * 产生出指定数量和长度的字符数组。
	 * </p>
	 * 
	 * @param preLength
	 *            字符串的长度
	 * @param length
	 *            字符串的数量
	 * @return 返回字符串类型的数组
	 */

	public static synchronized String[] getStrings(int preLength, int length) {
		String[] values = new String[length];
		for (int i = 0; i < length; i++) {
			values[i] = getString(preLength);
		}
		return values;
	}

	/**
	 * <p>
	 * 产生一个随机字符串ID，由时间串和19位随机大写字母合成。
	 * </p>
	 * 
	 * @return 时间串加随机字母的字符串
	 */
	public static synchronized String getRandomID() {
		Date date = new Date();
		String timeStr = String.valueOf(date.getTime());
		// The time part is milliseconds since the epoch; shorter strings are padded with random
		// digits.
		if (timeStr.length() > 13) {
			timeStr = timeStr.substring(1, 13);
		} else {
			if ((13 - timeStr.length()) == 1) {
				timeStr = timeStr + ran.nextInt(9);
			} else if ((13 - timeStr.length()) == 2) {
				timeStr = timeStr + ran.nextInt(99);
			}
		}
		// The ID is the time part followed by 19 random uppercase letters.
		String values = timeStr + getString(19);
		return values;

	}

}
