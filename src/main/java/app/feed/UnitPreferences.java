/*
 * Reads and writes the user's unit choices as int indexes in the default SharedPreferences. Each
 * index maps to a display name from a string-array resource and to a unit enum by declaration
 * order. applyDefaultUnits seeds locale-based defaults, and saveUnits overwrites all choices at
 * once. Every getter indexes an array with the stored value, so a stored index must fit both the
 * resource array and the enum.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cysanex.weather2horseracing.R;

import java.util.Locale;

public class UnitPreferences {
	private SharedPreferences prefs;
	
	private final String[] mmUnitNames;
	private final String[] cmUnitNames;
	private final String[] distanceUnitNames;
	private final String[] kmUnitNames;
	private final String[] temperatureUnitNames;
	private final String[] speedUnitNames;
	
	public UnitPreferences(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Name arrays are loaded once here; their order must line up with the matching enum.
		this.mmUnitNames = context.getResources().getStringArray(R.array.measurement_unit1);
	    this.cmUnitNames = context.getResources().getStringArray(R.array.measurement_unit2);
	    this.distanceUnitNames = context.getResources().getStringArray(R.array.measurement_unit3);
	    this.kmUnitNames = context.getResources().getStringArray(R.array.measurement_unit4);
	    this.temperatureUnitNames = context.getResources().getStringArray(R.array.measurement_unit5);
	    this.speedUnitNames = context.getResources().getStringArray(R.array.measurement_unit6);
	}
	
	public int getMmUnitIndex() {
		return prefs.getInt("distance_mm_unit", 0);
	}
	public int getKmUnitIndex() {
		return prefs.getInt("distance_km_unit", 0);
	}
	public int getSpeedUnitIndex() {
		// Default 3 is MILES_PER_HOUR in SpeedUnit order; the name and enum getters use the same
		// default so all three agree.
		return prefs.getInt("speed_unit", 3);
	}
	public int getTemperatureUnitIndex() {
		return prefs.getInt("temperature_unit", 0);
	}
	
	public String getMmUnitName() {
		// Same key and default as getMmUnitIndex, so the name always matches the index.
		return mmUnitNames[prefs.getInt("distance_mm_unit", 0)];
	}
	public String getCmUnitName() {
		return cmUnitNames[prefs.getInt("distance_cm_unit", 0)];
	}
	public String getKmUnitName() {
		return kmUnitNames[prefs.getInt("distance_km_unit", 0)];
	}
	public String getSpeedUnitName() {
		return speedUnitNames[prefs.getInt("speed_unit", 3)];
	}
	public String getTemperatureUnitName() {
		return temperatureUnitNames[prefs.getInt("temperature_unit", 0)];
	}
	
	public MillimeterInchUnit getMillimeterUnit() {
		// Index 0 is MILLIMETERS and 1 is INCHES.
		return MillimeterInchUnit.values()[prefs.getInt("distance_mm_unit", 0)];
	}
	public CentimeterInchUnit getCentimeterUnit() {
		return CentimeterInchUnit.values()[prefs.getInt("distance_cm_unit", 0)];
	}
	public KilometerMileUnit getKilometerUnit() {
		return KilometerMileUnit.values()[prefs.getInt("distance_km_unit", 0)];
	}
	public SpeedUnit getSpeedUnit() {
		return SpeedUnit.values()[prefs.getInt("speed_unit", 3)];
	}
	public TemperatureScale getTemperatureScale() {
		return TemperatureScale.values()[prefs.getInt("temperature_unit", 0)];
	}
	
	/**
	 * distanceMUnitIndex is stored under distance_unit, a key separate from the mm, cm and km
	 * keys.
	 */
	public void saveUnits(int mmUnitIndex, int cmUnitIndex, int distanceMUnitIndex, int distanceKmUnitIndex, 
			int speedUnitIndex, int temperatureUnitIndex) {
		final SharedPreferences.Editor editor = prefs.edit();
	  
		editor.putInt("speed_unit", speedUnitIndex);
		
		editor.putInt("distance_mm_unit", mmUnitIndex);
		editor.putInt("distance_cm_unit", cmUnitIndex);
		editor.putInt("distance_unit", distanceMUnitIndex);
		editor.putInt("distance_km_unit", distanceKmUnitIndex);
		
		editor.putInt("temperature_unit", temperatureUnitIndex);
		
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	public void applyDefaultUnits(boolean force) {
		// Reading with -1 as the default tells "never saved" apart from a saved 0; without force,
		// existing choices are kept.
		if (force || prefs.getInt("temperature_unit", -1) == -1) {
			final SharedPreferences.Editor ed = prefs.edit();
			
			// The locale's three-letter ISO country code picks the defaults.
			final String country = Locale.getDefault().getISO3Country();
			int speedUnit;
			int distanceUnit;
			int temperatureUnit;
			
			if ("USA".equalsIgnoreCase(country) || "HKG".equalsIgnoreCase(country)) {
				//mph
				speedUnit = 3;
				 
				distanceUnit = 1; //Inches
				temperatureUnit = 1; //Fahrenheit
			} else if ("GBR".equalsIgnoreCase(country)) {
				//mph
				speedUnit = 3;
				
				distanceUnit = 0; //Millimeters
				temperatureUnit = 0; //Celcius
			} else {
				//kph
				speedUnit = 2;
				
				distanceUnit = 0; //Millimeters
				temperatureUnit = 0; //Celcius
			}
			
			ed.putInt("speed_unit", speedUnit);
			
			// One index serves all distance keys, since index 1 is INCHES in both inch enums and
			// MILES in KilometerMileUnit; for example the USA gets inches and miles.
			ed.putInt("distance_mm_unit", distanceUnit);
			ed.putInt("distance_cm_unit", distanceUnit);
			ed.putInt("distance_unit", distanceUnit);
			ed.putInt("distance_km_unit", distanceUnit);
			
			ed.putInt("temperature_unit", temperatureUnit);
			
			ed.commit();
		}
		
	}

}
