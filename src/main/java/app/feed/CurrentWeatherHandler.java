/*
 * Parses a current-weather XML document for one course as a SAX handler and writes the results
 * straight into that course. startDocument creates the text buffer, each startElement clears it,
 * characters appends to it and endElement reads it, so a closing leaf tag sees only its own text.
 * parseState records which section, loc_info or current_weather, was opened last, and that decides
 * how endElement treats a closing tag.
 */
package app.feed;

import android.text.format.Time;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CurrentWeatherHandler extends DefaultHandler {

	public CurrentWeatherHandler(GolfCourse course) {
		super();

		this.course = course;
		
		// -1 means no section yet, so endElement ignores every tag until loc_info or
		// current_weather opens.
		this.parseState = -1;
	}
	
	private GolfCourse course;
	private StringBuilder textBuffer;
	private int parseState;
	
	@Override
	public void characters(char[] chars, int start, int length) {
		textBuffer.append(chars, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		switch (parseState) {
        case 0: // In <loc_info>
        	if ("id".contentEquals(localName)) {
        		// The id text must be a plain integer, or parseInt throws. A mismatch is only
        		// logged: parsing goes on and still fills this course.
        		int id = Integer.parseInt(textBuffer.toString());
        		if (id != course.id) {
        			Log.d(getClass().getName(), "Current weather data not for the right golf course!!!");
        		}
            }
        	break;
        	
        case 1: // In <current_weather>
        	if ("last_updated".contentEquals(localName)) {
        		// Fixed positions: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16
        		String text = textBuffer.toString();
        		course.forecastDate = new Time("GMT");
        		// The text holds a 1-based month while Time counts months from 0, so 1 is taken
        		// off. The three-argument set gives a date-only value, which is why hour, minute
        		// and allDay are set afterwards.
        		course.forecastDate.set(Integer.parseInt(text.substring(8,10)), Integer.parseInt(text.substring(5,7))-1, Integer.parseInt(text.substring(0,4)));
        		course.forecastDate.hour = Integer.parseInt(text.substring(11,13));
        		course.forecastDate.minute = Integer.parseInt(text.substring(14,16));
        		course.forecastDate.allDay = false;        		
        		course.forecastDate.normalize(false);
            }
            else if ("temp_C".contentEquals(localName)) {
            	// "N/A" stores 12345 in place of a number, and the numeric fields below do the
            	// same. Any other non-integer text makes parseInt throw.
            	if ("N/A".contentEquals(textBuffer)) {
            		course.forecast.temperature = 12345;
            	}
            	else {
            		course.forecast.temperature = Integer.parseInt(textBuffer.toString());
            	}
            }
            else if ("speed_mph".contentEquals(localName)) {
            	if ("N/A".contentEquals(textBuffer)) {
            		course.forecast.windSpeed = 12345;
            	}
            	else {
            		// This is parsed with parseInt before being stored in a double, so the speed
            		// text must be a whole number.
            		course.forecast.windSpeed = Integer.parseInt(textBuffer.toString());
            	}
            }
            else if ("dir".contentEquals(localName)) {
            	if ("N/A".contentEquals(textBuffer)) {
            		course.forecast.windDirection = 12345;
            	}
            	else {
            		course.forecast.windDirection = Integer.parseInt(textBuffer.toString());
            	}
            }
            else if ("humidity".contentEquals(localName)) {
            	if ("N/A".contentEquals(textBuffer)) {
            		course.forecast.humidity = 12345;
            	}
            	else {
            		course.forecast.humidity = Integer.parseInt(textBuffer.toString());
            	}
            }
            else if ("pressure".contentEquals(localName)) {
            	if ("N/A".contentEquals(textBuffer)) {
            		course.forecast.pressure = 12345;
            	}
            	else {
            		course.forecast.pressure = Integer.parseInt(textBuffer.toString());
            	}
            }
            else if ("weather_code".contentEquals(localName)) {
            	if ("N/A".contentEquals(textBuffer)) {
            		course.forecast.weatherCode = 12345;
            	}
            	else {
            		course.forecast.weatherCode = Integer.parseInt(textBuffer.toString());
            	}
            }
            else if ("weather_text".contentEquals(localName)) {
            	course.forecast.weatherText = textBuffer.toString();
            }
            else if (localName.equals("IsDayTime")) {
            	// Only the exact, case-sensitive text "yes" gives true.
            	course.forecast.isDayTime = "yes".contentEquals(textBuffer);
            }
        }
	}
	
	@Override
	public void startDocument() 
	{
		textBuffer = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attrs)
	{
        if (localName.equals("loc_info")) {
        	parseState = 0;
        }
        else if ("current_weather".contentEquals(localName)) {
        	parseState = 1;
        	// A new CurrentWeather replaces any earlier one, so fields missing from this section
        	// keep Java defaults. State 1 lasts until loc_info opens again.
        	course.forecast = new CurrentWeather();
        }
        textBuffer.setLength(0);
	}
}
