/*
 * Checked, so callers must catch or declare it; CMyFile uses number 10 and CMyUnzip uses number
 * 20.
 */
package renvodor.common.util.jazzlib.zip;

/**
 * 带错误号的异常，错误号放在信息前面，如"[10]没有找到指定的压缩文件"。
 */
public class CMyException extends Exception {
	public CMyException(int _nErrNo, String _sMessage) {
		super("[" + _nErrNo + "]" + _sMessage);
	}

	public CMyException(int _nErrNo, String _sMessage, Throwable _cause) {
		super("[" + _nErrNo + "]" + _sMessage, _cause);
	}
}
