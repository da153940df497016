/*
 * Runs a SAX handler over a stream using Android's Xml parser. A parse or I/O failure is logged
 * and rethrown as a WeatherException with code 2 and the original cause. The two-argument form
 * uses UTF-8.
 */
package app.feed;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {

	public final static void parse(DefaultHandler handler, InputStream stream, Xml.Encoding encodingCode)
			throws WeatherException {
		try {
			Xml.parse(stream, encodingCode, handler);
		} catch (SAXException e) {
			Log.e("SaxParser", "SAX parser problem: " + e.toString());
			throw new WeatherException(2, "", e);
		} catch (IOException e) {
			Log.e("SaxParser", "IO problem: " + e.toString());
			throw new WeatherException(2, "", e);
		}
	}

	public final static void parse(DefaultHandler handler, InputStream stream) throws WeatherException {
		parse(handler, stream, Xml.Encoding.UTF_8);
	}
}
