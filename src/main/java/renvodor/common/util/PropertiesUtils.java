/*
 * Wraps a Properties set backed by one file. The set is read lazily on first access and cached in
 * the properties field; instance methods read and change only that cached copy, and saveProperties
 * writes it back. With no file given, or a file that does not exist, the set starts empty. Static
 * helpers load a set from a classpath resource, a stream or a file, save a set to a file, and
 * parse simple key/value text by hand. Most loaders log read errors and return the set instead of
 * throwing.
 */
package renvodor.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import renvodor.common.util.io.IOOption;

/**
 * Properties集合工具.封装了该集合的各种操作,以文件为管理载体，更新的属性写到文件
 *
 */
public class PropertiesUtils {

	private static final Log log = LogFactory.getLog(PropertiesUtils.class);

	/**
	 * This is null when built with the no-arg constructor; then saveProperties returns false and
	 * the set starts empty.
	 */
	private File propertiesFile;

	/**
	 * Loaded lazily and cached.
	 */
	protected Properties properties;

	public PropertiesUtils(File propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	/**
	 * 构造实例,不指定属性存储文件
	 */
	public PropertiesUtils() {
	}

	/**
	 * 完成打开的实际操作,根据文件名打开文件
	 *
	 * @return 一份Properties集合
	 */
	protected Properties getPropertiesFromFile() {
		Properties pro = new Properties();
		// A missing file is not an error: an empty set is returned, and a later save creates the
		// file.
		if (propertiesFile != null && propertiesFile.exists()) {
			InputStream stream = null;
			try {
				stream = new FileInputStream(propertiesFile);
				pro.load(stream);
			} catch (IOException e) {
				// Whatever load added before the failure stays in the returned set; the error is
				// only logged.
				log.error("从属性文件中读取属性集发生IO错误" + e.getMessage());

			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e1) {
						log.error("无法关闭文件.", e1);
					}
				}
			}
			return pro;
		} else {
			return pro;
		}

	}

	/**
	 * 取得属性集 先从文件中读，如果文件中不存在集合的话则新建一个
	 *
	 * @return 集合
	 */
	public Properties getProperties() {
		// The set is cached after the first call, so later changes to the file are not seen by
		// this instance.
		if (properties == null) {
			properties = this.getPropertiesFromFile();
		}
		return properties;
	}

	/**
	 * 根据属性文件，保存属性
	 *
	 * @return 保存成功(true),保存失败(false)
	 */
	public boolean saveProperties() {
		if (propertiesFile == null) {
			log.error("没有指定属性文件,不能保存属性集到文件");
			return false;
		}
		// 如果属性集为空, 直接返回，认为是成功的
		if (properties == null) {
			// Leaves the file untouched, so saving before any read never overwrites it with an
			// empty set.
			return true;
		}
		OutputStream out = null;
		try {
			// Opening the stream truncates the file, so it is fully rewritten with the cached set.
			out = new FileOutputStream(propertiesFile);
			properties.store(out, "store by PropertiesUtils");
			return true;
		} catch (IOException e) {
			log.error("保存属性集时发生IO错误." + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					log.error("无法关闭文件.", e1);
				}
			}
		}

	}

	/**
	 * 通过关键字key获取属性值
	 *
	 * @param key
	 *            关键字
	 * @return 关键字对应的属性值
	 */
	public String getProperty(String key) {

		if (properties == null) {
			properties = this.getPropertiesFromFile();
		}
		return properties.getProperty(key);
	}

	/**
	 * 通过关键字key获取属性值
	 *
	 * @param key
	 *            关键字
	 * @param defaultValue
	 *            默认值
	 * @return 关键字对应的属性值
	 */
	public String getProperty(String key, String defaultValue) {

		if (properties == null) {
			properties = this.getPropertiesFromFile();
		}
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * 设置属性集中的属性值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            属性值
	 */
	public void setProperty(String key, String value) {
		if (properties == null) {
			properties = this.getProperties();
		}
		// A null value is skipped; Properties would throw on a null value.
		if (value != null) {
			properties.setProperty(key, value);
		}
	}

	/**
	 * 增加属性集
	 *
	 * @param addproperties
	 *            要加入的属性集
	 */
	public void addProperites(Properties addproperties) {
		if (properties == null) {
			properties = this.getProperties();
		}
		// Entries from addproperties replace cached ones that have the same key.
		properties.putAll(addproperties);
	}

	/**
	 * 删除属性项
	 *
	 * @param key
	 *            需要删除关键字
	 */
	public void remove(String key) {
		// Changes only the cached set; saveProperties must be called to persist the change.
		this.getProperties().remove(key);
	}

	/**
	 * 删除所有属性项
	 */
	public void removeAll() {
		this.getProperties().clear();
	}

	/**
	 * 从classpath中读一个资源文件使用PropertiesUtils的classloader
	 *
	 * @param resourcepath
	 *            指定资源文件名
	 * @return Properties
	 */
	public static Properties loadProperties(String resourcepath) {
		return loadProperties(PropertiesUtils.class, resourcepath);
	}

	/**
	 * 从classpath中读一个资源文件使用指定类的classloader
	 *
	 * @param clazz
	 *            指定类
	 * @param resourcepath
	 *            指定资源文件名
	 * @return Properties 属性集
	 */
	public static Properties loadProperties(Class clazz,String resourcepath) {

		Properties pro = new Properties();
		try {
			log.debug("加载资源"+resourcepath);
			// A name without a leading '/' resolves against clazz's package; a missing resource
			// gives a null stream and so an empty set.
			InputStream stream = clazz.getResourceAsStream(resourcepath);
			if(stream!=null){
				try {
					pro.load(stream);
				} finally {
					stream.close();
				}
			}
		} catch (IOException e) {
			log.error("从资源" + resourcepath + "中读取属性集时发生错误，" + e.getMessage());
		}
		catch(NullPointerException e){
			// Reached when clazz or resourcepath is null.
			log.error("不存在资源"+resourcepath);
		}
		return pro;

	}

	/**
	 * 从指定的输入流中读取属性集
	 *
	 * @param stream
	 *            指定的输入流
	 * @return properties
	 */
	public static Properties loadProperties(InputStream stream) {
		Properties pro = new Properties();
		// The stream is not closed here, so the caller keeps ownership of it.
		if(stream!=null){
			try {
				pro.load(stream);
			} catch (IOException e) {
				log.error("在输入流中读取属性集发生错误，" + e.getMessage());
			}
		}


		return pro;
	}

	/**
	 * 从文件中读取属性集
	 *
	 * @param fileName
	 *            文件的路径名
	 * @return Properties 属性集
	 */
	public static Properties loadProperties(File fileName) {

		// Goes through the lazy file read, so a missing file gives an empty set.
		PropertiesUtils utils = new PropertiesUtils(fileName);
		return utils.getProperties();
	}

	/**
	 * 保存属性集到文件
	 *
	 * @param file
	 *            文件
	 * @param properties
	 *            属性集
	 * @throws IOException
	 *             保存属性集时发生IO错误
	 */
	public static void saveProperties(File file, Properties properties)
			throws IOException {
		// Null arguments are ignored without error; IO errors propagate to the caller after the
		// stream is closed.
		if (properties == null || file == null) {
			return;
		}
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			properties.store(stream, "save by PropertiesUtils");
		} catch (IOException e) {
			throw e;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					log.error("无法关闭文件.", e1);
				}
			}
		}

	}

	/**
	 * 读属性集从输入流，逐行解析，以'='或空格分隔键值，忽略空行及#开头的注释行
	 *
	 * @param stream
	 *            输入流
	 * @return 属性集合
	 */
	public static Properties loadPropertiesEx(InputStream stream)
			throws IOException {
		if (stream == null) {
			throw new IOException("输入流为空");
		}
		Properties pro = new Properties();
		String context = IOOption.getStringFromInputStream(stream);
		if (context != null) {
			// Lines are split on "\n" only; the trim below strips any trailing "\r" from values.
			String[] lines = context.split("\n");

			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null || "".equals(lines[i])
						|| lines[i].startsWith("#")) {
					continue;
				}
				// The first '=' splits key from value, and only without '=' does the first space
				// split: "a = b" gives a→b, "a b c" gives a→"b c", and a line with neither is
				// dropped.
				int index = lines[i].indexOf('=');
				if (index == -1) {
					index = lines[i].indexOf(' ');
				}

				if (index > -1) {
					String key = lines[i].substring(0, index).trim();
					String value = lines[i].substring(index + 1).trim();
					pro.setProperty(key, value);
				}
			}
		}
		return pro;
	}

}
