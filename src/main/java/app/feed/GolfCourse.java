/*
 * Mutable record for a course's location plus its loaded weather: periods, a current forecast with
 * its date, charts, summary and note. Parsers and adapters write the public fields directly. clear
 * resets only the location fields and leaves weather data in place. Sorting and display both use
 * the name.
 */
package app.feed;

import android.text.format.Time;

import java.util.ArrayList;

public class GolfCourse implements Comparable<GolfCourse> {
	public int id;
	public String name;
	public String country;
	public String state;
	public double latitude;
	public double longitude;
	public ArrayList<ForecastEntry> periods;
	public CurrentWeather forecast;
	public Time forecastDate;
	public ArrayList<WeatherChart>[] chartsByType;
	public Time[] chartUpdateTimes;
	public Time lastUpdated;
	public String summary;
	public String note;
	public int[] chartIds;

	public void clear() {
		this.id = -1;
		this.name = null;
		this.country = null;
		this.state = null;
		this.latitude = 0;
		this.longitude = 0;
	}

	@Override
	public int compareTo(GolfCourse another) {
		return this.compareByName(another);
	}	

	@Override
	public String toString() {
		return this.name;
	}

	public int compareByName(GolfCourse another) {
		// Both names must be non-null, or String.compareTo throws NullPointerException.
		return this.name.compareTo(another.name);
	}
}
