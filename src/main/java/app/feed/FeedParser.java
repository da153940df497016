/*
 * Acts as a SAX handler that fills a NewsFeed from an RSS-style document. startElement clears a
 * shared text buffer and opens a NewsItem when an item begins, and characters appends text to that
 * buffer. endElement gives the buffered text to the channel or to the open item, depending on
 * whether an item is in progress. A closing item is added to the feed unless its date lies more
 * than four months in the past. startDocument must run first so that the buffer exists.
 */
package app.feed;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeedParser extends DefaultHandler {

	/**
	 * Patterns that parseDate tries in this order. SimpleDateFormat is not thread-safe, so one
	 * instance should serve one parse at a time.
	 */
	private final SimpleDateFormat rfc822FormatLong = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
	private final SimpleDateFormat rfc822FormatShort = new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss z", Locale.US);
	private final SimpleDateFormat dateFormatNoZone = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
	private final SimpleDateFormat longDayFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.US);
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private NewsFeed feed;
	private NewsItem currentItem;
	private StringBuilder textBuffer;
	/**
	 * Items dated at or before this moment are dropped when they close.
	 */
	private Time cutoffTime;

	public FeedParser(NewsFeed feed) {
		this.feed = feed;
		this.cutoffTime = new Time("GMT");
		this.cutoffTime.setToNow();
		// we want to view items that are max 4 months old
		this.cutoffTime.month -= 4;
		this.cutoffTime.normalize(false);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// An element's text may arrive in several chunks, so each chunk is appended rather than
		// assigned.
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// With no open item, the element belongs to the channel header.
		if (currentItem == null) {
			if ("title".equalsIgnoreCase(localName)) {
				feed.title = textBuffer.toString();
			} else if ("link".equalsIgnoreCase(localName)) {
				feed.link = textBuffer.toString();
			} else if ("description".equalsIgnoreCase(localName)) {
				feed.description = textBuffer.toString();
			} else if ("language".equalsIgnoreCase(localName)) {
				feed.language = textBuffer.toString();
			} else if ("copyright".equalsIgnoreCase(localName)) {
				feed.copyright = textBuffer.toString();
			} else if ("pubDate".equalsIgnoreCase(localName)) {
				feed.publishDate = parseDate(textBuffer.toString());
			} else if ("lastBuildDate".equalsIgnoreCase(localName)) {
				feed.lastBuildDate = parseDate(textBuffer.toString());
			} else if ("category".equalsIgnoreCase(localName)) {
				feed.category = textBuffer.toString();
			}
		} else {
			if ("title".equalsIgnoreCase(localName)) {
				currentItem.title = textBuffer.toString();
			} else if ("link".equalsIgnoreCase(localName)) {
				currentItem.link = textBuffer.toString();
			} else if ("description".equalsIgnoreCase(localName)) {
				currentItem.description = textBuffer.toString();
			} else if ("author".equalsIgnoreCase(localName)) {
				currentItem.author = textBuffer.toString();
			} else if ("category".equalsIgnoreCase(localName)) {
				currentItem.category = textBuffer.toString();
			} else if ("pubDate".equalsIgnoreCase(localName)) {
				currentItem.publishDate = parseDate(textBuffer.toString());
			} else if (currentItem.publishDate == null && "date".equalsIgnoreCase(localName)) {
				currentItem.publishDate = parseDate(textBuffer.toString());
			} else if ("url".equalsIgnoreCase(localName)) {
				currentItem.imageUrl = textBuffer.toString();
			} else if ("item".equalsIgnoreCase(localName)) {
				if (currentItem.publishDate == null) {
					feed.addItem(currentItem);
					currentItem = null;
				} else if (currentItem.publishDate.after(cutoffTime)) {
					feed.addItem(currentItem);
					currentItem = null;
				} else {
					currentItem = null;
				}
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Thumbnail, enclosure and content attributes are read only inside an item. Whichever of
		// these or a url element comes last sets imageUrl.
		if ("item".equalsIgnoreCase(localName)) {
			currentItem = new NewsItem();
		} else if (currentItem != null) {
			if ("thumbnail".equalsIgnoreCase(localName)) {
				try {
					// A missing attribute (null) or a non-numeric one makes parseInt throw
					// NumberFormatException, so the size falls back to 0.
					currentItem.thumbnailWidth = Integer.parseInt(attributes.getValue("width"));
				} catch (NumberFormatException e) {
					currentItem.thumbnailWidth = 0;
				}
				try {
					currentItem.thumbnailHeight = Integer.parseInt(attributes.getValue("height"));
				} catch (NumberFormatException e) {
					currentItem.thumbnailHeight = 0;
				}
				currentItem.imageUrl = attributes.getValue("url");
			} else if ("enclosure".equalsIgnoreCase(localName)) {
				currentItem.imageUrl = attributes.getValue("url");
			} else if ("content".equalsIgnoreCase(localName)) {
				currentItem.imageUrl = attributes.getValue("url");  
			}
		}
		// Cleared at every start tag, so endElement sees only the text that followed the most
		// recent start tag.
		textBuffer.setLength(0);
	}

	/**
	 * Tries each pattern in turn and moves on when parsing fails or the year is before 2000, since
	 * getYear counts from 1900. For example, a two-digit year read by yyyy as year 24 gives
	 * getYear -1876, so it falls through to the yy pattern. An empty string yields null.
	 */
	private Time parseDate(String date) {
		Time result = null;
		if (date.length() != 0) {
			Date d = null;
			try {
				d = rfc822FormatLong.parse(date);
			} catch (ParseException e) {
				d = null;
			}
			if (d == null || d.getYear() < 100) {
				try {
					d = rfc822FormatShort.parse(date);
				} catch (ParseException e) {
					d = null;
				}
			}
			if (d == null || d.getYear() < 100) {
				try {
					d = dateFormatNoZone.parse(date);
				} catch (ParseException e) {
					d = null;
				}
			}
			if (d == null || d.getYear() < 100) {
				try {
					d = longDayFormat.parse(date);
				} catch (ParseException e) {
					d = null;
				}
			}
			if (d == null || d.getYear() < 100) {
				try {
					d = dateTimeFormat.parse(date);
				} catch (ParseException e) {
					d = null;
				}
			}
			if (d == null || d.getYear() < 100) {
				try {
					d = dateFormat.parse(date);
				} catch (ParseException e) {
					d = null;
				}
			}
			if (d == null || d.getYear() < 100) {
				try {
					d = compactDateFormat.parse(date);
				} catch (ParseException e) {
					d = null;
				}
			}
			// A result is kept only if some pattern gave a year of 2000 or later; it is converted
			// to a GMT Time from epoch milliseconds.
			if (d != null && d.getYear() >= 100) {
				result = new Time("GMT");
				result.set(d.getTime());
			}
		}
		return result;
	}
}
