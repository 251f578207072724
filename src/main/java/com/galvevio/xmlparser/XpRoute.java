/*
 * Collects routes while XpFeed.get parses a feed. A <route> start creates a fresh
 * RoutesListPackage, the <rt> and <rtnm> ends fill it from currentValue, and the <route> end
 * appends it to arrayListRoute.
 */
package com.galvevio.xmlparser;

import com.galvevio.model.RoutesListPackage;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that builds one RoutesListPackage per <route> element of the getroutes feed.
 */
public class XpRoute extends XpFeed {

	RoutesListPackage routePackage = null;
	private ArrayList<RoutesListPackage> arrayListRoute = new ArrayList<RoutesListPackage>();

	/**
	 * Returns the list that parsing fills, so read it after get() has returned.
	 */
	public ArrayList<RoutesListPackage> getArrayListRoute() {
		return arrayListRoute;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("route")) {
			routePackage = new RoutesListPackage();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Once an <error> element has started, nothing more is stored, so an error feed yields
		// only the routes completed before it.
		if (error) {
			return;
		}
		if (localName.equalsIgnoreCase("rt")) {
			routePackage.setRt(currentValue);
		} else if (localName.equalsIgnoreCase("rtnm")) {
			routePackage.setRtnm(currentValue);
		} else if (localName.equalsIgnoreCase("route")) {
			arrayListRoute.add(routePackage);
		}
	}
}
