/*
 * Collects service bulletins while XpFeed.get parses a feed. Each <sb> start creates a
 * ServicePackage and an empty route buffer, and <sbj> and <dtl> fill the subject and detail. Each
 * non-blank <rt> appends its trimmed text and a comma. The <sb> end stores the buffer as rt and
 * adds the package.
 */
package com.galvevio.xmlparser;

import com.galvevio.model.ServicePackage;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that builds one ServicePackage per <sb> element of the getservicebulletins feed.
 * Its rt lists every affected route, each followed by a comma, as in "20,66,".
 */
public class XpService extends XpFeed {

	ServicePackage servicePackage = null;
	StringBuilder routes;
	private ArrayList<ServicePackage> arrayListService = new ArrayList<ServicePackage>();

	public ArrayList<ServicePackage> getArrayListService() {
		return arrayListService;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("sb")) {
			servicePackage = new ServicePackage();
			routes = new StringBuilder();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// After an <error> element has started, no further field or bulletin is stored.
		if (error) {
			return;
		}
		if (localName.equalsIgnoreCase("sbj")) {
			servicePackage.setSbj(currentValue);
		} else if (localName.equalsIgnoreCase("dtl")) {
			servicePackage.setDtl(currentValue);
		} else if (localName.equalsIgnoreCase("rt") && currentValue.trim().length() > 0) {
			routes.append(currentValue.trim()).append(',');
		} else if (localName.equalsIgnoreCase("sb")) {
			servicePackage.setRt(routes.toString());
			arrayListService.add(servicePackage);
		}
	}
}
