/*
 * Delegates to the JDK's basic Base64 codec, whose decoder throws IllegalArgumentException on
 * characters outside the alphabet.
 */
package renvodor.common.util.encoding;

/**
 * Base64编码与解码，一行输出，不换行
 */
public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
