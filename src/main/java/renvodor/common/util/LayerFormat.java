package renvodor.common.util;

/**
 *  <p> </p> 行政区划编码层级格式工具.<p> </p>
 */
public class LayerFormat {
	private String format;

	/**
	 * Cumulative code length at each 0-based layer; "XXX-XXX-XXXX" gives {3, 6, 10}.
	 */
	private int[] layerIndex;

	/**
	 *  <p> </p> 构造一个行政区划编码格式工具(对象).<p> </p>
	 *
	 * @param format
	 *            格式字符串，例如:"XXX-XXX-XXXX"。
	 */
	public LayerFormat(String format) {
		this.format = format;
		parseFormat(format);
	}

	/**
	 *  <p> </p> 获取层级格式.<p> </p>
	 *
	 * @return Returns the format.
	 */
	public String getFormat() {
		return format;
	}

	/**
	 *  <p> </p> 设置层级格式.<p> </p>
	 *
	 * @param format
	 *            The format to set.
	 */
	public void setFormat(String format) {
		this.format = format;
		parseFormat(format);
	}

	/**
	 *  <p> </p> 获取给定编码代码的上一层代码.<p> </p>
	 *
	 * @param code
	 *            编码代码
	 */
	public String getParentCode(String code) {
		int level = getLayer(code);
		if (level == -1) {
			return null;
		} else if (level == 0) {
			// A code of unknown length has no parent (null); a top-layer code has the empty
			// parent.
			return "";
		}
		// Example: "0010020012" is layer 2, so its parent is the first 6 characters, "001002".
		return code.substring(0, layerIndex[level - 1]);
	}

	/**
	 *  <p> </p> 获取给定编码的下一层的模板代码.<p> </p>
	 *
	 * @param code
	 *            给定编码
	 */
	public String getChidrenCode(String code) {
		if (code == null || "".equals(code)) {
			// Null or empty input gets the template for the first layer, e.g. "___".
			return fillFormat(layerIndex[0]);
		}
		int level = getLayer(code);

		if (level == -1) {
			return "";
		} else if (level == layerIndex.length - 1) {
			// The deepest layer has no children.
			return "";
		}
		// Example: "001" at layer 0 gets 6 - 3 = 3 fill characters, giving "001___".
		int fillLength = layerIndex[level + 1] - layerIndex[level];
		return code + fillFormat(fillLength);
	}

	/**
	 *  <p> </p> 判断代码长度是否符合某一层级.<p> </p>
	 */
	public boolean checkCode(String code) {
		return getLayer(code) != -1;
	}

	/**
	 *  <p> </p> 根据给定的代码长度,获取层级.<p> </p>
	 *
	 * @param code
	 *            输入的代码字符串
	 * @return 层级
	 */
	private int getLayer(String code) {
		if (code == null) {
			return -1;
		}

		for (int i = 0; i < layerIndex.length; i++) {
			// Matching is by exact length only; the characters are not checked.
			if (layerIndex[i] == code.length()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 *  <p> </p> 将格式分解成索引数组.<p> </p>
	 */
	private void parseFormat(String format) {
		// Only segment lengths matter; the letters in the format are ignored.
		String[] subFormat = format.split("-");
		layerIndex = new int[subFormat.length];

		for (int i = 0; i < subFormat.length; i++) {
			String sub = subFormat[i];
			layerIndex[i] = i == 0 ? sub.length() : layerIndex[i - 1]
					+ sub.length();
		}
	}

	/**
	 *  <p> </p> 生成指定长度的'_'填充串.<p> </p>
	 */
	private String fillFormat(int length) {
		char[] fillStr = new char[length];
		for (int i = 0; i < fillStr.length; i++) {
			fillStr[i] = '_';
		}
		return new String(fillStr);
	}



	/**
	 *  <p> </p>演示代码.<p> </p>
	 */
	public static void main(String[] args) {
		LayerFormat format = new LayerFormat("XXX-XXX-XXXX");
		System.out.println("parent code:"+format.getParentCode("0010020012"));
	}

}
