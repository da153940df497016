/*
 * Loads course lists, current weather, forecasts, charts and news from the weather feed, keeping
 * the results in the local WeatherDatabase and the favorites in shared preferences. Each weather
 * load fills the course from the store where needed and asks the feed only when the data is
 * missing or older than a fixed window: half an hour for current weather, six hours for forecasts
 * and charts. Responses are parsed only on HTTP 200 with a stream, and every fetch closes its
 * stream in a finally block. Favorites are one '|'-joined string that the synchronized methods
 * read, rebuild and commit whole.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Xml;

import com.cysanex.common.thread.ApplicationTaskManager;
import com.cysanex.weather2horseracing.Weather2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpStatus;

public class WeatherRepository {

    public WeatherRepository(Context context, WeatherDatabase store,
            HttpFetcher client) {
		super();
		
		this.store = store;
		this.client = client;
		
		// These are the context's default shared preferences, the same ones isLocationListMissing
		// reads.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private WeatherDatabase store;
    private final SharedPreferences prefs;
    private HttpFetcher client;
    
    public static boolean isLocationListMissing(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is the default when the timestamp key was never written, so true means no course list
        // has been stored yet.
        return prefs.getLong("com.cysanex.weather2horseracing.location_list_timestamp", -1L) == -1L;
    }
	
	public void loadCourseList(ApplicationTaskManager taskManager, int start, int count) throws WeatherException {
        final HttpResult response = new HttpResult();
        try {
            client.openStream("http://feeds.example/WeatherWebServices/WeatherXmlFeed/FeedService.asmx/HorseRacingList", response, false);
            // Only an OK response with a stream replaces the stored courses, and beginReplaceAll
            // is called just before parsing.
            if (response.statusCode == HttpStatus.SC_OK && response.stream != null) {
                store.beginReplaceAll();
                XmlParser.parse(new CourseListParser(store, taskManager, start, count), response.stream);
            }
        }
        finally {
            // endReplaceAll runs whether or not the fetch, the begin step or the parse succeeded,
            // and it runs before the stream is closed.
            store.endReplaceAll();
            if (response.stream != null) {
                try {
                    response.stream.close();
                }
                catch (IOException e) { /* ignore exception on close */ }
            }
        }

	}
	
	public LocationItem[] getLocations() {
		return store.getCountries();
	}
	
	public NameItem[] getStates(String country) {
		return store.getStates(country);
	}
	
	public GolfCourse[] getCourses(String location, boolean isState) {
		// isState selects a state lookup; otherwise location is treated as a country.
		return isState ? store.getLocationsInState(location) : store.getLocationsInCountry(location);
	}

	public GolfCourse getCourse(int id) {
		return store.getLocation(id);
	}
	
	/**
	 * getCourseSummary and getCourseDetail read only from the store and never ask the feed.
	 */
	public GolfCourse getCourseSummary(int id) {
    	final GolfCourse course = store.getLocation(id);
    	store.loadCurrentWeather(course);
    	return course;
	}

	public GolfCourse getCourseDetail(int id) {
    	final GolfCourse course = store.getLocation(id);
    	store.loadForecast(course);
    	return course;
	}

	public GolfCourse getCourseAllCharts(int id) {
    	final GolfCourse course = store.getLocation(id);
    	// Indices 0-5 are the six chart types named in loadWeatherChart. An unknown id gives null.
    	for (int i=0; course != null && i<6; i++) {
        	store.loadChart(course, i);
    	}
    	return course;
	}
	
	public GolfCourse loadCurrentWeather(GolfCourse course) throws WeatherException {
        final Time halfHourAgo;
        
		// Only a course without a reading goes to the store, so a reading already in memory is
		// kept and only its age is checked.
		if (course.forecast == null) {
			store.loadCurrentWeather(course);
		}

		halfHourAgo = new Time("GMT");
		halfHourAgo.setToNow();
		// Subtracting 30 can make minute negative. normalize carries the difference into the hour
		// and date, so 10:15 becomes 9:45.
		halfHourAgo.minute -= 30;
		halfHourAgo.normalize(false);
		
		// After a fetch, forecastDate comes from the feed's last_updated, so the age checked is
		// the feed's update time, not the time it was fetched.
		if (course.forecast == null || course.forecastDate.before(halfHourAgo)) {
            final HttpResult response = new HttpResult();
            try {
    	    	// The int id is formatted as decimal by %s, and the language comes from
    	    	// Weather2.getDefaultLanguage.
    	    	client.openStream(String.format("http://feeds.example/WeatherWebServices/WeatherXmlFeed/FeedService.asmx/CurrentWeatherForecastByID?id=%s&lang=%s", course.id, Weather2.getDefaultLanguage()), response, false);
    			if (response.statusCode == HttpStatus.SC_OK && response.stream != null) {
    			    XmlParser.parse(new CurrentWeatherHandler(course), response.stream);
    			    // forecast can still be null if no current_weather section arrived and none
    			    // was loaded before. Nothing is saved in that case.
    			    if (course.forecast != null) {
    			    	store.saveCurrentWeather(course);
    			    }
    			}
            }
            finally {
    	    	if (response.stream != null) {
    	    		try {
    					response.stream.close();
    				}
    				catch (IOException e) { /* ignore exception on close */ }
    	    	}
            }
		}
        
        return course;
	}
	
	public GolfCourse loadMotorForecast(GolfCourse course) throws WeatherException {
		final Time sixHoursAgo;
		
		// Unlike loadCurrentWeather, this asks the store every time, even when periods are already
		// in memory.
		store.loadForecast(course);  

        sixHoursAgo = new Time("GMT");
        sixHoursAgo.setToNow();
        // normalize carries a negative hour back into the date, so 03:00 becomes 21:00 the
        // previous day.
        sixHoursAgo.hour -= 6;
        sixHoursAgo.normalize(false);

        if (course.periods == null || course.lastUpdated.before(sixHoursAgo)) {
            final HttpResult response = new HttpResult();
            try {
		        client.openStream(String.format("http://feeds.example/WeatherWebServices/WeatherXmlFeed/FeedService.asmx/MotorRacingForecastByID?id=%s&lang=%s", course.id, Weather2.getDefaultLanguage()), response, false);
				if (response.statusCode == HttpStatus.SC_OK && response.stream != null) {
					XmlParser.parse(new ForecastXmlParser(course), response.stream);
					if (course.periods != null) {
						// Periods are sorted by their natural order before saving, so the store
						// receives them in that order.
						Collections.sort(course.periods);
				        store.saveForecast(course);
					}
				}
            }
            finally {
		        if (response.stream != null) {
		        	try {
						response.stream.close();
					}
					catch (IOException e) { /* ignore exception on close */ }
	    		}
            }
		}
        
        return course;
	}
	
	/**
	 * Returns TRUE whenever the feed was asked, even if the response was not OK or held no charts.
	 * Returns FALSE when the stored chart was recent enough. An exception from openStream or
	 * parsing leaves the method instead.
	 */
	public Boolean loadWeatherChart(GolfCourse course, int chartType) throws WeatherException {
		store.loadChart(course, chartType);  
		
		final Time sixHoursAgo = new Time("GMT");
		sixHoursAgo.setToNow();
		sixHoursAgo.hour -= 6;
		sixHoursAgo.normalize(false);

		// chartType must be a valid index into chartUpdateTimes. The feed is asked again only when the
		// chart is missing or over six hours old.
		if (course.chartUpdateTimes[chartType] == null || course.chartUpdateTimes[chartType].before(sixHoursAgo)) {
            final HttpResult response = new HttpResult();
            try {
		        final StringBuilder uriBuilder = new StringBuilder("http://feeds.example/WeatherWebServices/WeatherXmlFeed/FeedService.asmx/WeatherCharts?id=");
		        uriBuilder.append(course.id);
		        uriBuilder.append("&chartType=");
		        
		        // Chart type name expected by the feed
		    	switch (chartType) {
		    	case 0:
		    		uriBuilder.append("Sat");
		    		break;
		    	case 1:
		    		uriBuilder.append("Cloud");
		    		break;
		    	case 2:
		    		uriBuilder.append("Precip_Iso");
		    		break;
		    	case 3:
		    		uriBuilder.append("WindFlow");
		    		break;
		    	case 4:
		    		uriBuilder.append("SurAirTemp");
		    		break;
		    	case 5:
		    		uriBuilder.append("UpAirTemp");
		    		break;
		    	}
		    	
		    	uriBuilder.append("&width=0&height=0");
		    	
		        client.openStream(uriBuilder.toString(), response, false);
				if (response.statusCode == HttpStatus.SC_OK && response.stream != null) {
					XmlParser.parse(new WeatherChartsHandler(course, chartType), response.stream);
					if (course.chartsByType[chartType] != null) {
						// The charts are sorted oldest first by timestamp, WeatherChart's own
						// order, before saving.
						Collections.sort(course.chartsByType[chartType]);
				        store.saveChart(course, chartType);
					}
				}
            }
            finally {
		        if (response.stream != null) {
	        		try {
						response.stream.close();
					}
					catch (IOException e) { /* ignore exception on close */ }
	    		}
            }

            return Boolean.TRUE;
		}
        
        return Boolean.FALSE;
	}
	

	// Favorites are stored as "id<currency sign>name" entries joined by '|'
	public synchronized String[] getFavorites() {
		String favoritesStr = prefs.getString("com.cysanex.weather2horseracing.favorites", "");
    	// The empty check matters because splitting "" gives one empty entry, which would fail the
    	// id parse in later readers.
    	return favoritesStr.length() == 0 ? new String[0] : favoritesStr.split("\\|");
	}
	
	public static final boolean containsFavorite(String[] favorites, int id) {
		boolean result = false;
		for (String f : favorites) {
			// The id is the text before the first U+00A4 (char 164). An entry without that
			// character makes substring throw.
			if (id == Integer.parseInt(f.substring(0, f.indexOf(164)))) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public static final int indexOfFavorite(String[] favorites, int id) {
		// Returns the first matching position, or -1 when no entry has the id. An empty array
		// gives -1.
		int result = -1;
		for (int i=0; i<favorites.length; i++) {
			int sep = favorites[i].indexOf(164);
			if (id == Integer.parseInt(favorites[i].substring(0, sep))) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Appends id and name at the end unless an entry with that id exists; a duplicate leaves the
	 * stored name unchanged. Readers split on '|' and U+00A4, so a name holding either would read
	 * back split.
	 */
	public synchronized void addFavorite(int id, String name) {
		final String [] favorites = getFavorites();
		boolean found = false;
		for (int i=0; i<favorites.length; i++) {
			if (favorites[i].split("\u00a4")[0].equals(Integer.toString(id))) {
				found = true;
				break;
			}
		}

		if (!found) {
    		// The list is rebuilt from the raw preference string, not the array, so a '|' is
    		// needed only when something is already there.
    		final StringBuilder favoritesBldr = new StringBuilder(prefs.getString("com.cysanex.weather2horseracing.favorites", ""));
    		if (favoritesBldr.length() > 0) {
    			favoritesBldr.append('|');
    		} 
    		favoritesBldr.append(id).append('\u00a4').append(name);
    		
    		final SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("com.cysanex.weather2horseracing.favorites", favoritesBldr.toString());
            // commit writes synchronously; its boolean result is not checked.
            editor.commit();
		}		
	}

	/**
	 * A null course does nothing. Otherwise this delegates to addFavorite, which takes the lock.
	 */
	public void saveFavorite(GolfCourse course) {
		if (course != null) {
			addFavorite(course.id, course.name);
		}
	}

	/**
	 * Replaces the whole list in the given order. Every element must be a CourseEntry or the cast
	 * throws, and an empty list stores "".
	 */
	public synchronized void saveFavorites(ArrayList list) {
		final StringBuilder favoritesBldr = new StringBuilder();
        for (Object o : list) {
            CourseEntry course = (CourseEntry)o;
            
        	favoritesBldr.append(course.getId()).append('\u00a4').append(course.getName()).append('|');
        }
        if (favoritesBldr.length() > 0) {
            // Drops the '|' added after the last entry.
            favoritesBldr.setLength(favoritesBldr.length() - 1);
        }
		
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.cysanex.weather2horseracing.favorites", favoritesBldr.toString());
        editor.commit();
	}
	
	/**
	 * Moves or inserts id so that it stands at index, as the list shows it after the move. For
	 * example, 1,2,3 with id 3 at index 0 gives 3,1,2, and with id 1 at index 2 gives 2,3,1. An
	 * index that matches no entry never writes id.
	 */
	public synchronized void updateFavorite(int id, String name, int index) {
		final String [] favorites = getFavorites();
		final StringBuilder favoritesBldr = new StringBuilder();
		// movedDown becomes true once the id's old entry has been passed, so reaching index later
		// means the entry moves down the list.
		boolean movedDown = false;

		for (int i=0; i<favorites.length; i++) {
			String item = favorites[i];
			String [] parts = item.split("\u00a4");
			if (parts[0].equals(Integer.toString(id))) {
				// Drop the existing entry unless it is already at the target index
				if (i == index) favoritesBldr.append(id).append('\u00a4').append(name).append('|');
				movedDown = true;
			}
			else if (i == index && movedDown) {
				// Moving down, the entries up to index move up one place, so id follows this one
				favoritesBldr.append(item).append('|').append(id).append('\u00a4').append(name).append('|');
			}
			else if (i == index) {
				favoritesBldr.append(id).append('\u00a4').append(name).append('|').append(item).append('|');
			}
			else favoritesBldr.append(item).append('|');
		}
		
		final SharedPreferences.Editor editor = prefs.edit();
        if (favoritesBldr.length() == 0) {
            editor.putString("com.cysanex.weather2horseracing.favorites", "");
        } else {
            // Each kept entry ends with '|', so the last character is cut off.
            editor.putString("com.cysanex.weather2horseracing.favorites", favoritesBldr.substring(0, favoritesBldr.length()-1));
        }
        editor.commit();
	}
	
	public synchronized void removeFavorite(int id) {
		final String [] favorites = getFavorites();
		final StringBuilder favoritesBldr = new StringBuilder();

		for (int i=0; i<favorites.length; i++) {
			String item = favorites[i];
			String [] parts = item.split("\u00a4");
			if (!parts[0].equals(Integer.toString(id))) {
				favoritesBldr.append(item).append('|');
			}
		}
		
		final SharedPreferences.Editor editor = prefs.edit();
        if (favoritesBldr.length() == 0) {
            editor.putString("com.cysanex.weather2horseracing.favorites", "");
        } else {
            editor.putString("com.cysanex.weather2horseracing.favorites", favoritesBldr.substring(0, favoritesBldr.length()-1));
        }
        editor.commit();
        
		// Stored weather for the id is deleted even when no favorite had that id.
		store.deleteWeather(id);
	}

	public NewsFeed loadRacingList(String url)
	{
	    final NewsFeed newsFeed = new NewsFeed();
	    Xml.Encoding feedEncoding;
	    final HttpResult response = new HttpResult();
	    
        try {
        	// A leading "X" marks a feed read as ISO-8859-1 and is stripped before the request.
        	// Any other URL is read as UTF-8.
        	if (url.startsWith("X")) {
        		feedEncoding = Xml.Encoding.ISO_8859_1;
        		url = url.substring(1);
        	}
        	else {
        		feedEncoding = Xml.Encoding.UTF_8;
        	}
    	    client.openStream(url, response, false);

    		if (response.statusCode == HttpStatus.SC_OK && response.stream != null) {
    		    XmlParser.parse(new FeedParser(newsFeed), response.stream, feedEncoding);
    		}
        }
        catch (WeatherException e) {
            // Ignore failed news loads - just show an empty feed
        }
        finally {
			if (response.stream != null) {
				try {
					response.stream.close();
				}
				catch (IOException e) { /* ignore exception on close */ }
			}
        }

        // When the response is not OK, or a WeatherException was caught, the NewsFeed is returned
        // without anything parsed into it from this call.
        return newsFeed;
	}
}
