/*
 * Replaces android.util.Xml.parse in Robolectric tests with a namespace-aware JDK SAX parse that
 * feeds the same ContentHandler.
 */
package com.cysanex.weather2horseracing;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host's part: on a device android.util.Xml parses with the platform's native Expat, which
 * Robolectric does not load, so here the JDK's SAX parser does that work.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, the handler's startElement receives the namespace URI
            // and local name.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            InputSource source = new InputSource(in);
            // Enum names use underscores, such as UTF_8, while SAX expects the charset name UTF-8.
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // Configuration failures are wrapped so callers only ever see the IOException and
            // SAXException that the method declares.
            throw new SAXException(e);
        }
    }
}
