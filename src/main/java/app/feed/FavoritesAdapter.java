/*
 * Shows favourite GolfCourse entries as list rows. A course whose forecast is still null gets a
 * progress row. A course with a forecast gets a detail row whose weather values are converted to
 * the user's chosen units. The constructor loads the date format, the short unit labels and
 * UnitPreferences once. getView reads the current unit indices on each call and picks the row type
 * through getItemViewType. It reuses a recycled view only when its DetailViewHolder fits that
 * type, then fills the name, the remove icon and, for detail rows, every weather field.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.common.FragmentFavorites;
import com.cysanex.common.view.TextUnitView;
import com.cysanex.weather2horseracing.R;

public class FavoritesAdapter extends ArrayAdapter<GolfCourse> {
	final FragmentFavorites fragment;
	private final LayoutInflater inflater;
	private final String dateFormat;
	private final String[] temperatureUnits;
	private final String[] speedUnits;
	private final UnitPreferences unitPreferences;
	
	public FavoritesAdapter(FragmentFavorites fragment) {
		// The -1 layout resource is never inflated by ArrayAdapter, because getView is overridden
		// and builds every row itself.
		super(fragment.getSherlockActivity(), -1);
		this.fragment = fragment;
		// With notify-on-change off, add, remove and clear do not refresh the list; the caller
		// must call notifyDataSetChanged.
		this.setNotifyOnChange(false);
		this.inflater = LayoutInflater.from(fragment.getSherlockActivity());
		this.dateFormat = this.fragment.getString(R.string.favorites_update_date_format);
		// Both label arrays are indexed by enum ordinal in getView. Their entries must stay in the
		// same order as the TemperatureScale and SpeedUnit constants.
		this.temperatureUnits = this.fragment.getResources().getStringArray(R.array.settings_temperature_unit_short_entries);
		this.speedUnits = this.fragment.getResources().getStringArray(R.array.settings_speed_unit_short_entries);
		this.unitPreferences = new UnitPreferences(this.fragment.getSherlockActivity());
	}

	// Type 0 shows a progress row while no weather is loaded, type 1 the weather details
	@Override
	public int getItemViewType(int position) {
		GolfCourse golfCourse = this.getItem(position);
		return (golfCourse.forecast != null) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GolfCourse golfCourse = this.getItem(position);
		CurrentWeather currentWeather = golfCourse.forecast;
		// The stored index selects an enum constant by position; an index outside values() throws
		// ArrayIndexOutOfBoundsException.
		TemperatureScale temperatureUnit = TemperatureScale.values()[this.unitPreferences.getTemperatureUnitIndex()];
		SpeedUnit speedUnit = SpeedUnit.values()[this.unitPreferences.getSpeedUnitIndex()];
		int itemViewType = this.getItemViewType(position);
		View result = convertView;
		DetailViewHolder holder = null;
		if (result != null) {
			holder = (DetailViewHolder) result.getTag();
			// A detail row needs temperatureText; a recycled holder without it is dropped and a new view
			// is inflated.
			if (itemViewType == 1) {
				if (holder.temperatureText == null) {
					result = null;
				}
			} else {
				if (holder.lastUpdatedText == null) {
					result = null;
				}
			}
		}
		if (result == null) {
			// Progress rows set only nameText and removeIcon, so every other holder field stays
			// null for them.
			holder = new DetailViewHolder(this);
			if (itemViewType == 0) {
				result = this.inflater.inflate(R.layout.favorites_progress_list_item, null);
			} else {
				result = this.inflater.inflate(R.layout.favorites_list_item, null);
				holder.temperatureText = (TextUnitView) result.findViewById(R.id.favorites_list_item_temperature);
				// The unit label is written only when the row is created; binding a reused row
				// changes just the number.
				holder.temperatureText.setSecondaryText(this.temperatureUnits[temperatureUnit.ordinal()]);
				holder.windSpeedText = (TextUnitView) result.findViewById(R.id.favorites_list_item_wind_speed);
				holder.windSpeedText.setSecondaryText(this.speedUnits[speedUnit.ordinal()]);
				holder.humidityText = (TextUnitView) result.findViewById(R.id.favorites_list_item_humidity);
				holder.pressureText = (TextUnitView) result.findViewById(R.id.favorites_list_item_pressure);
				holder.weatherIcon = (ImageView) result.findViewById(R.id.favorites_list_item_weather);
				holder.windDirectionIcon = (ImageView) result.findViewById(R.id.favorites_list_item_wind_direction);
				holder.lastUpdatedText = (TextView) result.findViewById(R.id.favorites_list_item_last_updated);
				holder.weatherText = (TextView) result.findViewById(R.id.favorites_list_item_weather_text);
			}
			holder.nameText = (TextView) result.findViewById(R.id.favorites_list_item_golf_course_name);
			holder.removeIcon = (ImageView) result.findViewById(R.id.favorites_list_item_remove);
			result.setTag(holder);
		} else {
			holder = (DetailViewHolder) result.getTag();
		}
		holder.nameText.setText(golfCourse.name);
		// A new listener is made on every bind, so a recycled remove icon acts on the course now
		// shown at this position.
		holder.removeIcon.setOnClickListener(new ItemClickListener(this, golfCourse));
		if (itemViewType == 1) {
			// 12345 marks a missing value
			holder.lastUpdatedText.setText(golfCourse.forecastDate.format(this.dateFormat));
			if (currentWeather.temperature == 12345) {
				holder.temperatureText.setPrimaryText("-"); 
			} else {
				// The converted temperature is shown as a whole number.
				double temperature = TemperatureConverter.convert(currentWeather.temperature, temperatureUnit);
				holder.temperatureText.setPrimaryText(NumberFormatter.formatWhole(temperature)); 
			}
			if (currentWeather.isDayTime) {
				// Night icons are looked up at the weather code plus the offset; for example, code
				// 1 at night reads key 101, which holds partly_cloudy_night. A code with no table
				// entry yields 0 from the SparseIntArray.
				holder.weatherIcon.setImageResource(WeatherIcons.weatherIcons.get(currentWeather.weatherCode));
			} else {
				holder.weatherIcon.setImageResource(WeatherIcons.weatherIcons.get(currentWeather.weatherCode + WeatherIcons.nightIconOffset));
			}
			// Only 0 to 359 degrees reach getWindDirectionIcon, which keeps its sector index
			// inside the 16-entry array.
			if (currentWeather.windDirection == 12345 || currentWeather.windDirection < 0 || currentWeather.windDirection > 359) {
				holder.windDirectionIcon.setImageResource(R.drawable.no_direction);
			} else {
				holder.windDirectionIcon.setImageResource(WeatherIcons.getWindDirectionIcon(currentWeather.windDirection));
			}
			if (currentWeather.windSpeed == 12345.0) {
				holder.windSpeedText.setPrimaryText("-");
			} else {
				double windSpeed = SpeedConverter.convertFromMph(currentWeather.windSpeed, speedUnit);
				holder.windSpeedText.setPrimaryText(NumberFormatter.formatWhole(windSpeed));
			}
			// Humidity and pressure are shown as stored, with no unit conversion.
			if (currentWeather.humidity == 12345) {
				holder.humidityText.setPrimaryText("-");					
			} else {
				holder.humidityText.setPrimaryText(Integer.toString(currentWeather.humidity));	
			}
			if (currentWeather.pressure == 12345) {
				holder.pressureText.setPrimaryText("-");					
			} else {
				holder.pressureText.setPrimaryText(Integer.toString(currentWeather.pressure));	
			}
			holder.weatherText.setText(currentWeather.weatherText);
		}
		return result;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row, including progress rows, reports itself as enabled.
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
