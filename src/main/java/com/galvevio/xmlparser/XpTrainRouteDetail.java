package com.galvevio.xmlparser;

import android.util.Log;

import com.galvevio.model.LTrainTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one LTrainTracker per <eta> element. Each arrival carries its time
 * relative to the feed's <tmst>.
 */
public class XpTrainRouteDetail extends DefaultHandler {

	String TAG = "XMLParser";

	Boolean currentElement = false;
	String currentValue = "";

	/**
	 * This field is static, so all instances share it. Each feed's <tmst> must come before its
	 * arrivals, or diffTime uses the previous feed's value, or null.
	 */
	public static String currentTime;
	public String errorMsg = "error";
	boolean error = false;
	boolean isRight = true;

	LTrainTracker arrival = null;
	private ArrayList<LTrainTracker> arrayListArrival = new ArrayList<LTrainTracker>();

	public ArrayList<LTrainTracker> getArrayListArrival() {
		return arrayListArrival;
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
		if (localName.equals("eta")) {
			arrival = new LTrainTracker();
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
		if (error) {
			if (localName.equalsIgnoreCase("msg")) {
				errorMsg = currentValue;
			}
		} else {

			if (localName.equalsIgnoreCase("tmst")) {
				currentTime = currentValue;
			} else if (localName.equalsIgnoreCase("staNm")) {
				arrival.setStationName(currentValue);
			} else if (localName.equalsIgnoreCase("destNm")) {
				arrival.setDestName(currentValue);
			} else if (localName.equalsIgnoreCase("prdt")) {
				arrival.setPredT(currentValue);
			} else if (localName.equalsIgnoreCase("rt")) {
				// The rt value is stored through setColor.
				arrival.setColor(currentValue);
			} else if (localName.equalsIgnoreCase("arrT")) {
				// A record is added here, at arrT, not at </eta>. Tags that follow arrT in the
				// same <eta> still update the object already in the list.
				arrival.setArrT(currentValue);
				arrival.setTimeDiffrence(diffTime(currentValue, currentTime));
				arrayListArrival.add(arrival);

			}
		}
	}

	/** External entities are never loaded; they resolve to empty content. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/** Parses the train arrivals downloaded from the given url. **/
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

	/**
	 * Returns time1 minus time2 as "M min", or "H hr M min". Minutes are taken modulo 60 and hours
	 * modulo 24, so whole days drop out. Example: 5,400,000 ms is 90 min, which gives 30 min and 1
	 * hr, shown as "1 hr 30 min". A time that does not parse gives "".
	 */
	public String diffTime(String time1, String time2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		Date date1 = null, date2 = null;
		try {
			date1 = df.parse(time1);
			date2 = df.parse(time2);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Log the dates.
		Log.e("Date1" + date1, " date 2 : " + date2);
		long difference = date1.getTime() - date2.getTime();
		// A negative difference yields negative parts, because Java's % keeps the sign of the
		// dividend. For example, -300,000 ms gives "-5 min".
		long diffMinutes = difference / (60 * 1000) % 60;
		long diffHours = difference / (60 * 60 * 1000) % 24;

		String time = diffMinutes + " min";

		// The hour part is left out when it is zero, including when it is a whole multiple of 24
		// hours.
		if (diffHours != 0) {
			time = diffHours + " hr " + time;
		}

		return time;
	}
}
