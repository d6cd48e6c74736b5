/*
 * Copies an XML resource found through the class loader into yfpublish.xml in the working
 * directory, rewritten with indentation and UTF-8 encoding, and returns that file; it does so only
 * when the first argument is "getyfpublish", ignoring case, and otherwise returns null.
 */
package renvodor.common.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 处理yfpublish工具
 * 
 * 
 */
public class ToolComponentYfpublishHandler {

	public File getLocalYfpublish(String yfpublish, String[] args)
			throws DocumentException, FileNotFoundException,
			UnsupportedEncodingException, IOException {
		// An empty argument array returns null before any file is touched.
		if (args.length < 1) {
			return null;
		}
		if (!"getyfpublish".equalsIgnoreCase(args[0])) {
			return null;
		}
		// Deleting and recreating the file makes the output replace any earlier content.
		File file = new File("yfpublish.xml");
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		ClassLoader classLoader = this.getClass().getClassLoader();
		InputStream is = classLoader.getResourceAsStream(yfpublish);
		SAXReader sr = new SAXReader();
		Document doc = sr.read(is);
		FileOutputStream out = new FileOutputStream(file);
		// 缩进美化的格式
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		XMLWriter writer = new XMLWriter(out, format);
		// 写入文档
		writer.write(doc);
		// Closing the writer flushes the pretty-printed document to the file.
		writer.close();
		return file;
	}
}
