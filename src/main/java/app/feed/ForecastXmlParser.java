/*
 * Fills one GolfCourse with forecast data: a list of ForecastEntry periods, a last-updated time, a
 * summary and a note. The section field is a small state machine that start and end tags of
 * container elements switch. When a leaf element closes, endElement reads it according to the
 * current section, using the text gathered since the last start tag. A date element inside a
 * forecast block sets the day, and each later time element in a timeperiod combines that day with
 * an hour and minute. startDocument installs a fresh empty periods list, so each parse replaces
 * earlier periods.
 */
package app.feed;

import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ForecastXmlParser extends DefaultHandler {	
	// Element group being parsed: 0 loc_info, 1 timeperiod, 2 probability, 4 top level, 5 forecast, 6 summary
	private int section;
	private GolfCourse course;
	private ForecastEntry currentPeriod;
	private StringBuilder textBuffer;
	/**
	 * The day of the current forecast block. Each period's time starts as a copy of it, so the
	 * date element must come before that block's timeperiods.
	 */
	private Time date;
	private String dateText;
	private int windGust;

	public ForecastXmlParser(GolfCourse course) {
		this.course = course;
		// Starting in the top-level section lets last_updated be read even though it sits outside
		// any container.
		section = 4;
	}

	@Override
	public void startDocument () {
		textBuffer = new StringBuilder();
		course.periods = new ArrayList<ForecastEntry>();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// Tag names here match case-sensitively, while probability children further down match
		// case-insensitively.
		if ("loc_info".contentEquals(localName)) {
			section = 0;
		} else if ("summary".contentEquals(localName)) {
			section = 6;
		} else if ("forecast".contentEquals(localName)) {
			section = 5;
		} else if ("timeperiod".contentEquals(localName)) {
			section = 1;
			// The entry joins periods as soon as its tag opens, so a period missing some child
			// elements still appears, with those fields left at their defaults.
			currentPeriod = new ForecastEntry();
			if (course.periods == null) {
				course.periods = new ArrayList<ForecastEntry>();
			}
			course.periods.add(currentPeriod);
		} else if ("probability".contentEquals(localName)) {
			section = 2;
		}
		// Clearing the buffer on every start tag keeps each leaf's text apart from the text before
		// it.
		textBuffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// Closing a container restores the enclosing section: probability returns to timeperiod,
		// timeperiod returns to forecast, and forecast or loc_info return to the top level.
		if ("loc_info".contentEquals(localName)) {
			section = 4;
		} else if ("forecast".contentEquals(localName)) {
			section = 4;
		} else if ("timeperiod".contentEquals(localName)) {
			section = 5;
		} else if ("probability".contentEquals(localName)) {
			section = 1;
		} else if ("summaryV2".contentEquals(localName)) {
			section = 0;
		} else {
			switch (section) {
			case 0:
				if ("id".contentEquals(localName)) {
					int id = Integer.parseInt(textBuffer.toString());
					// A mismatched id is only logged; parsing continues and the data still goes
					// into this course.
					if (id != course.id) {
						Log.d(this.getClass().getName(), "Forecast weather data not for the right golf course!!!");
					}
				}
				break;
			case 4:
				if ("last_updated".contentEquals(localName)) {
					String lastUpdatedString = textBuffer.toString();
					// The text is cut at fixed positions: year at characters 0 to 3, month at 5
					// and 6, day at 8 and 9, hour at 11 and 12, minute at 14 and 15. Seconds are
					// set to 0, and the month drops by 1 because Time months count from 0. Text
					// shorter than 16 characters throws StringIndexOutOfBoundsException.
					course.lastUpdated = new Time("GMT");
					course.lastUpdated.set(0,
							Integer.parseInt(lastUpdatedString.substring(14, 16)),
							Integer.parseInt(lastUpdatedString.substring(11, 13)),
							Integer.parseInt(lastUpdatedString.substring(8, 10)),
							Integer.parseInt(lastUpdatedString.substring(5, 7)) - 1,
							Integer.parseInt(lastUpdatedString.substring(0, 4)));
					// normalize recomputes derived fields such as weekday and year day from the
					// values just set.
					course.lastUpdated.normalize(false);
				}
				break;
			case 5:
				if ("date".contentEquals(localName)) {
					dateText = textBuffer.toString();
					date = new Time("GMT");
					// set with day, month and year gives an all-day value at midnight in GMT.
					date.set(Integer.parseInt(dateText.substring(8, 10)),
							Integer.parseInt(dateText.substring(5, 7)) - 1,
							Integer.parseInt(dateText.substring(0, 4)));
					date.normalize(false);
				} else if ("wgn".contentEquals(localName)) {
					windGust = Integer.parseInt(textBuffer.toString());
				}
				break;
			case 6:
				if ("para2".contentEquals(localName)) {
					course.summary = textBuffer.toString();
				} else if ("values".contentEquals(localName)) {
					course.note = textBuffer.toString();
				}
				break;
			case 1:
				// 12345 marks a value the feed reports as "N/A"
				if ("time".contentEquals(localName)) {
					// Copying gives each period its own Time, so later periods do not change
					// earlier ones.
					currentPeriod.time = new Time(date);
					dateText = textBuffer.toString();
					int textLength = dateText.length();
					// The copied date is all-day, so allDay is cleared for the hour and minute to
					// take effect.
					currentPeriod.time.allDay = false;
					// One character means midnight. Three characters read as hmm, so "930" gives
					// 9:30. Any other length reads the first four characters as hhmm, so "1530"
					// gives 15:30.
					if (textLength == 1) {
						currentPeriod.time.hour = 0;
						currentPeriod.time.minute = 0;
					} else if (textLength == 3) {
						currentPeriod.time.hour = Integer.parseInt(dateText.substring(0, 1));
						currentPeriod.time.minute = Integer.parseInt(dateText.substring(1, 3));
					} else {
						currentPeriod.time.hour = Integer.parseInt(dateText.substring(0, 2));
						currentPeriod.time.minute = Integer.parseInt(dateText.substring(2, 4));
					}
					currentPeriod.time.second = 0;
					currentPeriod.time.normalize(false);
				} else if ("IsDayTime".contentEquals(localName)) {
					// Only the exact lowercase "yes" means daytime; "Yes" gives false.
					currentPeriod.isDayTime = "yes".contentEquals(textBuffer);
				} else if ("temp_C".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						// Any text other than "N/A" or a valid number throws
						// NumberFormatException.
						currentPeriod.temperature = 12345;
					} else {
						currentPeriod.temperature = Integer.parseInt(textBuffer.toString());
					}
				} else if ("weather_code".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.weatherCode = 12345;
					} else {
						currentPeriod.weatherCode = Integer.parseInt(textBuffer.toString());
					}
				} else if ("weather_text".contentEquals(localName)) {
					currentPeriod.weatherText = textBuffer.toString();
				} else if ("speed_mph".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						// The double field receives 12345.0, which FavoritesAdapter compares
						// against.
						currentPeriod.windSpeed = 12345;
					} else {
						currentPeriod.windSpeed = Double.parseDouble(textBuffer.toString());
					}
				} else if ("dir_degree".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.windDirection = 12345;
					} else {
						currentPeriod.windDirection = Integer.parseInt(textBuffer.toString());
					}
				} else if ("precip_mm".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.precipitation = 12345;
					} else {
						currentPeriod.precipitation = Double.parseDouble(textBuffer.toString());
					}
				} else if ("cloudcover".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.cloudCover = 12345;
					} else {
						currentPeriod.cloudCover = Integer.parseInt(textBuffer.toString());
					}
				} else if ("humidity".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.humidity = 12345;
					} else {
						currentPeriod.humidity = Integer.parseInt(textBuffer.toString());
					}
				} else if ("visibility_km".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.visibilityKm = 12345;
					} else {
						currentPeriod.visibilityKm = Integer.parseInt(textBuffer.toString());
					}
				} else if ("pressure_mb".contentEquals(localName)) {
					if ("N/A".contentEquals(textBuffer)) {
						currentPeriod.pressure = 12345;
					} else {
						currentPeriod.pressure = Integer.parseInt(textBuffer.toString());
					}
				}				
				break;
			case 2:
				// These values have no "N/A" handling; non-numeric text throws
				// NumberFormatException.
				if (localName.equalsIgnoreCase("chanceofrain")) {
					currentPeriod.chanceOfRain = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofsnow")) {
					currentPeriod.chanceOfSnow = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofstorm")) {
					currentPeriod.chanceOfStorm = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofsigrain")) {
					currentPeriod.chanceOfSigRain = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofpoorvis")) {
					currentPeriod.chanceOfPoorVis = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofbeingcloudy")) {
					currentPeriod.chanceOfBeingCloudy = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofbeingdry")) {
					currentPeriod.chanceOfBeingDry = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofbeingsunny")) {
					currentPeriod.chanceOfBeingSunny = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofbeingwarm")) {
					currentPeriod.chanceOfBeingWarm = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofdew")) {
					currentPeriod.chanceOfDew = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofheavyrain")) {
					currentPeriod.chanceOfHeavyRain = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofice")) {
					currentPeriod.chanceOfIce = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofmodwind")) {
					currentPeriod.chanceOfModWind = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceofstrongwinds")) {
					currentPeriod.chanceOfStrongWinds = Integer.parseInt(textBuffer.toString());
				} else if (localName.equalsIgnoreCase("chanceoftempbelowfreezing")) {
					currentPeriod.chanceOfTempBelowFreezing = Integer.parseInt(textBuffer.toString());
				}
				break;
			}
		}
	}

}
