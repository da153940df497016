/*
 * Creates and upgrades the SQLite schema that WeatherDatabase reads and writes, passing the
 * database name and schema version 2 to SQLiteOpenHelper. onCreate builds the version 2 tables
 * directly. onUpgrade brings a version 1 database to the same shape by adding the summary and
 * chart id columns and the Chart table inside one transaction.
 */
package app.feed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class WeatherDatabaseHelper extends SQLiteOpenHelper {

	WeatherDatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade with the old number on
		// the next open, so each schema change needs a matching step there.
		super(context, "Weather2HorseRacing", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE Location(_id INTEGER PRIMARY KEY, name TEXT, country TEXT, state TEXT, latitude REAL, longitude REAL, current_weather_date INTEGER, forecast_date INTEGER, forecast_summary TEXT, summary_values TEXT, chart_sat_id INTEGER, chart_cloud_id INTEGER, chart_precip_iso_id INTEGER, chart_wind_flow_id INTEGER, chart_sup_air_id INTEGER, chart_up_air_id INTEGER);");
		db
				.execSQL("CREATE TABLE Current(_id INTEGER PRIMARY KEY, temperature INTEGER, wind_speed REAL, wind_dir INTEGER, humidity INTEGER, pressure INTEGER, weather_code INTEGER, weather_text TEXT, is_day_time INTEGER);");
		// Forecast allows one row per course and time through its composite key; Current is keyed
		// by _id alone, so it holds one row per course.
		db.execSQL("CREATE TABLE Forecast(_id INTEGER NOT NULL, " + "date INTEGER NOT NULL, "
				+ "cloud_cover INTEGER, " + "precipitation REAL, " + "humidity INTEGER, " + "pressure INTEGER, "
				+ "visibility INTEGER, " + "temperature INTEGER, " + "wind_speed REAL, " + "wind_dir INTEGER, "
				+ "weather_code INTEGER, " + "is_day_time INTEGER, " + "chance_of_rain INTEGER, "
				+ "chance_of_snow INTEGER, " + "chance_of_storm INTEGER, " + "chance_of_sig_rain INTEGER, "
				+ "chance_of_poor_vis INTEGER, " + "chance_of_cloudy INTEGER, " + "chance_of_dry INTEGER, "
				+ "chance_of_sunny INTEGER, " + "chance_of_warm INTEGER, " + "chance_of_dew INTEGER, "
				+ "chance_of_heavy_rain INTEGER, " + "chance_of_ice INTEGER, " + "chance_of_mod_wind INTEGER, "
				+ "chance_of_strong_wind INTEGER, " + "chance_of_temp_below_freezing INTEGER, "
				+ "chance_of_thunder INTEGER, " + "PRIMARY KEY (_id, date)" + ");");
		// LocationSearch is an FTS3 virtual table, which provides the MATCH prefix queries and the
		// implicit rowid used by the search suggestions.
		db
				.execSQL("CREATE VIRTUAL TABLE LocationSearch USING fts3 (suggest_text_1, suggest_text_2, id);");
		// Chart rows are keyed by chart id, type and frame time, so the same chart id can appear
		// under different types.
		db.execSQL("CREATE TABLE Chart(" + "id INTEGER NOT NULL, " + "type_id INTEGER NOT NULL, "
				+ "last_updated_date INTEGER NOT NULL, " + "date INTEGER NOT NULL, " + "url TEXT, "
				+ "PRIMARY KEY (id, type_id, date)" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Columns added by ALTER TABLE hold NULL on existing rows, unlike the -1 that addLocation
		// writes to the chart id columns of new rows.
		if (oldVersion < 2) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE Location ADD summary_values TEXT;");
				db.execSQL("ALTER TABLE Location ADD chart_sat_id INTEGER;");
				db.execSQL("ALTER TABLE Location ADD chart_cloud_id INTEGER;");
				db.execSQL("ALTER TABLE Location ADD chart_precip_iso_id INTEGER;");
				db.execSQL("ALTER TABLE Location ADD chart_wind_flow_id INTEGER;");
				db.execSQL("ALTER TABLE Location ADD chart_sup_air_id INTEGER;");
				db.execSQL("ALTER TABLE Location ADD chart_up_air_id INTEGER;");

				db.execSQL("CREATE TABLE Chart(" + "id INTEGER NOT NULL, " + "type_id INTEGER NOT NULL, "
						+ "last_updated_date INTEGER NOT NULL, " + "date INTEGER NOT NULL, " + "url TEXT, "
						+ "PRIMARY KEY (id, type_id, date)" + ");");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

}
