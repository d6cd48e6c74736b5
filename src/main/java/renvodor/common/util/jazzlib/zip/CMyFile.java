/*
 * Thin static helpers over java.io.File for existence, the last name component, the text after the
 * final dot, and directory creation that reports failure as CMyException 10.
 */
package renvodor.common.util.jazzlib.zip;

import java.io.File;

/**
 * 文件名及目录处理工具。
 */
public class CMyFile {
	/**
	 * 判断文件或目录是否存在。
	 */
	public static boolean fileExists(String _sFileName) {
		return new File(_sFileName).exists();
	}

	/**
	 * 获取文件名（不含路径）。
	 */
	public static String extractFileName(String _sFileName) {
		return new File(_sFileName).getName();
	}

	/**
	 * 获取扩展名（不含"."），没有扩展名时返回 null。
	 */
	public static String extractFileExt(String _sFileName) {
		String sName = extractFileName(_sFileName);
		int nPos = sName.lastIndexOf('.');
		// "archive.tar.gz" gives "gz", while "notes." gives an empty string rather than null.
		return (nPos < 0) ? null : sName.substring(nPos + 1);
	}

	/**
	 * 创建目录，_bCreateParent 为 true 时同时创建不存在的上级目录。
	 */
	public static void makeDir(String _sDir, boolean _bCreateParent) throws CMyException {
		File dir = new File(_sDir);
		// A directory that already exists counts as success: mkdir returns false then, but
		// isDirectory is true. A plain file at that path still fails.
		if (!(_bCreateParent ? dir.mkdirs() : dir.mkdir()) && !dir.isDirectory())
			throw new CMyException(10, "创建目录[" + _sDir + "]失败");
	}
}
