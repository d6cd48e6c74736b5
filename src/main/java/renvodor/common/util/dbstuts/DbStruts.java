/*
 * Converts definition XML documents between two forms by running an XSLT stylesheet loaded from
 * the classpath, where an int type code from 9527 to 9536 picks the stylesheet pair. exportXML and
 * importXML check the code's range and hand off to customXml. customXml resolves the resource name
 * through getXSLname, runs the transform into a byte buffer and returns the result decoded as
 * UTF-8. getXml reads a file as UTF-8 text for the File overload and for the two main methods,
 * which are batch drivers. Those drivers read files, convert them and write the results back out
 * as UTF-8.
 */
package renvodor.common.util.dbstuts;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.xml.XMLConstants;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 进行DBStuts文档的导入；导出<br>
 * 根据指定文档的版本进名导出或导入到使用当前版本<br>
 * 要导出为什么版本，根据类型来确定<br> 
 * 使用xsl实现
 */
public class DbStruts {
	/**
	 * The codes run without gaps from 9527 to 9536. The range checks in exportXML and importXML
	 * rely on this, so every accepted value has a case in getXSLname.
	 */
	final public static int codecenter=9527;
	final public static int query=9528;
	final public static int form=9529;
	final public static int work=9530;
	final public static int service=9531;

	final public static int common=9532;
	
	final public static int form2=9533; // 使用xform的转换文件
	final public static int work2=9534; // 使用wwork的转换文件
	final public static int service2=9535;// 使用wservice的转换文件
	
	final public static int query_II=9536;

	/**
	 * Rejects a code outside 9527–9536 with a checked Exception before any resource is opened. A
	 * code in range selects the export stylesheet, for example 9536 (query_II) selects
	 * "query_II2stand.xsl".
	 */
	public static String exportXML(String xml,int type) throws Exception{
		if(type<codecenter || type>query_II){
			throw new Exception(type+"不是一个合法的转换类型!!!");
		}else{
			return customXml(xml, type,false);
		}
	}
	/**
	 * imp picks the stylesheet direction: true gives the import names ("*1.xsl"), false the export
	 * names ("*2stand.xsl"). A new factory and transformer are built on every call, and nothing is
	 * cached.
	 */
	private static String customXml(String xml,int type,boolean imp) throws Exception,
			TransformerFactoryConfigurationError {
		
		// The name is resolved before any stream is opened, so a bad code fails without leaving a
		// resource open.
		String xslfilename=getXSLname(imp,type);
		ByteArrayOutputStream os = new ByteArrayOutputStream ();
		// The text is read as characters, so the document's declared encoding does not apply.
		Source xmlStream      = new StreamSource(new StringReader(xml));
		System.out.println(System.getProperties());
		Source xslStream      = null;
		// Looks the name up through the class loader, so it is resolved from the classpath root
		// and takes no leading slash.
		InputStream xslInput=DbStruts.class.getClassLoader().getResourceAsStream(xslfilename);
		if(xslInput==null){
			// A missing stylesheet surfaces as an unchecked RuntimeException, unlike the checked
			// range error.
			throw new RuntimeException(xslfilename+"资源没有找到!!!");
		}else{
			xslStream = new StreamSource(xslInput);
		}

		Result   out = new StreamResult(os);
		try {
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // 禁止输入文档加载外部DTD和实体
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            } catch (IllegalArgumentException e) {
                // 当前实现不支持该属性时沿用默认设置
            }
            // The transformer is compiled from the stylesheet stream on every call. Its output
            // goes into the in-memory buffer os, not straight into a String.
            factory.newTransformer(xslStream).transform(xmlStream, out);
            // The buffered bytes are decoded as UTF-8, which assumes the stylesheet writes UTF-8
            // output.
            return new String(os.toByteArray(),"utf-8");
		} catch (Exception e) {
			throw e;
		} finally {
			// Closes the stylesheet stream whether the transform succeeds or throws. The rethrow
			// above passes any error on unchanged.
			xslInput.close();
		}
	}
	/**
	 * Mirrors exportXML but passes imp=true, so the same code selects the import stylesheet, for
	 * example 9529 (form) selects "form1.xsl".
	 */
	public static String importXML(String xml,int type) throws Exception{
		if(type<codecenter || type>query_II){
			throw new Exception(type+"不是一个合法的转换类型!!!");
		}else{
			return customXml(xml, type,true);
		}
	}
	
	/**
	 * The file is read through getXml as UTF-8, and its lines keep their line breaks.
	 */
	public static String importXML(File file,int type) throws Exception{
		 return importXML(getXml(file).toString(),type);
	}
	
 	/**
 	 * Encodes the text as UTF-8 into an in-memory stream that the caller reads.
 	 */
 	protected static InputStream getFromString(String str) throws Exception{
		System.out.println(str);
		InputStream is = new ByteArrayInputStream (str.getBytes("utf-8"));
		return is;
	}
 	/**
 	 * Drains the whole stream into memory. toString decodes with the platform default charset, not
 	 * the UTF-8 that getFromString uses.
 	 */
 	protected static String getFromInputStream(InputStream is) throws Exception{
 		ByteArrayOutputStream os = new ByteArrayOutputStream ();
 		copyStreams(is, os);
 		return os.toString();
 	}
	/**
	 * Chunk size for copyStreams. It is not final, so code in this package can change it.
	 */
	static int BUFF_SIZE = 1024;
	private static void copyStreams(InputStream input, OutputStream output) throws IOException {
		byte[] data = new byte[BUFF_SIZE];
		int count;
		// Copies until read signals end of stream with -1. Neither stream is closed here, so the
		// caller keeps ownership of both.
		while ((count = input.read(data, 0, BUFF_SIZE)) != -1) {
			output.write(data, 0, count);
		}
	}
	/**
	 * Import names end in "1.xsl", except for query_II, which maps to "query_II.xsl". Export names
	 * end in "2stand.xsl". The default branch can't be reached through exportXML or importXML,
	 * because their range check matches these cases.
	 */
	private static String getXSLname(boolean imp,int type){
		switch(type){
		 case codecenter  :return imp?"codecenter1.xsl":"codecenter2stand.xsl";
		 case query		  :return imp?"query1.xsl":"query2stand.xsl";
		 case form  	  :return imp?"form1.xsl":"form2stand.xsl";
		 case work   	  :return imp?"work1.xsl":"work2stand.xsl";
		 case service      :return imp?"service1.xsl":"service2stand.xsl";
		 case common       :return  imp?"common1.xsl":"common2stand.xsl";
		 case	form2	   :return imp?"xform1.xsl":"xform2stand.xsl";
		 case work2    	   :return imp?"wwork1.xsl":"wwork2stand.xsl";
		 case service2     :return imp?"wservice1.xsl":"wservice2stand.xsl";
		 case query_II	   :return imp?"query_II.xsl":"query_II2stand.xsl";
		 default:throw new RuntimeException(type+"不是一个合法的转换类型!!!");
		 }  
  }
	
	/**
	 * Single-file driver that reads a fixed input, exports it with the query_II stylesheet and
	 * writes the result as UTF-8.
	 */
	public static void main(String[] args) throws Exception{
		String filename="f:/testdata/预算管理(自定义查询类2.0).xml";
		int type=query_II;
		String fileoutname="f:/testdata/预算管理(自定义查询类2.0)_bak.xml";
		
			String xml=getXml(new File(filename)).toString();
			String out=DbStruts.exportXML(xml, type);
			Writer out1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(fileoutname)),"UTF8"));
			out1.write(out);
			out1.close();
	}
	/**
	 * Runs three batch passes over the same table layout {long name, short name, type code}. The
	 * first exports each long-named source to its short name. The second imports the short files
	 * back into names ending in "1". The third imports xform.xml with every type.
	 */
	public static void main1(String[] args) throws Exception {
		String path="f:/v6xml/out2/";
		String path1="f:/v6xml/out2/";
		String path2="f:/v6xml/out2/";
		String[][] data={
				{path+"/codecenter代码中心定义xml.xml",path1+"codecenter.xml",codecenter+""},
				{path+"/common通用业务定义xml.xml",path1+"common.xml",common+""},
				{path+"/form表单定义xml.xml",path1+"form.xml",form+""},
				{path+"/query自定义查询定义xml.xml",path1+"query.xml",query+""},
				{path+"/service服务表定义xml.xml",path1+"service.xml",service+""},
				{path+"/work通用记账服务定义xml.xml",path1+"work.xml",work+""},
				{path+"/form2表单定义xml.xml",path1+"xform.xml",form2+""}
			};
		
		for(int i=0;i<data.length;i++){
			String filename=data[i][0];
			String fileoutname=data[i][1];
			// The type travels in the table as a string, so it is parsed back to the int constant
			// here.
			int type=Integer.parseInt(data[i][2]);
			String xml=getXml(new File(filename)).toString();
			String out=DbStruts.exportXML(xml, type);
			Writer out1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(fileoutname)),"UTF8"));
			out1.write(out);
			out1.close();
		}
		
		
		String[][] data1={
				{path2+"/codecenter代码中心定义xml1.xml",path1+"codecenter.xml",codecenter+""},
				{path2+"/common通用业务定义xml1.xml",path1+"common.xml",common+""},
				{path2+"/form表单定义xml1.xml",path1+"form.xml",form+""},
				{path2+"/query自定义查询定义xml1.xml",path1+"query.xml",query+""},
				{path2+"/service服务表定义xml1.xml",path1+"service.xml",service+""},
				{path2+"/work通用记账服务定义xml1.xml",path1+"work.xml",work+""},
				{path2+"/form2表单定义xml1.xml",path1+"xform.xml",form2+""}
			};
		for(int i=0;i<data1.length;i++){
			// The columns are used in reverse order here: the file is read from column 1 and
			// written to column 0.
			String filename=data1[i][1];
			String fileoutname=data1[i][0];
			int type=Integer.parseInt(data1[i][2]);
			String xml=getXml(new File(filename)).toString();
			String out=DbStruts.importXML(xml, type);
			Writer out1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(fileoutname)),"UTF8"));
			out1.write(out);
			out1.close();
		}
		
		// Every row reads the same xform.xml, so this pass applies each type's import stylesheet
		// to one input.
		String[][] data12={
				{path2+"/codecenter代码中心定义xml12.xml",path1+"xform.xml",codecenter+""},
				{path2+"/common通用业务定义xml12.xml",path1+"xform.xml",common+""},
				{path2+"/form表单定义xml1.xml2",path1+"xform.xml",form+""},
				{path2+"/query自定义查询定义xml12.xml",path1+"xform.xml",query+""},
				{path2+"/service服务表定义xml12.xml",path1+"xform.xml",service+""},
				{path2+"/work通用记账服务定义xml12.xml",path1+"xform.xml",work+""},
				{path2+"/form2表单定义xml12.xml",path1+"xform.xml",form2+""}
			};
	for(int i=0;i<data12.length;i++){
			String filename=data12[i][1];
			String fileoutname=data12[i][0];
			int type=Integer.parseInt(data12[i][2]);
			String xml=getXml(new File(filename)).toString();
			String out=DbStruts.importXML(xml, type);
			Writer out1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(fileoutname)),"UTF8"));
			out1.write(out);
			out1.close();
		}
	}
	/**
	 * readLine drops line terminators, so each line is followed by "\n" again. Read errors are
	 * ignored, and whatever was read up to that point is returned.
	 */
	private static StringBuffer getXml(File file) 
	{
		StringBuffer sf=new StringBuffer();
		BufferedReader in = null;
		try 
		{
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF8"));
			String str=null;
			while((str=in.readLine())!=null)
			{
				sf.append(str).append("\n");
			}			
		} 
		catch (UnsupportedEncodingException e) 
		{
		} 
		catch (IOException e) 
		{
		}
		finally
		{
			// The null check is needed because the FileInputStream constructor can throw before in
			// is assigned.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return sf;				
	} 		
}
