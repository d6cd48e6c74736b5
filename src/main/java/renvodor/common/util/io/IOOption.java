/*
 * Stream and file helpers that report failure through logs and return codes rather than
 * exceptions. writerStream is the copy loop under the rest. InputStreamToFile writes a stream to a
 * file, optionally creating parent folders. copyFile, readFile, writeFile and appendToFile build
 * on these two. copyFile, delFolder and getFileSize recurse through directory trees, and none of
 * the helpers close a stream they were handed.
 */
package renvodor.common.util.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IOOption {
	
	private static Log log=LogFactory.getLog(IOOption.class);
	// 基本的写流的方法
	public static boolean writerStream(InputStream in, OutputStream out) {
		// Ends when read returns 0 or less, which covers the -1 end-of-stream marker. Neither
		// stream is closed, so the caller owns both.
		byte[] buffer = new byte[1024];
		int bufferLength = 0;
		try {
			do {
				bufferLength = in.read(buffer);
				if (bufferLength > 0) {
					out.write(buffer, 0, bufferLength);
				}
			} while (bufferLength > 0);

		} catch (IOException e) {
			// Bytes already written before the error stay in out, and the failure is reported only
			// as false.
			log.error("流读写失败", e);
			return false;
		}
		return true;
	}
	// 写一个输入流到指定的文件
	public static int InputStreamToFile(InputStream in, File outputFile,
			boolean createFolder) {

		// Return codes: 1 success, 0 null argument, -1 parent folder missing and createFolder
		// false, -2 mkdirs failed, -3 open or write error.
		if (in == null || outputFile == null)
			return 0;
		// A bare name such as new File("a.txt") has no parent, so the folder check is skipped and
		// the file is written relative to the working directory.
		File parentFile = outputFile.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			if (createFolder) {
				log.info("创建文件夹" + parentFile.getPath());
				if (parentFile.mkdirs()) {
					log.info("成功创建文件夹" + parentFile.getPath());
				} else {
					log.error("创建文件夹" + parentFile.getPath() + "失败。");
					return -2;
				}
			} else {
				log.error("文件" + outputFile + "不存在，无法写入文件。"
						+ "或使用IOOption.InputStreamToFile(in,file,true),将自动创建文件设置为True");
				return -1;
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outputFile);
			// The input stream is left open. This lets MyUnzip pass its ZipInputStream for each
			// entry and keep reading later entries.
			if (!IOOption.writerStream(in, out)) {
				log.error("写入到文件" + outputFile + "失败");
				out.close();
				return -3;
			}
			out.close();
		} catch (FileNotFoundException e) {
			log.error("文件不存在", e);
			return -3;
		} catch (IOException e) {
			log.error("IO错误", e);
			return -3;
		}

		return 1;

	}
	/**
	 * 复制文件。
	 * 
	 * @param source
	 *            需要复制的文件
	 * @param desc
	 *            输出文件,如果要复制的是文件夹，则不必指定文件的名称，而只要指定文件夹的名称即可。
	 */

	public static boolean copyFile(File source, File desc) {
		if (source == null)
			return false;
		if (!source.exists())
			return false;
		if (desc == null)
			return false;

		if (source.isDirectory()) {
			File[] files = source.listFiles();
			boolean rvalue = true;
			boolean copyReturn = false;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// The destination is treated as a folder, and each child is copied to
				// desc/childName.
				File descFile = new File(desc.getPath() + File.separator
						+ file.getName());
				copyReturn = copyFile(file, descFile);
				// copyFile runs before the &&, so one failed child does not stop the remaining
				// children from being copied. The final result is true only if every child
				// succeeds.
				rvalue = rvalue && copyReturn;
			}
			return rvalue;
		}
		try {
            InputStream in=new BufferedInputStream(new FileInputStream(source));
            
			// If the destination is an existing folder, the file is copied into it under its own
			// name.
			if (desc.isDirectory()) {
				desc = new File(desc, source.getName());
			}
			log.info("正在复制" + source);
			// InputStreamToFile returns 1 only on success, so > 0 means success.
			boolean result = InputStreamToFile(in,desc,true)>0;
			if(!result){
				log.error("复制文件" + source + "到" + desc + "出错！");
			}
			// The timestamp is copied even when the write failed.
			desc.setLastModified(source.lastModified());
			in.close();
			return result;
		} catch (FileNotFoundException e) {
			log.error("找不到相应文件", e);
		} catch (IOException e) {
			log.error("IO错误", e);
		}
		return false;
	}
	public static String readFile(File file) {

		// Returns null for a missing file or a read error. The bytes are decoded with the platform
		// default charset.
		if (!file.exists())
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
            FileInputStream in = new FileInputStream(file);
			boolean read = writerStream(in, out);
			in.close();
			out.close();
			// 读取出错时返回null，不把读到的部分当作整个文件
			return read ? out.toString() : null;
		} catch (FileNotFoundException e) {
			log.error("找不到文件" + file, e);
		} catch (IOException e) {
			log.error("读取文件" + file + "IO错误", e);
		}
		return null;
	}

	public static boolean writeFile(String content, File file) {
		// Encodes with the platform default charset, which is the same one readFile decodes with.
		byte[] bytes = content.getBytes();

		ByteArrayInputStream in = new ByteArrayInputStream(bytes);

		try {
			if(!file.exists()){
				file.createNewFile();
			}
            FileOutputStream out = new FileOutputStream(file);
			boolean result = writerStream(in, out);
			in.close();

			out.close();
			return result;
		} catch (FileNotFoundException e) {
			log.error("无法写入，" + file + "不存在", e);
		} catch (IOException e) {
			log.error("写入文件" + file + "IO错误", e);
		}
		return false;
	}
	/**
	 * 将内容追加到文件的尾部
	 * @param content
	 * @param file
	 * @return
	 */
	public static boolean appendToFile(String content, File file) {
		// Appends by reading the whole file and rewriting it with the new text at the end, so the
		// cost grows with the file's size.
		String filecontent=file.exists()?readFile(file):"";
		
		return writeFile(filecontent+content,file);
	}
	/**
	 * 删除文件夹
	 * 
	 * @param file
	 * @return
	 */
	public static boolean delFolder(File file) {
		// A file is deleted directly. A folder's children are deleted first, and the folder itself
		// is attempted only if every child was removed.
		boolean result = true;
		if (file == null) {
			return false;
		}
		if (!file.exists())
			return false;
		if (file.isFile()) {
			result = file.delete();
			log.info("删除文件" + file + " " + result);
			return result;
		}

		File[] subFiles = file.listFiles();
		boolean delValue = false;
		for (int i = 0; i < subFiles.length; i++) {
			File subFile = subFiles[i];
			delValue = delFolder(subFile);
			result = result && delValue;
		}
		if (result) {
			result = file.delete();
			log.info("删除文件夹" + file + " " + result);
		}
		return result;
	}
	/**
	 * 获取文件的大小。
	 * @param file
	 * @return 如果file==null，则返回-1  ；如果是空文件夹，则返回为0
	 */
	public static long getFileSize(File file){
		// A file counts as its length, and a folder as the sum over its tree. For example, files
		// of 10 and 20 bytes plus a subfolder holding 5 bytes give 35. A path that lists nothing,
		// such as a missing path, gives 0.
		if(file==null) return -1;
		long filesize=0;
		if(file.isFile()){
			
			filesize=file.length();
		}else{
			File[] subFile=file.listFiles();
			if(subFile==null) return 0;
			for(int i=0;i<subFile.length;i++){
				File file1=subFile[i];
				filesize+=getFileSize(file1);
			}
		}
		
		return filesize;
	}
	public static String getStringFromInputStream(InputStream stream){
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		writerStream(stream,out);
		// Read errors are only logged by writerStream, so any partial content is returned. Bytes
		// are decoded with the platform default charset.
		String content=new String(out.toByteArray());
		return content;
	}
	public static byte[] getBytesFromInputStream(InputStream stream) throws IOException{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// Read failures are swallowed by writerStream, so the declared IOException does not come
		// from reading.
		writerStream(stream,out);
		out.flush();
		byte[] result=out.toByteArray();
		out.close();
		return result;
		
	}
	
}
