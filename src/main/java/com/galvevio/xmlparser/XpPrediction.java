/*
 * Downloads an XML document from a URL and turns it into a list of PredictionPackage objects, with
 * this object acting as the SAX handler. get opens the stream, registers this instance as both
 * content handler and entity resolver, and starts the parse. startElement begins a new package at
 * each prd element and resets the text buffer, and characters fills that buffer. endElement passes
 * the buffer to the matching setter, and the closing prd appends the package to the list. Once an
 * error element appears, closing tags fill the public errorMsg and stpid fields instead, and
 * callers read those fields and getArrayListPrd after get returns.
 */
package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.model.PredictionPackage;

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

public class XpPrediction extends DefaultHandler {

	String TAG = "XMLParser";

	/**
	 * Stays true once any element has started, so characters buffers all text; because
	 * currentValue is reset at each start tag, at an end tag it holds only the text seen since the
	 * latest start tag.
	 */
	Boolean currentElement = false;
	String currentValue = "";

	/**
	 * These keep their placeholder values unless an error response supplies msg or stpid elements.
	 */
	public String errorMsg = "error";
	public String stpid = "stpid";
	boolean error = false;

	PredictionPackage predictionPackage = null;
	/**
	 * Nothing clears this list, so repeated get calls on one instance append to the same list.
	 */
	private ArrayList<PredictionPackage> arrayListPrediction = new ArrayList<PredictionPackage>();

	public ArrayList<PredictionPackage> getArrayListPrd() {
		return arrayListPrediction;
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
		if (localName.equals("prd")) {
			predictionPackage = new PredictionPackage();
		} else if (localName.equals("error")) {
			error = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (currentElement) {
			// SAX may deliver one text node in several chunks, so the chunks are joined rather
			// than assigned.
			currentValue = currentValue + new String(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Once error is set it stays set for the rest of the parse. Example:
		// <error><stpid>456</stpid><msg>No data</msg></error> leaves stpid as "456" and errorMsg
		// as "No data".
		if (error) {

			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;

			}

			if (localName.equalsIgnoreCase("stpid")) {
				stpid = currentValue;

			}

		} else {

			if (localName.equalsIgnoreCase("tmstmp")) {
				predictionPackage.setTmstmp(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("typ")) {
				predictionPackage.setTyp(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("stpnm")) {
				predictionPackage.setStpnm(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("stpid")) {
				predictionPackage.setStpid(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("vid")) {
				predictionPackage.setVid(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("dstp")) {
				predictionPackage.setDstp(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("rt")) {
				predictionPackage.setRt(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("rtdir")) {
				predictionPackage.setRtdir(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("des")) {
				predictionPackage.setDes(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("prdtm")) {
				predictionPackage.setPrdtm(currentValue);
				Log.e("element value", currentValue);

			} else if (localName.equalsIgnoreCase("prd")) {
				// Each prd start tag created a fresh object, so each added entry is a distinct
				// instance.
				arrayListPrediction.add(predictionPackage);
			}

		}
	}

	/** External entities are never loaded; they resolve to empty content. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/** Parses the predictions downloaded from the given url. **/
	public void get(String url) {

		/*
		 * We'll use the URL's input stream and feed it to the xml
		 * parser.
		 */
		try {
			/** Handling XML */
			InputStream mInputStream = new URL(url).openStream();

			/** Get a SAXParser from the SAXPArserFactory */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser mSaxParser = factory.newSAXParser();

			/** Get the XMLReader of the SAXParser we created */
			XMLReader mXmlReader = mSaxParser.getXMLReader();

			/** Set the ContentHandler of the the XMLReader */
			mXmlReader.setContentHandler(this);
			// Without this call the resolveEntity override is not consulted, because only the
			// content handler was registered above.
			mXmlReader.setEntityResolver(this);

			/** Parse the xml-data from our url, then close the stream */
			try {
				mXmlReader.parse(new InputSource(mInputStream));
			} finally {
				// The stream is closed even if parse throws. The exception then reaches the outer
				// catch and is logged, and get returns with whatever packages were added before
				// the failure.
				mInputStream.close();
			}
		} catch (Exception e) {
			// Some exception occured
			Log.e(TAG, "Exception: " + e.getMessage());

		}

	}

}
