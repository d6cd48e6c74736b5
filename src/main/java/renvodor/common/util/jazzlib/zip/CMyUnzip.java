/*
 * Extracts every entry of a zip file under a target folder, decoding entry names with an optional
 * charset, and records each entry it meets. Set the zip file name, and optionally the encoding,
 * before calling unzip. getItems then enumerates what the last unzip call recorded.
 */
package renvodor.common.util.jazzlib.zip;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipFile;

import renvodor.common.util.io.IOOption;
import renvodor.common.util.jazzlib.ZipEntry;

/**
 * 按指定的文件名编码解压缩文件，每个项按其路径写到目标目录下。
 */
public class CMyUnzip {
	private String m_sEncoding = null;	// 文件名编码，为空时用缺省编码
	private String m_sZipFile = null;	// 压缩文件名
	private Vector m_vItems = new Vector();	// 解压出的项

	public void setEncoding(String _sEncoding) {
		this.m_sEncoding = _sEncoding;
	}

	public void setZipFile(String _sZipFile) {
		this.m_sZipFile = _sZipFile;
	}

	/**
	 * 解压缩到指定目录，已存在的文件被覆盖（CMyUnZipFile 传入 true）。
	 */
	public void unzip(String _sFolder, boolean _bOverwrite) throws Exception {
		// Cleared on each call, so entries from an earlier run don't mix in.
		m_vItems.clear();
		// A null or empty encoding uses ZipFile's default UTF-8 name decoding. An unknown charset
		// name makes Charset.forName throw before anything is opened.
		ZipFile zipFile = (m_sEncoding == null || m_sEncoding.length() == 0) ? new ZipFile(m_sZipFile)
				: new ZipFile(m_sZipFile, Charset.forName(m_sEncoding));
		try {
			for (Enumeration en = zipFile.entries(); en.hasMoreElements();) {
				ZipEntry ze = new ZipEntry((java.util.zip.ZipEntry) en.nextElement());
				// Recorded before writing, so after a failed write the list still includes the
				// failing entry.
				m_vItems.add(ze);
				File file = new File(_sFolder, ze.getName());
				if (ze.isDirectory()) {
					file.mkdirs();
					continue;
				}
				InputStream in = zipFile.getInputStream(ze);
				try {
					// IOOptionTest shows that with true a missing parent folder is created, so a
					// file entry needs no directory entry before it. Any result other than 1
					// counts as failure.
					if (IOOption.InputStreamToFile(in, file, true) != 1)
						throw new CMyException(20, "写文件[" + file + "]失败");
				} finally {
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 获取解压出的项（ZipEntry）。
	 */
	public Enumeration getItems() {
		return m_vItems.elements();
	}
}
