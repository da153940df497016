/*
 * Parses a chart list XML document for one course and one chart type as a SAX handler.
 * Constructing the handler gives that type an empty chart list. Each chart element then appends a
 * new WeatherChart, whose timestamp and img are filled in as those tags close. chartId and
 * lastUpdated go into the course's per-type arrays. The buffer is cleared at each start tag, so a
 * closing tag sees only its own text.
 */
package app.feed;

import android.text.format.Time;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherChartsHandler extends DefaultHandler {

    public WeatherChartsHandler(GolfCourse course, int chartIndex) {
		super();

		this.course = course;
		this.chartIndex = chartIndex;
		
		// The list is emptied here, before any parsing, so a parse that stops early leaves a
		// partial list and not the old one.
		course.chartsByType[chartIndex] = new ArrayList<WeatherChart>();
	}
	
	private GolfCourse course;
	private WeatherChart chart;
	private StringBuilder textBuffer;
	private int chartIndex;
	
	private String text;
	
	@Override
	public void characters(char[] chars, int start, int length)
    		throws SAXException
    {
    	textBuffer.append(chars, start, length);
    }
	
	@Override
    public void endElement(String uri, String localName, String name)
    		throws SAXException
    {
		if ("timestamp".equalsIgnoreCase(localName)) {
			// Time is always GMT
			chart.timestamp = new Time("GMT");

			// Fixed positions: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16
			text = textBuffer.toString();
    		// The six-argument set takes second, minute, hour, day, month and year. Seconds are 0
    		// and the month is made 0-based. timestamp and img must close inside a chart element,
    		// or chart is still null.
    		chart.timestamp.set(0, Integer.parseInt(text.substring(14,16)), Integer.parseInt(text.substring(11,13)), Integer.parseInt(text.substring(8,10)), Integer.parseInt(text.substring(5,7))-1, Integer.parseInt(text.substring(0,4)));
    		chart.timestamp.normalize(false);
		}
		else if ("img".equalsIgnoreCase(localName)) {
			chart.imageUrl = textBuffer.toString();
		}
		else if ("chartId".equalsIgnoreCase(localName)) {
			// chartId and lastUpdated hold one value per chart type, so a repeated tag overwrites
			// the earlier value.
			course.chartIds[chartIndex] = Integer.parseInt(textBuffer.toString());
		}
		else if ("lastUpdated".equalsIgnoreCase(localName)) {
			course.chartUpdateTimes[chartIndex] = new Time("GMT");

			// Fixed positions: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16
			text = textBuffer.toString();
			course.chartUpdateTimes[chartIndex].set(0, Integer.parseInt(text.substring(14,16)), Integer.parseInt(text.substring(11,13)), Integer.parseInt(text.substring(8,10)), Integer.parseInt(text.substring(5,7))-1, Integer.parseInt(text.substring(0,4)));
			course.chartUpdateTimes[chartIndex].normalize(false);
		}
    }
    
    @Override
    public void startDocument() 
            throws SAXException
    {
    	textBuffer = new StringBuilder();
    }
    
    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs)
            throws SAXException
    {
    	if (localName.equalsIgnoreCase("chart")) {
        	chart = new WeatherChart();
        	course.chartsByType[chartIndex].add(chart);
    	}

    	textBuffer.setLength(0);
    }
    
}
