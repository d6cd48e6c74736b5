/*
 * Turns a nested query-condition XML into a SQL WHERE fragment. Each leaf element names a column,
 * its text is the value, and its attributes pick the operator and the value type. The entry points
 * parse the text with dom4j and pass each condifields element down through getCondiFields,
 * getCondiField and getFieldsStr, which call each other recursively; leaves become predicates in
 * switchCondition or getMutiCondi. The instance fields exceptFields, XmlToSqlFields and
 * XmlToSqlFieldsFlag are read during every conversion, so values set for one call carry over to
 * later calls on the same object. getFieldValue takes a separate path, collecting leaf texts into
 * a map instead of building SQL.
 */
package renvodor.common.util.xml;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import renvodor.server.common.service.exception.ServiceException;

/**
 * 将查询条件的XML转成SQL语句
 * <root><condifields relation="and">
 * <fields logic="" relation="and"><fieldname1>fieldvalue1</fieldname1>
 * <fieldname2>fieldvalue2</fieldname2></fields>
 * <condiField logic="" relation="">
 * <fields></fields>
 * <condifields></condifields>
 * </condiField>
 * </condifields></root>
 */
public class XmlToSqlConditon {

	/**
	 * 排除的字段
	 */
	public String exceptFields = "";

	/**
	 * Demo run: the columns joined by 加 show the YFCONCAT rewrite, and the comma-separated notlike
	 * value shows the multi-value path.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("BUSINESS_YEAR加BUSINESS_MONTH".indexOf("加"));
		String xml= "<root><condifields><condifield>"+
		    "<YW_TYPE type=\"llike\">1</YW_TYPE>" +
		    "<BUSINESS_YEAR加BUSINESS_MONTH type=\"&gt;=\">201004</BUSINESS_YEAR加BUSINESS_MONTH>" +
		    "<DETAIL_STATUS type=\"=\">0</DETAIL_STATUS>" +
		    "<BUSINESS_YEAR加BUSINESS_MONTH type=\"=\">201004</BUSINESS_YEAR加BUSINESS_MONTH>" +
		    "<BUSINESS_YEARBUSINESS_MONTH type=\"notlike\">123123,12312</BUSINESS_YEARBUSINESS_MONTH>" +
		    "</condifield></condifields></root>";
		System.out.println(new XmlToSqlConditon().getSQLCondi(xml));
	}

	/**
	 * 将基础的xml转成条件列表，每个<condifields>生成一个条件
	 *
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	private List convertXMLToMap(String xml, String tableCode) throws Exception {
		// Each condifields child of the root contributes at most one string, already prefixed with
		// its own relation, to this list.
		List result = new ArrayList();
		Document doc;
		List condifields;
		try {
			doc = DocumentHelper.parseText(xml);
			condifields = doc.getRootElement().elements("condifields");
		} catch (Exception e) {
			throw new Exception("xml解析出错," + e.toString());
		}

		// Returns null when the root has no condifields, and callers treat that as no condition; a
		// parse failure is rethrown as a plain Exception carrying the parser message.
		if (condifields.isEmpty())
			return null;

		Element ee;
		Iterator iter = condifields.iterator();
		while (iter.hasNext()) {
			ee = (Element) iter.next();
			result = addE(ee, result, tableCode);
		}

		return result;
	}

	/**
	 * 根据<condifields>判断是否进行，每个<condifields>的结果作为一个字符的查询条件<br>
	 * 防止出现逬为<condifield></condifield>的情况
	 *
	 * @param ee
	 * @param list
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private final List addE(Element ee, List list, String tableCode) throws Exception {
		if (list == null)
			list = new ArrayList();
		if (ee == null)
			return list;
		// The whole condifields subtree is rendered first; the checks below only decide whether
		// that string is kept.
		String sql = getCondiFields(ee, tableCode);
		String relation = ee.attributeValue("relation");

		// The relation is padded with spaces so it can be glued directly in front of the fragment,
		// e.g. relation="OR" gives " or ".
		relation = (relation == null) ? " and " : (" " + relation.toLowerCase() + " ");

		if (!relation.equalsIgnoreCase(" or ") && !relation.equalsIgnoreCase(" and "))
			throw new Exception("参数relation 的值 '" + relation + "' 无效");

		// An empty fragment stays empty, so no dangling " and " is produced for it.
		sql = (sql.equals("")) ? sql : relation + sql;

		Element condFldE;
		List field_list;
		condFldE = ee.element("condifield");
		if (condFldE == null) {
			return list;
		}
		field_list = condFldE.elements();

		// The fragment is kept only if the first condifield has at least one child whose rewritten
		// name is non-empty; otherwise the subtree adds nothing.
		if (field_list.isEmpty() || field_list == null || field_list.size() == 0) {
			return list;
		}
		String field_name = ((Element) field_list.get(0)).getName();
		field_name = xdyreplace(field_name, tableCode);
		if (field_name != null && !field_name.equals("")) {
			list.add(sql);
		}

		return list;
	}

	/**
	 * 将字段名数组中的加号替换为YFCONCAT;
	 *
	 * @param args
	 * @return
	 */
	public String[] replaceWidthXDYfilter(String[] args) {
		// Rewrites the caller's array in place with no alias, so the names match those
		// getFieldsStr compares after xdyreplace when the alias is empty.
		for (int i = 0; i < args.length; i++) {
			args[i] = xdyreplace(args[i], null);
		}
		return args;
	}

	/**
	 * 给字段名加上别名，并将以加号连接的字段名改为YFCONCAT(field1,field2)的形式。
	 *
	 * @param text
	 * @param alias
	 * @return
	 */
	public String xdyreplace(String text, String alias) {
		// Only a 加 after the first character counts as a join, e.g. "A加B加C" with alias "t" becomes
		// " YFCONCAT(t.A,YFCONCAT(t.B,t.C))". The loop wraps from the right, so each pair gets its
		// own YFCONCAT.
		if (text.indexOf("加") > 0) {
			String[] arr = text.split("加");
			String tmp = arr[arr.length - 1];
			if (alias != null && !alias.equals("")) {
				tmp = alias + "." + tmp;
			}
			for (int i = arr.length - 2; i >= 0; i--) {
				String fieldName = arr[i];
				if (alias != null && !alias.equals("")) {
					fieldName = alias + "." + fieldName;
				}
				tmp = fieldName + "," + tmp;
				tmp = "YFCONCAT(" + tmp + ")";
			}
			// The concatenated form gets a leading space and returns before the '[' escaping
			// below, which only applies to plain names.
			tmp = " " + tmp;
			return tmp;
		} else {
			if (alias != null && !alias.equals("")) {
				text = alias + "." + text;
			}
		}
		// The replacement string is a regex replacement, so its backslashes are escapes and each
		// '[' becomes "[[]".
		text = text.replaceAll("\\[", "\\[\\[\\]");
		return text;
	}

	/**
	 * 以BASE64ENCODING开头的xml为URL编码后的文本，去掉标记并解码变成普通的xml
	 *
	 * @param xml
	 * @return
	 */
	private String getnewXml(String xml) throws UnsupportedEncodingException {
		// Only text tagged with the leading marker is URL-decoded as UTF-8. After decoding, only
		// the first "\n" and the first "\r" are removed.
		if (xml.startsWith("BASE64ENCODING")) {
			xml = xml.replace("BASE64ENCODING", "");
			xml = URLDecoder.decode(xml, "UTF-8");
			xml = xml.replaceFirst("\n", "");
			xml = xml.replaceFirst("\r", "");
		}
		return xml;
	}

	/**
	 * 将基础的xml转成SQL语句
	 *
	 * @param xml
	 * @return SQL
	 */
	public String getSQLCondi(String xml) throws Exception {
		return getSQLCondi(xml, "");
	}

	public String getSQLCondi(String xml, String alias) throws Exception {
		String result = "";
		// Null or empty input, and input that yields no conditions, both give null rather than "".
		if (xml == null || "".equals(xml))
			return null;

		xml = getnewXml(xml);

		if (xml == null || "".equals(xml))
			return null;

		List list = convertXMLToMap(xml, alias);

		if (list == null || list.isEmpty() || list.size() <= 0)
			return null;

		for (int i = 0; i < list.size(); i++) {
			String sql = (String) list.get(i);
			result = result + sql;
		}
		// Cutting 4 characters removes " or " completely, but leaves the leading space of " and ",
		// e.g. " and (A = '1')" becomes " (A = '1')".
		if (result.startsWith(" and ") || result.startsWith(" or ")) {
			result = result.substring(4, result.length());
		}
		return result;
	}

	public String getSQLCondi(String xml, String fields[]) throws Exception {
		// Stores the column filter on the instance before converting; it stays in force for every
		// later conversion on this object.
		XmlToSqlFields = replaceWidthXDYfilter(fields);
		XmlToSqlFieldsFlag = "0";
		return getSQLCondi(xml);
	}

	public String getSQLCondi(String xml, String fields[], String flag) throws Exception {
		XmlToSqlFields = replaceWidthXDYfilter(fields);
		XmlToSqlFieldsFlag = flag;
		return getSQLCondi(xml);
	}

	/**
	 * 将基础的xml转成SQL语句
	 *
	 * @param xml
	 * @return
	 * @throws Exception
	 */

	public String getSQLCondiByExceptField(String xml) throws Exception {
		// Same pipeline as getSQLCondi, but any input with no conditions gives "" rather than
		// null.
		String result = "";
		if (xml == null || "".equals(xml))
			return "";

		xml = getnewXml(xml);

		List list = convertXMLToMap(xml, "");
		if (list == null)
			return "";
		for (int i = 0; i < list.size(); i++) {
			String sql = (String) list.get(i);
			result = result + sql;
		}
		if (result.startsWith(" and ") || result.startsWith(" or ")) {
			result = result.substring(4, result.length());
		}

		return result;
	}

	public String getSQLCondiByExceptField(String xml, String tablecode) throws Exception {
		String result = "";
		if (xml == null || "".equals(xml))
			return "";

		xml = getnewXml(xml);

		List list = convertXMLToMap(xml, tablecode);
		if (list == null)
			return "";
		for (int i = 0; i < list.size(); i++) {
			String sql = (String) list.get(i);
			result = result + sql;
		}
		if (result.startsWith(" and ") || result.startsWith(" or ")) {
			result = result.substring(4, result.length());
		}
		return result;
	}

	/**
	 * 将基础的xml转成SQL语句，获取指定字段的值
	 *
	 * @param xml
	 * @param fieldName
	 * @return
	 */
	public String getFieldValue(String xml, String fieldName) throws ServiceException, UnsupportedEncodingException {
		if (xml == null || "".equals(xml))
			return null;

		Map map = convertXMLValueToMap(xml);
		if (map == null || map.isEmpty()) {
			return null;
		}

		// Tries only the all-upper and all-lower spellings of the name, because the map keys are
		// the element names exactly as written in the XML.
		if (map.get(fieldName.toUpperCase()) != null)
			return map.get(fieldName.toUpperCase()).toString();
		else if (map.get(fieldName.toLowerCase()) != null) {
			return map.get(fieldName.toLowerCase()).toString();
		} else {
			return null;
		}
	}

	/**
	 * 将基础的xml转成Map处理，在每个Map中返回field和value
	 *
	 * @param xml
	 * @return
	 * @throws ServiceException
	 */
	private Map convertXMLValueToMap(String xml) throws ServiceException, UnsupportedEncodingException {
		Map result = new HashMap();

		xml = getnewXml(xml);

		Document doc;
		List condifields;
		try {
			doc = DocumentHelper.parseText(xml);
			// Only the first condifields element is read. When it is absent, the resulting failure
			// is caught and rethrown as a ServiceException.
			condifields = doc.getRootElement().element("condifields").elements("condifield");

		} catch (Exception e) {
			throw new ServiceException("", "xml解析出错!", e.toString());
		}

		if (condifields.isEmpty())
			return null;

		Element ee;
		Element Items;
		Iterator iter = condifields.iterator();
		while (iter.hasNext()) {
			Items = (Element) iter.next();
			Iterator field = Items.elementIterator();
			while (field.hasNext()) {
				ee = (Element) field.next();
				// Repeated element names are merged with the newest value first, e.g. <A>1</A>
				// then <A>2</A> gives "2;1".
				if (result.containsKey(ee.getName())) {
					String oldStr = (String) result.get(ee.getName());
					result.put(ee.getName(), ee.getText() + ";" + oldStr);
				} else
					result.put(ee.getName(), ee.getText());
			}
		}
		return result;
	}

	/**
	 * Column names filtered against during getFieldsStr; null or empty means no filtering.
	 */
	public String[] XmlToSqlFields = null;

	/**
	 * With flag "1", listed columns are dropped; with any other flag, only listed columns are
	 * kept.
	 */
	public String XmlToSqlFieldsFlag = "";//1排除所列字段,其它只取所列字段

	/**
	 * 遍历根节点下的condifields，各自生成条件后用and连接
	 *
	 * @param qryXML
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String getSQL(String qryXML) throws Exception {
		return getSQL(qryXML, "");
	}

	/**
	 * Unlike getSQLCondi, this method does no URL decoding, ignores the relation attribute of the
	 * top-level condifields, and always joins them with " and ".
	 */
	public String getSQL(String qryXML, String alias) throws Exception {
		if (qryXML == null || qryXML.equals("")) {
			throw new IllegalArgumentException("查询条件XML为空");
		}
		Document doc;
		Element ee;
		List list;

		doc = DocumentHelper.parseText(qryXML);
		list = doc.getRootElement().elements("condifields");

		if (list == null || list.isEmpty())
			return "";

		String sql = "";
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			ee = (Element) iter.next();
			String temp = getStrByElement(ee, alias);
			// Fragments that are null or blank, including those for unknown element names, are
			// skipped, so no empty operand is joined.
			if (temp == null || temp.trim().equals(""))
				continue;
			sql = (sql.trim().equals("")) ? temp : (sql + " and " + temp);
		}
		return sql;
	}

	/**
	 * 此处是依据fieldType类型来添加''的，从前台传入
	 * @param fieldvalue
	 * @param fieldtype
	 * @return
	 */
	public String getValueByType(String fieldvalue, String fieldtype) {
		// Only fieldtype "N" leaves the value unquoted; any other type, e.g. "C" with value 5,
		// gives '5'.
		if (fieldtype.equalsIgnoreCase("N"))
			return fieldvalue;
		else
			return "'" + fieldvalue + "'";
	}

	/**
	 * 将字段类型、字段名、字段类型、字段值、字段值类型转成SQL语句段
	 *
	 * @param logic
	 * @param fieldname
	 * @param type
	 * @param fieldvalue
	 * @param fieldtype
	 * @return
	 */
	public String switchCondition(String logic, String fieldname, String type, String fieldvalue, String fieldtype) {
		String result = "";
		// A missing operator means "=", and a missing fieldtype means "C".
		type = (type == null) ? "=" : type;
		fieldvalue = (fieldvalue == null) ? "" : fieldvalue;
		if (fieldtype == null || "".equals(fieldtype))
			fieldtype = "C";
		else
			fieldtype = fieldtype.toUpperCase();
		if ((fieldname == null) || (type == null) || (fieldvalue == null))
			return result;
		if (type.equalsIgnoreCase("=")) {
			result = fieldname + " " + type + " " + getValueByType(fieldvalue, fieldtype);
			// An empty value under "=" is rendered as YFNULL(field) instead of comparing with ''.
			if (fieldvalue == null || fieldvalue.equals("")) {
				result = "YFNULL(" + fieldname + ")";
			}
		} else if (type.equalsIgnoreCase("<>")) {
			result = fieldname + " " + type + " " + getValueByType(fieldvalue, fieldtype);
		} else if (type.equalsIgnoreCase(">")) {
			result = fieldname + " " + type + " " + getValueByType(fieldvalue, fieldtype);
		} else if (type.equalsIgnoreCase("<")) {
			result = fieldname + " " + type + " " + getValueByType(fieldvalue, fieldtype);
		} else if (type.equalsIgnoreCase("<=")) {
			result = fieldname + " " + type + " " + getValueByType(fieldvalue, fieldtype);
		} else if (type.equalsIgnoreCase(">=")) {
			result = fieldname + " " + type + " " + getValueByType(fieldvalue, fieldtype);
		} else if (type.equalsIgnoreCase("Llike")) {
			result = fieldname + " like '" + fieldvalue + "%'";
		} else if (type.equalsIgnoreCase("Rlike")) {
			result = fieldname + " like '%" + fieldvalue + "'";
		} else if (type.equalsIgnoreCase("Alike")) {
			result = fieldname + " like '%" + fieldvalue + "%'";
		} else if (type.equalsIgnoreCase("RLlike")) {
			result = "'" + fieldvalue + "%' like " + fieldname;
		} else if (type.equalsIgnoreCase("RRlike")) {
			result = "'%" + fieldvalue + "' like " + fieldname;
		} else if (type.equalsIgnoreCase("RAlike")) {
			result = "'%" + fieldvalue + "%' like " + fieldname;
		} else if (type.equalsIgnoreCase("ISNull") || type.equalsIgnoreCase("YFNULL")) {
			result = " (" + fieldname + " is null  or " + fieldname + " = '') ";
		} else if (type.equalsIgnoreCase("NOTNull") || type.equalsIgnoreCase("YFNOTNULL")) {
			result = " (" + fieldname + " is not null and  " + fieldname + " <> '') ";
		} else if (type.equalsIgnoreCase("in")) {
			if (fieldtype.equalsIgnoreCase("N"))
				result = fieldname + " in (" + fieldvalue + ")";
			else
				result = fieldname + " in ('" + fieldvalue + "')";
		} else if (type.equalsIgnoreCase("notin")) {
			if (fieldtype.equalsIgnoreCase("N"))
				result = fieldname + " not in (" + fieldvalue + ")";
			else
				result = fieldname + " not in ('" + fieldvalue + "')";
		} else if (type.equalsIgnoreCase("notlike")) {
			if (fieldtype.equalsIgnoreCase("N"))
				result = fieldname + " not like '" + fieldvalue + "%'";
			else
				result = fieldname + " not like ('" + fieldvalue + "%')";
		} else {

			// Any operator not matched above falls back to equality, quoted unless the type is
			// "N".
			if (fieldtype.equalsIgnoreCase("N"))
				result = fieldname + " = " + fieldvalue;
			else
				result = fieldname + " = '" + fieldvalue + "'";
		}

		// Only logic "not" negates, by prefixing the whole predicate.
		if (logic != null && logic.equalsIgnoreCase("not"))
			result = "not " + result;

		return result;
	}

	/**
	 * 获取多个字段按in、notin条件生成的语句
	 *
	 * @param fieldName
	 * @param type
	 * @param mutiCode
	 * @param fieldType
	 * @return
	 */
	private String getInOrNotinCondi(String fieldName, String type, String mutiCode, String fieldType) {
		String retCondi = "";
		String opType = type.toLowerCase();
		if (fieldType == null || "".equals(fieldType))
			fieldType = "C";
		else
			fieldType = fieldType.toUpperCase();
		// The result starts with " or " because getMutiCondi appends it after its " 1<>1 " seed.
		String linktype = " or ";
		if (opType.equals("notin")) {
			opType = "not in";
		}
		if (fieldType.equalsIgnoreCase("N")) {
			retCondi = linktype + fieldName + " "
					+ opType + " (" + mutiCode + ")";
		} else {
			// Empty entries are dropped and the rest are quoted, e.g. "a,,b" gives " or A in
			// ('a','b')".
			String[] arrayCode = mutiCode.split(",");
			String codeStr = "";
			for (int i = 0; i < arrayCode.length; i++) {
				String code = arrayCode[i];
				if ((code != null) && (!code.equals(""))) {
					if (codeStr.equals("")) {
						codeStr = "'" + code + "'";
					} else {
						codeStr = codeStr + "," + "'" + code + "'";
					}
				}
			}
			retCondi = linktype + fieldName + " "
					+ opType + " (" + codeStr + ")";
		}
		return retCondi;
	}

	/**
	 * 获取多个字段按not like条件生成的语句
	 *
	 * @param fieldName
	 * @param type
	 * @param mutiCode
	 * @param fieldType
	 * @return
	 */
	private String getNotLikeCondi(String fieldName, String type, String mutiCode, String fieldType) {
		// The " 1=1 " seed lets every entry be appended with " and "; e.g. "12,34" gives " or (
		// 1=1  and A not like '12%' and A not like '34%')".
		String retCondi = " 1=1 ";

		String[] arrayCode = mutiCode.split(",");
		for (int i = 0; i < arrayCode.length; i++) {
			String code = arrayCode[i];
			if ((code != null) && (!code.equals("")))
				retCondi = retCondi + " and " + fieldName + " not like '" + code + "%'";

		}

		retCondi = " or (" + retCondi + ")";

		return retCondi;
	}

	/**
	 * 当将多个逗号分隔开的值赋给SQL时，先按照SQL语法进行处理
	 * 此方法只用于一个字段与多个值(按逗号分割)的对比;
	 *
	 * @param fieldName
	 * @param type
	 * @param mutiCode
	 * @param fieldType
	 * @return
	 */
	public String getMutiCondi(String fieldName, String type, String mutiCode, String fieldType) {
		// The " 1<>1 " seed is false, so each appended " or " term decides the result, and the
		// whole is wrapped in parentheses.
		String retCondi = " 1<>1 ";

		if (mutiCode.equals("")) {
			retCondi = retCondi + " or YFNULL(" + fieldName + ")";
		} else {
			// 未指定type时与switchCondition一样按"="处理
			String opType = (type == null) ? "=" : type.toLowerCase();
			if (opType.equals("in") || opType.equals("notin"))
				retCondi = retCondi + getInOrNotinCondi(fieldName, type, mutiCode, fieldType);
			else if (opType.equals("notlike"))
				retCondi = retCondi + getNotLikeCondi(fieldName, type, mutiCode, fieldType);
			else {
				// Every entry is rendered as type "C". An empty entry under "=" becomes YFNULL,
				// e.g. "1,,2" gives "( 1<>1  or A = '1' or YFNULL(A) or A = '2')".
				String[] arrayCode = mutiCode.split(",");
				for (int i = 0; i < arrayCode.length; i++) {
					String code = arrayCode[i];
					retCondi = retCondi + " or "
							+ switchCondition(null, fieldName, type, code, "C");
				}
			}
		}
		return "(" + retCondi + ")";
	}

	/**
	 * 获取查询条件字段的取值
	 * <p/>
	 * <fields logic="" relation="and"><W005309 type="Llike">02</W005309>
	 * <W006494 type="Llike">C</W006494></fields>
	 *
	 * @param fields
	 * @return str
	 */
	public String getFieldsStr(Element fields, String alias) throws Exception {

		if (fields == null)
			throw new IllegalArgumentException("参数为空");
		String relation = fields.attributeValue("relation");
		relation = (relation == null) ? " and " : " " + relation.toLowerCase() + " ";


		// Anything other than "and" or "or", in any case, is rejected before any SQL is built.
		if (!relation.equalsIgnoreCase(" or ") && !relation.equalsIgnoreCase(" and "))
			throw new Exception("参数relation 的值 '" + relation + "' 为空或者无效");

		String logic = fields.attributeValue("logic");
		List field_list = fields.elements();

		if (field_list == null || field_list.isEmpty())
			return "";

		String type = null;
		String fieldType = null;
		String fieldname = null;
		String fieldvalue = null;
		String sql = null;

		Element ee;
		Iterator iter = field_list.iterator();
		while (iter.hasNext()) {
			ee = (Element) iter.next();
			type = ee.attributeValue("type");
			fieldType = ee.attributeValue("fieldtype");
			fieldname = ee.getName();
			// exceptFields is matched as whole comma-separated names, ignoring case, against the
			// raw element name, e.g. "A,B" skips <b> but not <AB>.
			if (("," + this.exceptFields.toUpperCase() + ",").indexOf(("," + ee.getName().toUpperCase() + ",")) >= 0) {
				continue;
			}
			fieldname = xdyreplace(fieldname, alias);


			fieldvalue = ee.getTextTrim();
			// '[' 只在 like 条件中需要转义
			if (fieldvalue.indexOf('[') > -1 && type != null && type.toLowerCase().indexOf("like") >= 0) {
				fieldvalue = fieldvalue.replace("[", "[[]");
			}
			// Single quotes are doubled after the like escaping, and the numeric check below runs
			// on this escaped text.
			fieldvalue = fieldvalue.replace("'", "''");
			if (fieldType != null && fieldType.equalsIgnoreCase("N") && !isNumberList(fieldvalue)) {
				throw new Exception("参数值 '" + fieldvalue + "' 不是有效的数值");
			}
			boolean bGet = true;

			if (XmlToSqlFields != null && XmlToSqlFields.length > 0) {
				boolean bExist = false;
				for (int i = 0; i < XmlToSqlFields.length; i++) {
					if (XmlToSqlFields[i].trim().equalsIgnoreCase(fieldname.trim())) {
						bExist = true;
						break;
					}
				}
				// Matching is done on the aliased, rewritten name, trimmed and ignoring case.
				if ((XmlToSqlFieldsFlag.equals("1") && bExist) || (!XmlToSqlFieldsFlag.equals("1") && !bExist)) {
					bGet = false;
				}
			}
			if (bGet) {
				String temp = "";
				// 值中含逗号时按一个字段与多个值的条件处理
				// logic="not" 对多个值的条件同样取反
				if (fieldvalue.indexOf(",") >= 0)
					temp = ("not".equalsIgnoreCase(logic) ? "not " : "") + getMutiCondi(fieldname, type, fieldvalue, fieldType);
				else
					temp = switchCondition(logic, fieldname, type, fieldvalue, fieldType);

				if (temp != null && (!temp.equals(""))) {
					sql = (sql == null) ? temp : (sql + relation + temp);
				}
			}
		}
		if (sql != null) {
			// Parentheses depend on the number of child elements, including ones skipped above.
			// The result stays null when every child was skipped.
			sql = (field_list.size() > 1) ? ("(" + sql + ")") : sql;
		}

		return sql;
	}

	/**
	 * Blank parts are ignored, so "1, ,2.5" passes and "1,x" fails. Each remaining part must parse
	 * as a BigDecimal.
	 */
	private static boolean isNumberList(String value) {
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.equals(""))
				continue;
			try {
				new BigDecimal(part);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	public String getCondiField(Element condiField, String alias) throws Exception {
		if (condiField == null)
			throw new IllegalArgumentException("参数为空");
		String relation = condiField.attributeValue("relation");
		relation = (relation == null) ? " and " : " " + relation.toLowerCase() + " ";

		if (!relation.equalsIgnoreCase(" or ") && !relation.equalsIgnoreCase(" and "))
			throw new Exception("参数relation 的值 '" + relation + "' 无效");

		String logic = condiField.attributeValue("logic");
		// logic="not" is applied to each joined operand separately, not to the combined
		// expression.
		logic = (logic == null || !logic.equalsIgnoreCase("not")) ? "" : " not ";

		String sql = "";
		List condiFields_list = condiField.elements("condifields");

		// Nested condifields switch to the composite form; fields children are then rendered first
		// and the nested condifields after them.
		if (!condiFields_list.isEmpty()) {

			int fieldsCount = 0;
			List condiField_list = condiField.elements("fields");
			if (!condiField_list.isEmpty()) {
				Element ee;
				String fieldsSql = "";
				Iterator iter = condiField_list.iterator();
				while (iter.hasNext()) {
					ee = (Element) iter.next();
					String temp = getFieldsStr(ee, alias);
					if (temp != null && (!temp.equals(""))) {
						fieldsCount++;

						temp = logic + temp;
						fieldsSql = fieldsSql.equals("") ? temp : (fieldsSql + relation + temp);
					}
				}
				sql = fieldsSql;
			}

			String condiSql = "";
			int condiCount = 0;
			Element ee;
			Iterator iter = condiFields_list.iterator();
			while (iter.hasNext()) {
				ee = (Element) iter.next();
				String temp = getStrByElement(ee, alias);
				if (temp != null && (!temp.equals(""))) {
					condiCount++;

					temp = logic + temp;
					condiSql = condiSql.equals("") ? temp : (condiSql + relation + temp);
				}
			}

			if (sql.equals("")) {
				sql = condiSql.equals("") ? "" : condiSql;
			} else {
				sql = condiSql.equals("") ? sql : (sql + relation + condiSql);
			}

			// Parentheses are added only when more than one operand, counting both kinds, produced
			// SQL.
			sql = (fieldsCount + condiCount) > 1 ? ("(" + sql + ")") : sql;

		} else if (!condiField.elements("fields").isEmpty()) {
			// fields without any sibling condifields is rejected as malformed.
			throw new Exception("XML指定格式有误,<fields></fields>应该与<condiField></condiField>现时存在");
		} else { // 只有字段的条件情况
			// Without fields or condifields children, the condifield itself holds the leaf
			// elements and uses its own relation and logic.
			sql = getFieldsStr(condiField, alias);
		}
		return sql;
	}

	/**
	 * 获取<condifields>标签中的值，表现为<condifields>下的<condifield>
	 * 最终把数据变成避括号下的形式
	 *
	 * @param condiFields
	 * @param alias
	 * @return str
	 */
	public String getCondiFields(Element condiFields, String alias) throws Exception {

		if (condiFields == null)
			throw new IllegalArgumentException("参数为空");
		String relation = condiFields.attributeValue("relation");
		relation = (relation == null) ? " and " : " " + relation.toLowerCase() + " ";
		if (!relation.equalsIgnoreCase(" or ") && !relation.equalsIgnoreCase(" and "))
			throw new Exception("参数relation 的值 '" + relation + "' 无效");

		String logic = condiFields.attributeValue("logic");
		logic = (logic == null || !logic.equalsIgnoreCase("not")) ? "" : " not ";

		String sql = "";

		List condiField_list = condiFields.elements("condifield");
		// No condifield children gives "", which addE and the other callers treat as no condition.
		if (condiField_list == null || condiField_list.isEmpty())
			return "";

		int index = 0;
		Element ee;
		Iterator iter = condiField_list.iterator();
		while (iter.hasNext()) {
			ee = (Element) iter.next();
			String temp = getCondiField(ee, alias);
			if (temp != null && (!temp.trim().equals(""))) {
				index++;

				temp = logic + temp;
				sql = sql.trim().equals("") ? temp : (sql + relation + temp);
			}
		}
		// Only operands that produced non-blank SQL are counted, so a single surviving operand is
		// not wrapped.
		sql = (index > 1) ? ("(" + sql + ")") : sql;

		return sql;
	}

	/**
	 * 通过传进来的element获取节点名称
	 *
	 * @param ee
	 * @return str
	 */
	public String getStrByElement(Element ee, String alias) throws Exception {
		String nodename;
		if (ee == null)
			throw new IllegalArgumentException("参数为空");
		// Dispatch ignores case, and any other element name returns null, which callers skip.
		nodename = ee.getName();
		if (nodename.equalsIgnoreCase("fields"))
			return getFieldsStr(ee, alias);
		else if (nodename.equalsIgnoreCase("condifield"))
			return getCondiField(ee, alias);
		else if (nodename.equalsIgnoreCase("condifields"))
			return getCondiFields(ee, alias);
		else
			return null;
	}



}
