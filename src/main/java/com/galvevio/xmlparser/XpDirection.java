package com.galvevio.xmlparser;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the getdirections feed: rightdir is the first <dir>, leftdir the second, and
 * each stays "" when the feed has no such entry.
 */
public class XpDirection extends DefaultHandler {

	String TAG = "XMLParser";

	String currentValue = "";

	public String errorMsg = "error";
	public String rightdir = "";
	public String leftdir = "";
	int count = 0;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentValue = "";
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		currentValue = currentValue + new String(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("msg")) {
			errorMsg = currentValue;
		} else if (localName.equalsIgnoreCase("dir")) {
			count++;
			if (count == 1) {
				rightdir = currentValue;
			} else if (count == 2) {
				leftdir = currentValue;
			}
		}
	}

	/** External entities are never loaded; they resolve to empty content. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/** Parses the directions downloaded from the given url. **/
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
