/*
 * Stores golf course locations, their current weather, forecast periods and chart image lists in a
 * local SQLite database, and reads them back into GolfCourse objects. Most methods take the shared
 * connection through openDatabase and give it back through closeDatabase, which count nested uses
 * so the connection closes only when the count returns to zero. A full reload of the location list
 * runs as beginReplaceAll, then addLocation once per course, then endReplaceAll, all inside one
 * transaction. getLocation builds a course with its chart ids and empty chart slots;
 * loadCurrentWeather, loadForecast and loadChart then fill in the rest. The suggestion queries
 * read the full-text LocationSearch table that addLocation fills.
 */
package app.feed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class WeatherDatabase {
	/**
	 * Booleans are stored as the integers 0 and 1; the loaders read 1 back as true and any other
	 * value as false.
	 */
	private static final Integer INT_FALSE = new Integer(0);
	private static final Integer INT_TRUE = new Integer(1);

	/**
	 * Shared connection, non-null only while openCount is above zero.
	 */
	private SQLiteDatabase database;

	private WeatherDatabaseHelper helper;
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase.
	 */
	private int openCount;

	public WeatherDatabase(Context context) {
		this.helper = new WeatherDatabaseHelper(context);
		openCount = 0;
	}

	/**
	 * Fetches the writable database only on the outermost call and counts every call; synchronized
	 * so that two threads cannot both see a count of zero and each open the connection.
	 */
	private synchronized void openDatabase() {
		if (openCount == 0) {
			this.database = helper.getWritableDatabase();
		}
		++openCount;
	}

	/**
	 * Each call must pair with an earlier openDatabase. When the count drops to zero the
	 * connection is closed and the field cleared, so the next openDatabase fetches a new one.
	 * Example: open, open, close leaves the count at 1 and the connection still open.
	 */
	private synchronized void closeDatabase() {
		--openCount;
		if (openCount == 0) {
			if (database != null && database.isOpen()) {
				database.close();
			}
			database = null;
		}
	}

	/**
	 * Prepared inserters and their column indexes, set by beginReplaceAll and closed by
	 * endReplaceAll; addLocation relies on them, so it may only be called between those two calls.
	 */
	private DatabaseUtils.InsertHelper locationInserter;
	private int idColumn, nameColumn, countryColumn, stateColumn, latitudeColumn, longitudeColumn, chartSatColumn,
			chartCloudColumn, chartPrecipIsoColumn, chartWindFlowColumn, chartSupAirColumn, chartUpAirColumn;
	private DatabaseUtils.InsertHelper searchInserter;
	private int suggestText1Column, suggestText2Column, suggestIdColumn;

	/**
	 * Starts a bulk reload. It holds one open count until endReplaceAll, opens a single
	 * transaction, and resolves every column index once so that each addLocation only binds
	 * values. The deletes at the end run inside the same transaction, so they are committed
	 * together with the new rows.
	 */
	public void beginReplaceAll() {
		openDatabase();

		database.setLockingEnabled(false);
		database.beginTransaction();

		locationInserter = new DatabaseUtils.InsertHelper(database, "Location");
		idColumn = locationInserter.getColumnIndex("_id");
		nameColumn = locationInserter.getColumnIndex("name");
		countryColumn = locationInserter.getColumnIndex("country");
		stateColumn = locationInserter.getColumnIndex("state");
		latitudeColumn = locationInserter.getColumnIndex("latitude");
		longitudeColumn = locationInserter.getColumnIndex("longitude");

		chartSatColumn = locationInserter.getColumnIndex("chart_sat_id");
		chartCloudColumn = locationInserter.getColumnIndex("chart_cloud_id");
		chartPrecipIsoColumn = locationInserter.getColumnIndex("chart_precip_iso_id");
		chartWindFlowColumn = locationInserter.getColumnIndex("chart_wind_flow_id");
		chartSupAirColumn = locationInserter.getColumnIndex("chart_sup_air_id");
		chartUpAirColumn = locationInserter.getColumnIndex("chart_up_air_id");

		searchInserter = new DatabaseUtils.InsertHelper(database, "LocationSearch");
		suggestText1Column = searchInserter.getColumnIndex("suggest_text_1");
		suggestText2Column = searchInserter.getColumnIndex("suggest_text_2");
		suggestIdColumn = searchInserter.getColumnIndex("id");

		// Only the two location tables are cleared; Current, Forecast and Chart rows keyed by
		// course id stay in place.
		database.delete("Location", null, null);
		database.delete("LocationSearch", null, null);
	}

	/**
	 * Commits everything since beginReplaceAll, closes both inserters and releases the open count
	 * taken there. It always marks the transaction successful, so a row whose insert returned -1
	 * in addLocation is absent from the committed data.
	 */
	public void endReplaceAll() {
		database.setTransactionSuccessful();
		database.endTransaction();
		locationInserter.close();
		searchInserter.close();

		database.setLockingEnabled(true);
		closeDatabase();
	}

	/**
	 * Inserts one course into Location and a matching row into the search table. Every chart id
	 * column starts at -1 until saveChart writes a real id. A failed insert returns -1 and is only
	 * logged, so processing continues with the search row.
	 */
	public void addLocation(GolfCourse c) {
		locationInserter.prepareForInsert();
		locationInserter.bind(idColumn, c.id);
		locationInserter.bind(nameColumn, c.name);
		locationInserter.bind(countryColumn, c.country);
		locationInserter.bind(stateColumn, c.state);
		locationInserter.bind(latitudeColumn, c.latitude);
		locationInserter.bind(longitudeColumn, c.longitude);
		locationInserter.bind(chartSatColumn, -1);
		locationInserter.bind(chartCloudColumn, -1);
		locationInserter.bind(chartPrecipIsoColumn, -1);
		locationInserter.bind(chartWindFlowColumn, -1);
		locationInserter.bind(chartSupAirColumn, -1);
		locationInserter.bind(chartUpAirColumn, -1);
		long rowId = locationInserter.execute();
		if (rowId == -1) {
			Log.e(this.getClass().getName(), "Failed inserting " + c.name + " id=" + c.id);
		}

		searchInserter.prepareForInsert();
		searchInserter.bind(suggestText1Column, c.name);
		// suggest_text_2 is "state, country" when a state is present, otherwise the country alone;
		// for example state Ohio and country USA give "Ohio, USA", while an empty state gives
		// "USA".
		if (c.state == null || c.state.length() == 0) {
			searchInserter.bind(suggestText2Column, c.country);
		} else {
			searchInserter.bind(suggestText2Column, c.state + ", " + c.country);
		}
		searchInserter.bind(suggestIdColumn, c.id);
		rowId = searchInserter.execute();
		if (rowId == -1) {
			Log.e(this.getClass().getName(), "Failed inserting in the search table " + c.name + " id=" + c.id);
		}
	}

	/**
	 * Replaces the stored current conditions for one course and sets Location.current_weather_date
	 * from forecastDate, all in one transaction. Does nothing when forecast is null. If any step
	 * throws, endTransaction runs without setTransactionSuccessful, so the changes roll back, and
	 * the finally block still balances the open count.
	 */
	public void saveCurrentWeather(GolfCourse c) {
		if (c.forecast != null) {
			openDatabase();
			try {
				database.beginTransaction();
				database.delete("Current", "_id=" + c.id, null);
				CurrentWeather w = c.forecast;

				ContentValues values = new ContentValues();
				values.put("_id", c.id);
				values.put("temperature", w.temperature);
				values.put("wind_speed", w.windSpeed);
				values.put("wind_dir", w.windDirection);
				values.put("humidity", w.humidity);
				values.put("pressure", w.pressure);
				values.put("weather_code", w.weatherCode);
				values.put("weather_text", w.weatherText);
				values.put("is_day_time", w.isDayTime ? INT_TRUE : INT_FALSE);

				database.insert("Current", null, values);

				values.clear();
				values.put("current_weather_date", c.forecastDate.toMillis(false));
				// getLocation reads this column back into forecastDate.
				database.update("Location", values, "_id = " + c.id, null);

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
				closeDatabase();
			}
		}
	}

	/**
	 * Replaces the Forecast rows of one course with its current periods, then stores lastUpdated,
	 * summary and note on the Location row. A null or empty list leaves the stored forecast
	 * untouched. Rows are keyed by course id and date, matching the table's primary key, so each
	 * period needs a distinct time.
	 */
	public void saveForecast(GolfCourse c) {
		if (c.periods != null && c.periods.size() > 0) {
			openDatabase();
			try {
				database.delete("Forecast", "_id=" + c.id, null);

				database.beginTransaction();
				ContentValues values = new ContentValues();
				for (ForecastEntry entry : c.periods) {
					// One ContentValues is cleared and reused for every row and then for the
					// Location update.
					values.clear();
					values.put("_id", c.id);
					values.put("date", entry.time.toMillis(false));
					values.put("cloud_cover", entry.cloudCover);
					values.put("precipitation", entry.precipitation);
					values.put("humidity", entry.humidity);
					values.put("pressure", entry.pressure);
					values.put("visibility", entry.visibilityKm);
					values.put("temperature", entry.temperature);
					values.put("wind_speed", entry.windSpeed);
					values.put("wind_dir", entry.windDirection);
					values.put("weather_code", entry.weatherCode);
					values.put("is_day_time", entry.isDayTime ? INT_TRUE : INT_FALSE);
					values.put("chance_of_rain", entry.chanceOfRain);
					values.put("chance_of_snow", entry.chanceOfSnow);
					values.put("chance_of_storm", entry.chanceOfStorm);
					values.put("chance_of_sig_rain", entry.chanceOfSigRain);
					values.put("chance_of_poor_vis", entry.chanceOfPoorVis);
					values.put("chance_of_cloudy", entry.chanceOfBeingCloudy);
					values.put("chance_of_dry", entry.chanceOfBeingDry);
					values.put("chance_of_sunny", entry.chanceOfBeingSunny);
					values.put("chance_of_warm", entry.chanceOfBeingWarm);
					values.put("chance_of_dew", entry.chanceOfDew);
					values.put("chance_of_heavy_rain", entry.chanceOfHeavyRain);
					values.put("chance_of_ice", entry.chanceOfIce);
					values.put("chance_of_mod_wind", entry.chanceOfModWind);
					values.put("chance_of_strong_wind", entry.chanceOfStrongWinds);
					values.put("chance_of_temp_below_freezing", entry.chanceOfTempBelowFreezing);
					values.put("chance_of_thunder", entry.chanceOfThunder);
					database.insert("Forecast", null, values);
				}

				values.clear();
				// getLocation reads forecast_date back into lastUpdated, while
				// current_weather_date goes into forecastDate.
				values.put("forecast_date", c.lastUpdated.toMillis(false));
				values.put("forecast_summary", c.summary);
				values.put("summary_values", c.note);
				database.update("Location", values, "_id = " + c.id, null);

				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
				closeDatabase();
			}
		}
	}

	/**
	 * chartType indexes chartsByType, chartIds and chartUpdateTimes; getLocation sizes these for 0 to
	 * 5. Errors inside the try are logged and swallowed, and the transaction rolls back because it
	 * was never marked successful. All rows of one chart share chartUpdateTimes[chartType] as
	 * last_updated_date.
	 */
	public synchronized void saveChart(GolfCourse course, int chartType) {
		// Nothing to store for this type; it returns before the open count is touched.
		if (course.chartsByType == null || course.chartsByType[chartType] == null) {
			return;
		}
		openDatabase();
		try {
			database.beginTransaction();
			int chartId = course.chartIds[chartType];
			// All earlier rows of this chart id and type are removed, so the stored list ends up
			// equal to chartsByType[chartType].
			database.delete("Chart", "id=" + chartId + " AND type_id=" + chartType, null);

			ContentValues values = new ContentValues();
			ArrayList<WeatherChart> periods = course.chartsByType[chartType];
			// chartUpdateTimes[chartType] must be set whenever chartsByType[chartType] is.
			long lastUpdatedMillis = course.chartUpdateTimes[chartType].toMillis(false);
			for (WeatherChart chart : periods) {
				values.clear();
				values.put("id", chartId);
				values.put("type_id", chartType);
				values.put("last_updated_date", lastUpdatedMillis);
				values.put("date", chart.timestamp.toMillis(false));
				values.put("url", chart.imageUrl);
				database.insert("Chart", null, values);
			}

			values.clear();
			// Same order as chartIds in getLocation: 0 satellite through 5 upper air.
			switch (chartType) {
			case 0:
				values.put("chart_sat_id", chartId);
				break;
			case 1:
				values.put("chart_cloud_id", chartId);
				break;
			case 2:
				values.put("chart_precip_iso_id", chartId);
				break;
			case 3:
				values.put("chart_wind_flow_id", chartId);
				break;
			case 4:
				values.put("chart_sup_air_id", chartId);
				break;
			case 5:
				values.put("chart_up_air_id", chartId);
				break;
			}
			// Stores the chart id on the course's Location row, where getLocation reads it back
			// into chartIds.
			database.update("Location", values, "_id=" + course.id, null);

			database.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.e(this.getClass().getName(), "Error inserting chart " + chartType + "!" + ex.toString());
		} finally {
			database.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Needs chartIds, chartUpdateTimes and chartsByType already allocated, as getLocation does. Leaves
	 * outCourse unchanged when no rows match. The query has no ORDER BY, so rows are sorted
	 * afterwards by WeatherChart's own ordering.
	 */
	public void loadChart(GolfCourse outCourse, int chartType) {
		// outCourse has at least the chartIds.
		String[] columns = new String[] { "last_updated_date", "date", "url" };
		openDatabase();
		try {
			// Filters on the same id and type pair that saveChart deletes and rewrites.
			Cursor cursor = database.query("Chart", columns, "id=" + outCourse.chartIds[chartType] + " AND type_id="
					+ chartType, null, null, null, null);
			if (cursor.moveToFirst()) {
				// The update time is taken from the first row only, since saveChart writes the
				// same last_updated_date on every row of one chart.
				outCourse.chartUpdateTimes[chartType] = new Time("GMT");
				outCourse.chartUpdateTimes[chartType].set(cursor.getLong(0));
				ArrayList<WeatherChart> periods = new ArrayList<WeatherChart>();
				do {
					WeatherChart chart = new WeatherChart();
					chart.timestamp = new Time("GMT");
					chart.timestamp.set(cursor.getLong(1));
					chart.imageUrl = cursor.getString(2);
					periods.add(chart);
				} while (cursor.moveToNext());
				Collections.sort(periods);
				outCourse.chartsByType[chartType] = periods;
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * The DISTINCT query returns one row per (country, state) pair, and the map keeps only the
	 * first row seen for each country. That row decides enabled: true when its state is non-empty.
	 * For example, rows (USA, Ohio) and (USA, Texas) give one enabled item USA. Returns null, not
	 * an empty array, when Location has no rows; the sort uses LocationItem's own ordering.
	 */
	public LocationItem[] getCountries() {
		String[] columns = new String[] { "country", "state" };
		openDatabase();
		LocationItem[] result = null;
		try {
			Cursor cursor = database.query(true, "Location", columns, null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				HashMap<String, LocationItem> countries = new HashMap<String, LocationItem>();
				do {
					String c = cursor.getString(0);
					if (!countries.containsKey(c)) {
						LocationItem item = new LocationItem();
						item.name = c;
						item.enabled = !cursor.isNull(1) && cursor.getString(1).length() > 0;
						countries.put(c, item);
					}
				} while (cursor.moveToNext());

				result = new LocationItem[countries.size()];
				result = countries.values().toArray(result);
				Arrays.sort(result);
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Lists the distinct states of one country in ascending order. The country goes through
	 * sqlEscapeString, so quotes inside it are escaped. Courses that have no state add one item
	 * whose text is that null or empty value. Returns null when the country has no rows.
	 */
	public NameItem[] getStates(String country) {
		String[] columns = new String[] { "state" };
		openDatabase();
		NameItem[] result = null;
		try {
			Cursor cursor = database.query(true, "Location", columns, "country="
					+ DatabaseUtils.sqlEscapeString(country), null, null, null, "state ASC", null);
			if (cursor.moveToFirst()) {
				result = new NameItem[cursor.getCount()];
				int index = 0;
				do {
					NameItem item = new NameItem();
					item.text = cursor.getString(0);
					result[index++] = item;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Returns only the id and name of each course, ordered by name regardless of case; all other
	 * fields keep GolfCourse defaults. Returns null when no course matches.
	 */
	public GolfCourse[] getLocationsInState(String state) {
		String[] columns = new String[] { "_id", "name" };
		openDatabase();
		GolfCourse[] result = null;
		try {
			Cursor cursor = database.query("Location", columns, "state=" + DatabaseUtils.sqlEscapeString(state), null,
					null, null, "LOWER(name) ASC");
			if (cursor.moveToFirst()) {
				result = new GolfCourse[cursor.getCount()];
				int index = 0;
				do {
					GolfCourse item = new GolfCourse();
					item.id = cursor.getInt(0);
					item.name = cursor.getString(1);
					result[index++] = item;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Same as getLocationsInState but filtered by country, so it lists courses across all states
	 * of that country.
	 */
	public GolfCourse[] getLocationsInCountry(String country) {
		String[] columns = new String[] { "_id", "name" };
		openDatabase();
		GolfCourse[] result = null;
		try {
			Cursor cursor = database.query("Location", columns, "country=" + DatabaseUtils.sqlEscapeString(country),
					null, null, null, "LOWER(name) ASC");
			if (cursor.moveToFirst()) {
				result = new GolfCourse[cursor.getCount()];
				int index = 0;
				do {
					GolfCourse item = new GolfCourse();
					item.id = cursor.getInt(0);
					item.name = cursor.getString(1);
					result[index++] = item;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Reads one Location row into a new GolfCourse, or returns null when the id is unknown. It
	 * loads no weather, forecast or charts. The caller adds them with loadCurrentWeather,
	 * loadForecast and loadChart, and loadChart depends on the chartIds and arrays set up here.
	 */
	public GolfCourse getLocation(int locationId) {
		String[] columns = new String[] { "name", "country", "state", "latitude", "longitude",
				"current_weather_date", "forecast_date", "forecast_summary", "summary_values", "chart_sat_id",
				"chart_cloud_id", "chart_precip_iso_id", "chart_wind_flow_id", "chart_sup_air_id", "chart_up_air_id", };
		openDatabase();
		GolfCourse course = null;
		try {
			Cursor cursor = database.query("Location", columns, "_id=" + locationId, null, null, null, null);
			if (cursor.moveToFirst()) {
				course = new GolfCourse();
				course.id = locationId;
				course.name = cursor.getString(0);
				course.country = cursor.getString(1);
				course.state = cursor.getString(2);
				course.latitude = cursor.getDouble(3);
				course.longitude = cursor.getDouble(4);
				course.forecastDate = new Time("GMT");
				course.forecastDate.set(cursor.getLong(5));
				course.lastUpdated = new Time("GMT");
				course.lastUpdated.set(cursor.getLong(6));
				course.summary = cursor.getString(7);
				course.note = cursor.getString(8);
				// chartUpdateTimes and chartsByType get six null slots, one per chart type, filled later by
				// loadChart.
				course.chartIds = new int[6]; // includes ALL charts (Satellite, Cloud, etc)
				course.chartIds[0] = cursor.getInt(9);
				course.chartIds[1] = cursor.getInt(10);
				course.chartIds[2] = cursor.getInt(11);
				course.chartIds[3] = cursor.getInt(12);
				course.chartIds[4] = cursor.getInt(13);
				course.chartIds[5] = cursor.getInt(14);
				course.chartUpdateTimes = new Time[6];
				course.chartsByType = new ArrayList[6];
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
		return course;
	}

	/**
	 * Sets outCourse.forecast from the Current row for outCourse.id; only id must be set
	 * beforehand. forecast stays as it was when no row exists. The matching date is not read here,
	 * because getLocation already put current_weather_date into forecastDate.
	 */
	public void loadCurrentWeather(GolfCourse outCourse) {
		String[] columns = new String[] { "temperature", "wind_speed", "wind_dir", "humidity", "pressure", "weather_code",
				"weather_text", "is_day_time" };
		openDatabase();
		try {
			Cursor cursor = database.query("Current", columns, "_id=" + outCourse.id, null, null, null, null);
			if (cursor.moveToFirst()) {
				CurrentWeather c = new CurrentWeather();
				c.temperature = cursor.getInt(0);
				c.windSpeed = cursor.getDouble(1);
				c.windDirection = cursor.getInt(2);
				c.humidity = cursor.getInt(3);
				c.pressure = cursor.getInt(4);
				c.weatherCode = cursor.getInt(5);
				c.weatherText = cursor.getString(6);
				c.isDayTime = (cursor.getInt(7) == 1);

				outCourse.forecast = c;
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * The getter indexes below must follow the order of columns. periods is left unchanged when no
	 * rows exist. Results are sorted by ForecastEntry's own ordering.
	 */
	public void loadForecast(GolfCourse outCourse) {
		// This order differs from the insert order in saveForecast: chance_of_storm comes last
		// here. Check the indexes against this array, not against the table.
		String[] columns = new String[] { "date", "cloud_cover", "precipitation", "humidity", "pressure", "visibility",
				"temperature", "wind_speed", "wind_dir", "weather_code", "is_day_time", "chance_of_rain",
				"chance_of_snow", "chance_of_sig_rain", "chance_of_poor_vis", "chance_of_cloudy",
				"chance_of_dry", "chance_of_sunny", "chance_of_warm", "chance_of_dew", "chance_of_heavy_rain",
				"chance_of_ice", "chance_of_mod_wind", "chance_of_strong_wind",
				"chance_of_temp_below_freezing", "chance_of_thunder", "chance_of_storm" };

		openDatabase();
		try {
			Cursor cursor = database.query("Forecast", columns, "_id=" + outCourse.id, null, null, null, null);
			if (cursor.moveToFirst()) {
				ArrayList<ForecastEntry> periods = new ArrayList<ForecastEntry>();

				do {
					ForecastEntry entry = new ForecastEntry();
					entry.time = new Time("GMT");
					entry.time.set(cursor.getLong(0));
					entry.cloudCover = cursor.getInt(1);
					entry.precipitation = cursor.getDouble(2);
					entry.humidity = cursor.getInt(3);
					entry.pressure = cursor.getInt(4);
					entry.visibilityKm = cursor.getInt(5);
					entry.temperature = cursor.getInt(6);
					entry.windSpeed = cursor.getDouble(7);
					entry.windDirection = cursor.getInt(8);
					entry.weatherCode = cursor.getInt(9);
					entry.isDayTime = cursor.getInt(10) == 1;
					entry.chanceOfRain = cursor.getInt(11);
					entry.chanceOfSnow = cursor.getInt(12);
					entry.chanceOfSigRain = cursor.getInt(13);
					entry.chanceOfPoorVis = cursor.getInt(14);
					entry.chanceOfBeingCloudy = cursor.getInt(15);
					entry.chanceOfBeingDry = cursor.getInt(16);
					entry.chanceOfBeingSunny = cursor.getInt(17);
					entry.chanceOfBeingWarm = cursor.getInt(18);
					entry.chanceOfDew = cursor.getInt(19);
					entry.chanceOfHeavyRain = cursor.getInt(20);
					entry.chanceOfIce = cursor.getInt(21);
					entry.chanceOfModWind = cursor.getInt(22);
					entry.chanceOfStrongWinds = cursor.getInt(23);
					entry.chanceOfTempBelowFreezing = cursor.getInt(24);
					entry.chanceOfThunder = cursor.getInt(25);
					entry.chanceOfStorm = cursor.getInt(26);

					periods.add(entry);
				} while (cursor.moveToNext());
				Collections.sort(periods);
				outCourse.periods = periods;
			}
			cursor.close();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Clears the cached current conditions and forecast of one course and sets both dates on
	 * Location to -1, in one transaction. The Location row and its charts stay.
	 */
	public void deleteWeather(int locationId) {
		openDatabase();
		try {
			database.beginTransaction();
			database.delete("Current", "_id = " + locationId, null);
			database.delete("Forecast", "_id = " + locationId, null);

			ContentValues values = new ContentValues();
			values.put("current_weather_date", -1);
			values.put("forecast_date", -1);
			database.update("Location", values, "_id = " + locationId, null);

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * rowid is the implicit row number of the full-text table, which PROJECTION_MAP also exposes
	 * as _id and as the suggestion ids.
	 */
	public Cursor queryByRowId(final String rowId, final String[] columns) {
		return querySuggestions("rowid = ?", new String[] { rowId }, columns);
	}

	public Cursor searchSuggestions(final String query, final String[] columns) {
		// A trailing * makes this an FTS3 prefix query, so "pine" matches any suggest_text_1 that
		// contains a word starting with "pine".
		return querySuggestions("suggest_text_1 MATCH ?", new String[] { query + "*" }, columns);
	}

	/**
	 * Queries the helper's readable database directly, outside the openDatabase count. Returns
	 * null both when there is no cursor and when it has no rows, so callers never get an empty
	 * cursor. A non-null result is already on its first row, and the caller must close it.
	 */
	private Cursor querySuggestions(final String whereClause, final String[] whereArgs, final String[] columns) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("LocationSearch");
		builder.setProjectionMap(PROJECTION_MAP);

		Cursor cursor = builder.query(helper.getReadableDatabase(), columns, whereClause, whereArgs, null, null, null);

		if (cursor == null) {
			return null;
		} else if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	private static final HashMap PROJECTION_MAP = buildProjectionMap();

	/**
	 * Maps requested column names to the SQL the query builder emits. rowid is aliased as _id and
	 * as the suggestion intent and shortcut ids, so every suggestion carries its row number.
	 */
	private static HashMap buildProjectionMap() {
		HashMap map = new HashMap();
		map.put("suggest_text_1", "suggest_text_1");
		map.put("suggest_text_2", "suggest_text_2");
		map.put("id", "id");
		map.put("_id", "rowid AS " + "_id");
		map.put("suggest_intent_data_id", "rowid AS " + "suggest_intent_data_id");
		map.put("suggest_shortcut_id", "rowid AS " + "suggest_shortcut_id");
		return map;
	}
}
