package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.model.ServicePackage;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one ServicePackage per <sb> element of the getservicebulletins feed.
 * Its rt lists every affected route, each followed by a comma, as in "20,66,".
 */
public class XpService extends DefaultHandler {

	String TAG = "XMLParser";

	String currentValue = "";

	public String errorMsg = "error";
	boolean error = false;

	ServicePackage servicePackage = null;
	StringBuilder routes;
	private ArrayList<ServicePackage> arrayListService = new ArrayList<ServicePackage>();

	public ArrayList<ServicePackage> getArrayListService() {
		return arrayListService;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentValue = "";
		if (localName.equals("sb")) {
			servicePackage = new ServicePackage();
			routes = new StringBuilder();
		} else if (localName.equals("error")) {
			error = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		currentValue = currentValue + new String(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (error) {
			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}
		} else if (localName.equalsIgnoreCase("sbj")) {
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

	/** External entities are never loaded; they resolve to empty content. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/** Parses the service bulletins downloaded from the given url. **/
	public void get(String url) {
		try {
			InputStream mInputStream = new URL(url).openStream();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser mSaxParser = factory.newSAXParser();
			XMLReader mXmlReader = mSaxParser.getXMLReader();
			mXmlReader.setContentHandler(this);
			mXmlReader.setEntityResolver(this);
			mXmlReader.parse(new InputSource(mInputStream));
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}
}
