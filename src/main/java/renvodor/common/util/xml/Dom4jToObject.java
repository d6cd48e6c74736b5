/*
 * Rebuilds Java objects from a dom4j tree whose element names choose the kind of value: null,
 * value, entity, list, set, props, map and ref-bean. readElement dispatches on the name and
 * recurses into child elements. Entities become beans filled through BeanMap; simple values are
 * converted from text by ConvertUtils to the class named in a type attribute. Each entity built is
 * kept under its name attribute so that a later ref-bean element returns the same object; read
 * clears that table first, so references resolve only within one document and only to entities
 * already read.
 */
package renvodor.common.util.xml;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.beanutils.ConvertUtils;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 根据DOM4J读取Xml中表达出的实体信息，读取成java对象
 */
public class Dom4jToObject
{
    /**
     * Maps entity name to built object and is shared by all recursion within one read call; a
     * repeated name replaces the earlier entry.
     */
    private HashMap refMap = new HashMap();
    public Object read(Document doc)
    {
        refMap.clear();
        Element rootElement = doc.getRootElement();
        return readElement(rootElement);
    }

    /**
     * Unknown element names yield null, the same as an explicit null element; calling this
     * directly rather than through read keeps references from earlier calls.
     */
    public Object readElement(Element element)
    {
        String name = element.getName();
        if (name.equals("null"))
        {
            return null;
        }
        else if (name.equals("value"))
        {
            return readSimpleValue(element);
        }
        else if (name.equals("entity"))
        {
            return readEntityValue(element);
        }
        else if (name.equals("list"))
        {
            return readListValue(element);
        }
        else if (name.equals("set"))
        {
            return readSetValue(element);
        }
        else if (name.equals("props"))
        {
            return readPropValue(element);
        }
        else if (name.equals("map"))
        {
            return readMapValue(element);
        }
        else if (name.equals("ref-bean"))
        {
            return readRef(element);
        }

        return null;
    }

    private Object readEntityValue(Element element)
    {
        String name = element.attributeValue("name");
        String type = element.attributeValue("type");

        // A java.lang type such as java.lang.Integer is read as text, so such an entity is never
        // stored for references.
        if (type.startsWith("java.lang"))
            return readSimpleValue(element);
        else
        {
            try
            {

                // Needs a public no-argument constructor; any failure here or while filling
                // properties prints the trace and returns null for the whole entity.
                BeanMap bean = new BeanMap(Class.forName(type).newInstance());
                List list = element.elements("property");
                for (Iterator iter = list.iterator(); iter.hasNext();)
                {
                    Element pElement = (Element) iter.next();
                    String key = pElement.attributeValue("key");

                    // Only the first child of each property is read; a property with no child
                    // makes get(0) throw, and the catch below turns that into null.
                    Element valueElement = pElement.elements().get(0);
                    Object value = readElement(valueElement);

                    bean.put(key, value);
                }
                Object value = bean.getBean();
                // Stored only after all properties are read, so a ref-bean inside the entity's own
                // properties cannot reach it and gives null.
                refMap.put(name, value);
                return value;
            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
    }

    private Object readListValue(Element element)
    {
        List list = element.elements("item");
        List valueList = new LinkedList();

        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
            Element itemElement = (Element) iter.next();

            // Each item holds one value element; an item with no child makes get(0) throw, and
            // nothing in this method catches it.
            Object itemObj = readElement(itemElement.elements().get(0));
            valueList.add(itemObj);
        }
        return valueList;
    }

    private Object readMapValue(Element element)
    {
        Map map = new HashMap();

        for (Iterator iter = element.elementIterator("entry"); iter.hasNext();)
        {
            Element subElement = (Element) iter.next();

            String key = subElement.attributeValue("key");
            Element valueElement = subElement.elements().get(0);

            Object value = readElement(valueElement);

            // HashMap keeps no entry order, and a repeated key keeps the last value.
            map.put(key, value);
        }

        return map;
    }

    private Object readPropValue(Element element)
    {
        Properties properties = new Properties();
        for (Iterator iterator = element.elementIterator("prop"); iterator.hasNext();)
        {
            Element proElement = (Element) iterator.next();
            String key = proElement.attributeValue("key");
            // Props values stay plain text with no type conversion.
            String value = proElement.getText();
            properties.put(key, value);
        }
        return properties;
    }

    private Object readRef(Element element)
    {
        String refname = element.attributeValue("name");
        // A name not yet stored gives null.
        Object value = refMap.get(refname);
        return value;
    }

    private Object readSetValue(Element element)
    {
        List list = element.elements("item");
        Set setValue = new HashSet();

        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
            Element itemElement = (Element) iter.next();
            // the value is the item's first child, as in readListValue
            List children = itemElement.elements();
            // Equal values collapse into one member of the set.
            Object itemObj = children.isEmpty() ? null : readElement((Element) children.get(0));
            setValue.add(itemObj);
        }
        return setValue;
    }

    private Object readSimpleValue(Element element)
    {
        String type = element.attributeValue("type");
        String value = element.getText();
        try
        {
            // Example: text 42 with type java.lang.Integer yields the Integer 42.
            return ConvertUtils.convert(value, Class.forName(type));
        } catch (ClassNotFoundException e)
        {
            // Unchecked, so it passes up through readElement; the java.lang branch of
            // readEntityValue calls this outside its try.
            throw new RuntimeException("类型转换错误，找不到类型为:" + type);
        }
    }
}
