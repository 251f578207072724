/*
 * Downloads an XML stop list from a URL and parses it into StopListPackage entries, one per stop
 * element, with this object as the SAX handler. get first records which of two lists, right or
 * left, should receive the results, then parses. startElement starts a new package at each stop
 * and characters accumulates text. endElement fills stpid, stpnm, lat and lon, and adds the
 * package to the selected list when stop closes. An error element switches the rest of the parse
 * to capturing only msg into errorMsg, and getArrayListStop returns the list chosen by the latest
 * get call.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.model.StopListPackage;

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

public class XpStop extends DefaultHandler {

	String TAG = "XMLParser";

	Boolean currentElement = false;
	String currentValue = "";

	public String errorMsg = "error";
	boolean error = false;
	/**
	 * Selects the destination list. get sets it before parsing and getArrayListStop reads it
	 * again, so after get(url, false) the getter returns the left list.
	 */
	boolean isRight = true;

	StopListPackage stopPackage = null;
	/**
	 * Both lists persist across calls, so parsing the right and then the left direction into one
	 * instance keeps both results.
	 */
	private ArrayList<StopListPackage> arrayListrightStop = new ArrayList<StopListPackage>();
	private ArrayList<StopListPackage> arrayListleftStop = new ArrayList<StopListPackage>();

	public ArrayList<StopListPackage> getArrayListStop() {
		return isRight ? arrayListrightStop : arrayListleftStop;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		Log.e("parse", "start xml parsing............");
	}

	public void endDocument() throws SAXException {
		super.endDocument();
		Log.e("parse", "Finished xml parsing............");
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equals("stop")) {
			stopPackage = new StopListPackage();
		} else if (localName.equals("error")) {
			error = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Inside an error response every closing element is logged, but only msg is stored.
		if (error) {
			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}
			Log.e("element value", currentValue);
		} else {

			if (localName.equalsIgnoreCase("stpid")) {
				stopPackage.setStpid(currentValue);
				Log.e("stpid", currentValue);

			} else if (localName.equalsIgnoreCase("stpnm")) {
				stopPackage.setStpnm(currentValue);
				Log.e("stpnm", currentValue);

			} else if (localName.equalsIgnoreCase("lat")) {
				stopPackage.setLat(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("lon")) {
				stopPackage.setLon(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("stop")) {
				if (isRight) {
					arrayListrightStop.add(stopPackage);
				} else {
					arrayListleftStop.add(stopPackage);
				}

			}
		}
	}

	/** External entities are never loaded; they resolve to empty content. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/** Parses the stops downloaded from the given url. **/
	public void get(String url, boolean isRight) {

		/*
		 * We'll use the URL's input stream and feed it to the xml
		 * parser.
		 */
		try {
			// Set before the stream opens, so that endElement routes stops to the right list and
			// the getter returns that same list, even if the download then fails.
			this.isRight = isRight;
			/** Handling XML */
			InputStream mInputStream = new URL(url).openStream();

			/** Get a SAXParser from the SAXPArserFactory */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser mSaxParser = factory.newSAXParser();

			/** Get the XMLReader of the SAXParser we created */
			XMLReader mXmlReader = mSaxParser.getXMLReader();

			/** Set the ContentHandler of the the XMLReader */
			mXmlReader.setContentHandler(this);
			mXmlReader.setEntityResolver(this);

			/** Parse the xml-data from our url, then close the stream */
			try {
				mXmlReader.parse(new InputSource(mInputStream));
			} finally {
				mInputStream.close();
			}
		} catch (Exception e) {
			// Some exception occured
			Log.e(TAG, "Exception: " + e.getMessage());

		}

	}
}
