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
 * What XpRoute, XpDirection and XpService share: get(url) downloads a feed and parses it with
 * the subclass as handler, currentValue holds the text of the element being read, and error is
 * set once the feed reports an <error>.
 */
abstract class XpFeed extends DefaultHandler {

	String TAG = "XMLParser";

	String currentValue = "";

	boolean error = false;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentValue = "";
		if (localName.equals("error")) {
			error = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		currentValue = currentValue + new String(ch, start, length);
	}

	/** External entities are never loaded; they resolve to empty content. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/** Parses the feed downloaded from the given url. **/
	public void get(String url) {
		try (InputStream mInputStream = new URL(url).openStream()) {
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
