/*
 * Turns an XML form document into a JSON string built by hand. Each bill element under the root is
 * a header row of the table named by its datatable child, and each nested billitems element holds
 * child rows of another table, grouped under the rowid of their parent row. classXmlToJson keeps
 * one open JSON buffer per table while subClassXmlToJson recurses through billitems, both
 * numbering rows from the shared row_num counter. Only after all bills are read are the buffers
 * closed and joined in table-name order. Every field value is escaped by replaceInvalidChar and
 * written as a JSON string.
 */
package renvodor.common.util.xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import renvodor.common.util.StringUtils;

public class JsonConverterUtil
{

    /**
     * Counts rows across headers and items and supplies each rowid, so ids start at 1 and follow
     * document order, depth first; reset at the start of each classXmlToJson call.
     */
    private int row_num = 0;

    public String classXmlToJson(String xml) throws Exception
    {
        StringBuffer rebuf = new StringBuffer("{");
        row_num = 0;

        try
        {
            // external entities are not resolved
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(new StringReader(xml));
            Element root = doc.getRootElement();
            if (root == null)
                return "{\"row_num\":0}";
            List billLs = root.elements("bill");
            // A document with no bill children gives a JSON object holding only row_num 0.
            if (billLs == null || billLs.isEmpty())
                return "{\"row_num\":0}";

            // TreeMap keeps table names sorted, so tables appear in the output alphabetically, not
            // in document order; each value is that table's JSON object, still open for more rows.
            TreeMap tabMap = new TreeMap();
            // For each table, the parent row ids its rows are grouped under, written out at the
            // end as rwarr; header tables use the single group 0.
            HashMap fatherIDKeyMap = new HashMap();
            for (int i = 0; i < billLs.size(); i++)
            {
                Element ele = (Element) billLs.get(i);

                String tablename = ele.elementText("datatable").toLowerCase();
                String alias = ele.elementText("tablealias").toLowerCase();


                if (tabMap.get(tablename) == null)
                {
                    StringBuffer buf = new StringBuffer();
                    buf.append("{\"fathername\":\"\",").append("\"datatable\":\"").append(tablename).append("\",")
                            .append("\"tablealias\":\"").append(alias).append("\",").append("\"0\":[");
                    tabMap.put(tablename, buf);

                    StringBuffer keyBuf = new StringBuffer();
                    keyBuf.append("\"rwarr\":[\"0\"");
                    fatherIDKeyMap.put(tablename, keyBuf);
                }

                row_num += 1;
                // The header's rowid is taken before its billitems are read, so a header's id is
                // lower than those of its items.
                final int rowId = row_num;
                StringBuffer dataBuf = (StringBuffer) tabMap.get(tablename);
                dataBuf.append("{\"rowid\":\"").append(rowId).append("\",");

                List subEleLs = ele.elements();
                for (Iterator iter = subEleLs.iterator(); iter.hasNext();)
                {
                    Element subEle = (Element) iter.next();
                    if ("datatable".equalsIgnoreCase(subEle.getName()) || "tablealias".equalsIgnoreCase(subEle.getName())) // 过滤掉datatable和tablealias
                        continue;
                    if ("billitems".equalsIgnoreCase(subEle.getName()))
                    {
                        // Child rows go into their own table buffers, so writing them in the
                        // middle of this row does not split the header's object.
                        subClassXmlToJson(subEle, tabMap, rowId, tablename, fatherIDKeyMap);
                        continue;
                    }
                    dataBuf.append("\"").append(subEle.getName().toLowerCase()).append("\":").append("\"")
                            .append(this.replaceInvalidChar(subEle.getText())).append("\",");
                }
                // 单据头的数据结束
                if (dataBuf.lastIndexOf(",") == dataBuf.length() - 1)
                    dataBuf.deleteCharAt(dataBuf.length() - 1);
                // The trailing comma of the last field was removed just above, so a header with
                // only datatable and tablealias gives {"rowid":"1"}.
                dataBuf.append("},");

                // 本表最后一个单据头时结束本表的数组
                boolean lastOfTable = true;
                // The array for this table closes only after its last header, because later bills
                // of the same table append to the same open array.
                for (int k = i + 1; k < billLs.size(); k++)
                    if (tablename.equals(((Element) billLs.get(k)).elementText("datatable").toLowerCase()))
                        lastOfTable = false;
                if (lastOfTable)
                {
                    if (dataBuf.lastIndexOf(",") == dataBuf.length() - 1)
                        dataBuf.deleteCharAt(dataBuf.length() - 1);
                    dataBuf.append("],");
                }
            }
            // row_num now counts every header and item row.
            rebuf.append("\"row_num\":").append(row_num);

            for (Iterator iter = tabMap.keySet().iterator(); iter.hasNext();)
            {
                String tablename = (String) iter.next();
                rebuf.append(",\"").append(tablename).append("\":").append(tabMap.get(tablename).toString());
                StringBuffer rowBuf = (StringBuffer) fatherIDKeyMap.get(tablename);
                if (rowBuf.lastIndexOf(",") == rowBuf.length() - 1)
                    rowBuf.deleteCharAt(rowBuf.length() - 1);
                // Each table object ends with rwarr. Example: one bill of table head with two
                // billitems of table item yields
                // {"row_num":3,"head":{"fathername":"",...,"0":[{"rowid":"1",...}],"rwarr":["0"]},"item":{"fathername":"head",...,"1":[{"rowid":"2",...},{"rowid":"3",...}],"rwarr":["1"]}}.
                rebuf.append(rowBuf.toString()).append("]}");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a missing datatable or tablealias child for which elementText
            // returns null, surfaces as a checked Exception carrying the original message.
            throw new Exception("将表单数据xml转成JSON失败：" + e.getMessage());
        }

        return rebuf.append("}").toString();
    }

    /**
     * Adds one group of child rows, keyed by the parent's rowid, to the table named in this
     * billitems element, and recurses for nested billitems. Each call opens a group array, closes
     * it with a comma, and records the parent id in that table's rwarr list.
     */
    private void subClassXmlToJson(Element ele, TreeMap tabMap, int fatherRowId, String fatherTablename, HashMap fatherIDKeyMap)
    {
        if (ele == null)
            return;
        String tablename = ele.elementText("datatable").toLowerCase();
        String alias = ele.elementText("tablealias").toLowerCase();
        if (tabMap.get(tablename) == null)
        {
            StringBuffer buf = new StringBuffer();
            // Unlike a header table, no "0" group is opened here; each parent writes its own group
            // below.
            buf.append("{\"fathername\":\"").append(fatherTablename).append("\",").append("\"datatable\":\"").append(tablename).append("\",")
                    .append("\"tablealias\":\"").append(alias).append("\",");
            tabMap.put(tablename, buf);

            StringBuffer keyBuf = new StringBuffer();
            keyBuf.append("\"rwarr\":[");
            fatherIDKeyMap.put(tablename, keyBuf);
        }
        StringBuffer dataBuf = (StringBuffer) tabMap.get(tablename);
        // Several parents of the same child table add sibling groups, for example
        // "1":[...],"4":[...].
        dataBuf.append("\"").append(fatherRowId).append("\":[");
        ((StringBuffer) fatherIDKeyMap.get(tablename)).append("\"").append(fatherRowId).append("\",");

        List billItemLs = ele.elements("billitem");
        for (Iterator iter = billItemLs.iterator(); iter.hasNext();)
        {
            Element billItemEle = (Element) iter.next();
            row_num += 1;
            final int rowId = row_num;

            dataBuf.append("{\"rowid\":\"").append(rowId).append("\",");
            List subEleLs = billItemEle.elements();
            for (Iterator iter2 = subEleLs.iterator(); iter2.hasNext();)
            {
                Element subEle = (Element) iter2.next();

                if ("billitems".equalsIgnoreCase(subEle.getName()))
                {
                    subClassXmlToJson(subEle, tabMap, rowId, tablename, fatherIDKeyMap);
                    continue;
                }
                dataBuf.append("\"").append(subEle.getName().toLowerCase()).append("\":").append("\"")
                        .append(this.replaceInvalidChar(subEle.getText())).append("\",");
            }
            if (dataBuf.lastIndexOf(",") == dataBuf.length() - 1)
                dataBuf.deleteCharAt(dataBuf.length() - 1);
            dataBuf.append("},");
        }
        // An empty billitems leaves the group as [] because only a trailing comma is removed.
        if (dataBuf.lastIndexOf(",") == dataBuf.length() - 1)
            dataBuf.deleteCharAt(dataBuf.length() - 1);
        dataBuf.append("],");
    }

    private String replaceInvalidChar(String str)
    {
        // Text that StringUtils.nullOrBlank accepts is written as an empty string value.
        if (StringUtils.nullOrBlank(str))
            return "";
        // Backslashes are doubled first so the escapes added afterwards are not doubled again; for
        // example a"b becomes a\"b, and a line break becomes \n.
        return str.replace("\\", "\\\\").replaceAll("\"", "\\\\\"").replaceAll("\n", "\\\\n").replaceAll("\r", "\\\\r").replaceAll("\t", "\\\\t");
    }

    public static void main(String[] args) throws Exception
    {

    }

}
