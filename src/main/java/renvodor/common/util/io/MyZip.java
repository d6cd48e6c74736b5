package renvodor.common.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * zip压缩工具类，多个文件打包成一个文件，支持文件夹包括
 * 
 * 
 */
public class MyZip {

	// 类的日志记录工具
	protected static Log log = LogFactory.getLog(MyZip.class);

	// 要打包的文件列表
	protected ArrayList files = new ArrayList();
	// 压缩打包后的文件名
	protected File zipFile;

	public MyZip(File zipfile) {
		zipFile = zipfile;
	}

	public MyZip(String zipfilename) {
		zipFile = new File(zipfilename);
	}

	/**
	 * 添加要打包的文件
	 * 
	 * @param file
	 */
	public void addFile(File file) {
		files.add(file);
	}

	/**
	 * 打包文件
	 * 
	 * @return 打包成功与否
	 */
	public boolean goZipfile() {
		boolean reValue = true;
		try {
			// ZipOutputStream 用于写Zip格式文件
			ZipOutputStream outStream = new ZipOutputStream(
					new BufferedOutputStream(new FileOutputStream(zipFile)));
			// 遍历要打包的文件
			for (int i = 0; i < files.size(); i++) {
				// Every input is tried; once one fails the result stays false.
				File file = (File) files.get(i);
				// 添加文件到zip输出, 文件夹时递归
				reValue = addFileToZip(outStream, "", file) && reValue;
			}
			// 关闭写zip文件流
			outStream.close();
			// Only reached when no IOException was thrown, even if some file returned false.
			log.info("完成打包,压缩文件保存至" + zipFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			reValue = false;
		} catch (IOException e) {
			e.printStackTrace();
			reValue = false;
		}
		return reValue;
	}

	/**
	 * 添加文件到zip输出
	 * 
	 * @param outStream
	 *            zip输出流
	 * @param parentFolder
	 *            父文件夹(zip文件中)
	 * @param file
	 *            要添加的文件
	 * @return 文件添加是否成功
	 */
	protected boolean addFileToZip(ZipOutputStream outStream,
			String parentFolder, File file) {
		// 文件为文件夹时, 递归
		if (file.isDirectory()) {
			// zip文件中文件夹
			if (parentFolder.equalsIgnoreCase("")) {
				parentFolder = file.getName();
			} else {
				// Nested folders build the entry prefix, e.g. folder "b" inside "a" gives "a/b";
				// zip entry names always use '/', whatever the platform's separator.
				parentFolder += "/" + file.getName();
			}
			File[] files = file.listFiles();
			// 遍历文件夹中所有文件
			boolean reValue = true;
			// An empty folder adds no entry, so it does not appear in the archive.
			for (int i = 0; i < files.length; i++) {
				File file1 = files[i];
				// 递归
				reValue = addFileToZip(outStream, parentFolder, file1)
						&& reValue;
			}
			return reValue;
		} else {
			try {
				// 读取要压缩的文件流
				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(file));
				// 获取zip文件中的一项
				ZipEntry entry = null;
				// Files given directly get only their name; files found inside a folder are
				// prefixed with that folder's path.
				if (parentFolder != null && !"".equals(parentFolder)) {
					entry = new ZipEntry(parentFolder + "/"
							+ file.getName());
				} else {
					entry = new ZipEntry(file.getName());
				}
				// Keeps the source file's modification time on the archived entry.
				entry.setTime(file.lastModified());
				// 写入zip文件项
				outStream.putNextEntry(entry);
				log.info("正在打包 " + entry.getName());
				// 将文件流写入zip文件中
				IOOption.writerStream(in, outStream);
				// Ends this entry's data before the next putNextEntry starts another.
				outStream.closeEntry();
			} catch (FileNotFoundException e) {
				log.error("文件丢失错误", e);
				return false;
			} catch (IOException e) {
				log.error("文件读写中IO错误", e);
				return false;
			}
			return true;
		}
	}

	/**
	 * args[0] is the archive path and the rest are inputs; paths that do not exist are silently
	 * left out, and no arguments does nothing.
	 */
	public static void zipFile(String[] args) {
		if (args.length == 0) {
			return;
		} else {
			MyZip zip = new MyZip(args[0]);
			for (int i = 1; i < args.length; i++) {
				String arg = args[i];
				File file = new File(arg);
				if (file.exists()) {
					zip.addFile(file);
				}
			}
			zip.goZipfile();
		}
	}



}
