package com.galvevio.xmlparser;

import org.xml.sax.SAXException;

/**
 * SAX handler for the getdirections feed: rightdir is the first <dir>, leftdir the second, and
 * each stays "" when the feed has no such entry.
 */
public class XpDirection extends XpFeed {

	public String rightdir = "";
	public String leftdir = "";
	int count = 0;

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("dir")) {
			count++;
			if (count == 1) {
				rightdir = currentValue;
			} else if (count == 2) {
				leftdir = currentValue;
			}
		}
	}
}
