/*
 * Extracts a zip archive into a directory and then records what was extracted. It builds a
 * case-insensitive index from bare file name to full path, and a list of full paths whose
 * extension matches a registered filter. Extension filters and the name encoding must be set
 * before doUnZipAnd runs, because they are only read during that call. The result getters return
 * null until at least one entry has been recorded.
 */
package renvodor.common.util.jazzlib.zip;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import renvodor.common.util.jazzlib.ZipEntry;

/**
 * 解压缩指定的压缩文件到指定的目录。<br>
 * 提供扩展名过滤功能，在类构造时通过 addFileExtFilters() 函数添加需要的扩展名过滤器，<br>
 * 可以添加多个。
 * 解压缩完成后，可以通过 getFilteredFiles() 函数得到解压缩文件中所有被过滤后保留的文件名。<br>
 * 提供解压文件名索引功能，提供 getAllFileNameIndex() 函数获取文件名索引。<br>
 * 可以通过 setFileNameEncoding() 设置解压文件名时的编码。<br>
 */
public class CMyUnZipFile {
	/**
	 * Keys are upper-cased bare names, so same-named files in different folders collide and the
	 * later entry's path replaces the earlier one.
	 */
	private Hashtable m_hAllFileNameIndex = null;		// 解压出的所有文件名索引
	private ArrayList m_listFilteredFiles = null;		// 被过滤后保留的文件名
	private ArrayList m_listFileExtFilters = null;		// 扩展名过滤
	private String m_sUnZipPath = null;					// 解压缩目录
	private String m_sZipFile = null;					// 压缩文件名
	/**
	 * Handed to the unzip helper at the start of doUnZipAnd, so changing it afterwards has no
	 * effect on a finished extraction.
	 */
	private String m_sFileNameEncoding = null;

	public CMyUnZipFile(String _sZipFile, String _sUnZipPath) {
		super();
		setZipFile(_sZipFile);
		setUnZipPath(_sUnZipPath);
	}

	/**
	 * 解压缩操作处理。
	 */
	public void doUnZipAnd() throws CMyException {
		// 检查指定的压缩文件是否存在
		if (!CMyFile.fileExists(getZipFile()))
			throw new CMyException(10, "没有找到指定的压缩文件[" + getZipFile() + "]");

		String sAbsoluteFileName = "";	// 完整文件名
		String sFileName = "";			// 文件名

		try {
			CMyUnzip unZip = new CMyUnzip();
			unZip.setEncoding(m_sFileNameEncoding);
			unZip.setZipFile(getZipFile()); // 设置压缩文件名
			unZip.unzip(getUnZipPath(), true);

			// 设置过滤文件
			for (Enumeration enFiles = unZip.getItems(); enFiles.hasMoreElements();) {
				// Entry names use '/' and are appended to the unzip path with no separator added,
				// so the path must end with one: path "C:\out\" and entry "a/b.txt" give
				// "C:\out\a\b.txt".
				ZipEntry ze = (ZipEntry)enFiles.nextElement();

				// 忽略目录
				if(ze.isDirectory())
					continue;

				// 连接成完整文件名
				sAbsoluteFileName = getUnZipPath() + ze.getName().replace('/', File.separatorChar);
				// 获取文件名（不含路径）
				sFileName = CMyFile.extractFileName(sAbsoluteFileName);
				// 放入文件名索引
				putFileNameIndex(sFileName, sAbsoluteFileName);

				// 扩展名过滤器处理
				if (isFilterFile(sFileName))
					addFilteredFile(sAbsoluteFileName);
			}
		}
		catch (Exception ex) {
				// Any failure during extraction or indexing is wrapped here as code 101; the
				// missing-archive check throws code 10 before this block, so it is not rewrapped.
				throw new CMyException(101, "解压文件【" + getZipFile() + "】到目录【" + getUnZipPath() + "】失败！", ex);
		}
	}

	/**
	 * 获取解压文件名。
	 */
	public String getZipFile() {
		return m_sZipFile;
	}

	/**
	 * 设置解压文件名。
	 */
	public void setZipFile(String zipFile) {
		this.m_sZipFile = zipFile;
	}

	/**
	 * 获取包含所有解压文件名（含路径）的索引表。<br>
	 * 注意：表项 key 值为 文件名（不含路径），所有字符大写。<br>
	 * 表项 value 值为 完整的解压文件名（路径 + 文件名）。<br>
	 */
	public Hashtable getAllFileNameIndex() {
		return m_hAllFileNameIndex;
	}

	private void putFileNameIndex(String _sFileName, String _sAbsoluteFileName) {
		if(_sFileName == null) return;
		if(m_hAllFileNameIndex == null)
			m_hAllFileNameIndex = new Hashtable();
		// Lookups through getAllFileNameIndex only succeed if callers upper-case their query the
		// same way.
		m_hAllFileNameIndex.put(_sFileName.toUpperCase(), _sAbsoluteFileName);
	}

	/**
	 * 获取扩展名过滤器集合，内部元素全部转换为大写。<br>
	 * 如果返回 null 值，则说明没有设置任何过滤器。
	 */
	public ArrayList getFileExtFilters() {
		return m_listFileExtFilters;
	}

	/**
	 * 添加扩展名过滤器，保存时转换为大写。
	 */
	public void addFileExtFilters(String _sFileExt) {
		if(_sFileExt == null) return;
		if(m_listFileExtFilters == null) {
			m_listFileExtFilters = new ArrayList();
		}
		// Duplicate extensions are stored as given; isFilterFile only tests membership, so they
		// change nothing.
		m_listFileExtFilters.add(_sFileExt.toUpperCase());
	}

	public String getFileNameEncoding() {
		return this.m_sFileNameEncoding;
	}

	public void setFileNameEncoding(String fileNameEncoding) {
		this.m_sFileNameEncoding = fileNameEncoding;
	}

	public String getUnZipPath() {
		return m_sUnZipPath;
	}

	public void setUnZipPath(String unZipPath) {
		this.m_sUnZipPath = unZipPath;
	}

	/**
	 * 获取经过扩展名过滤后的文件名（包含路径）集合。
	 */
	public ArrayList getFilteredFiles() {
		return m_listFilteredFiles;
	}

	/**
	 * 【内部使用】方式，添加一个保留后的文件名到集合。
	 * _sFileName 文件名（包含路径）。
	 */
	private boolean addFilteredFile(String _sFileName) {
		if(_sFileName == null)
			return false;

		if(m_listFilteredFiles == null)
			m_listFilteredFiles = new ArrayList(1);
		// Keeps each path once; the linear indexOf makes recording n files quadratic in the worst
		// case.
		if(m_listFilteredFiles.indexOf(_sFileName) < 0)
			return m_listFilteredFiles.add(_sFileName);
		else
			return true;
	}

	/**
	 * 【内部使用】方式，判断指定文件名是否属于需要过滤而保留的文件。
	 */
	private boolean isFilterFile(String _sFileName) {
		if(_sFileName == null)
			return false;
		// With no filters registered no file is kept, so getFilteredFiles stays null rather than
		// listing every file.
		if(getFileExtFilters() == null)
			return false;

		// A filter matches only if it was added in the same form extractFileExt returns, with or
		// without a leading dot; case is ignored on both sides.
		String sFileExt = CMyFile.extractFileExt(_sFileName);
		if(sFileExt == null)
			return false;
		else
			return (getFileExtFilters().indexOf(sFileExt.toUpperCase()) >= 0);
	}

	public static void main(String[] args) {
	}

}
