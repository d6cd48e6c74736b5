/*
 * Cuts the user id and name out of user access reply text by tag position.
 */
package renvodor.common.util.log.log4j;

public class ParseBackXml {
	public String getUserId(String xml) {
		return xml.substring(xml.indexOf("<userid>") + 8, xml.indexOf("</userid>"));
	}

	public String getUserName(String xml) {
		return xml.substring(xml.indexOf("<username>") + 10, xml.indexOf("</username>"));
	}
}
