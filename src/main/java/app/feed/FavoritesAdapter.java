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

/**
 * Lists favourite courses. A row shows progress until the course's forecast is set, then shows the
 * weather details.
 */
public class FavoritesAdapter extends ArrayAdapter<GolfCourse> {
	final FragmentFavorites fragment;
	private final LayoutInflater inflater;
	private final String dateFormat;
	private final String[] temperatureUnits;
	private final String[] speedUnits;
	private final UnitPreferences unitPreferences;
	
	public FavoritesAdapter(FragmentFavorites fragment) {
		// No resource id is given because getView inflates its own layouts.
		super(fragment.getSherlockActivity(), -1);
		this.fragment = fragment;
		// Adding or removing items does not refresh the list; callers must call
		// notifyDataSetChanged.
		this.setNotifyOnChange(false);
		this.inflater = LayoutInflater.from(fragment.getSherlockActivity());
		this.dateFormat = this.fragment.getString(R.string.favorites_update_date_format);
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
		// Enum ordinals index both the enums and the short-unit string arrays, so their orders
		// must match.
		TemperatureScale temperatureUnit = TemperatureScale.values()[this.unitPreferences.getTemperatureUnitIndex()];
		SpeedUnit speedUnit = SpeedUnit.values()[this.unitPreferences.getSpeedUnitIndex()];
		int itemViewType = this.getItemViewType(position);
		View result = convertView;
		DetailViewHolder holder = null;
		if (result != null) {
			holder = (DetailViewHolder) result.getTag();
			// A detail row needs firstUnit; a recycled holder without it is dropped and a new view
			// is inflated.
			if (itemViewType == 1) {
				if (holder.firstUnit == null) {
					result = null;
				}
			} else {
				if (holder.subtitleText == null) {
					result = null;
				}
			}
		}
		if (result == null) {
			holder = new DetailViewHolder(this);
			if (itemViewType == 0) {
				result = this.inflater.inflate(R.layout.favorites_progress_list_item, null);
			} else {
				result = this.inflater.inflate(R.layout.favorites_list_item, null);
				holder.firstUnit = (TextUnitView) result.findViewById(R.id.favorites_list_item_temperature);
				holder.firstUnit.setSecondaryText(this.temperatureUnits[temperatureUnit.ordinal()]);
				holder.secondUnit = (TextUnitView) result.findViewById(R.id.favorites_list_item_wind_speed);
				holder.secondUnit.setSecondaryText(this.speedUnits[speedUnit.ordinal()]);
				holder.thirdUnit = (TextUnitView) result.findViewById(R.id.favorites_list_item_humidity);
				holder.fourthUnit = (TextUnitView) result.findViewById(R.id.favorites_list_item_pressure);
				holder.primaryIcon = (ImageView) result.findViewById(R.id.favorites_list_item_weather);
				holder.secondaryIcon = (ImageView) result.findViewById(R.id.favorites_list_item_wind_direction);
				holder.subtitleText = (TextView) result.findViewById(R.id.favorites_list_item_last_updated);
				holder.valueText = (TextView) result.findViewById(R.id.favorites_list_item_weather_text);
			}
			// Both layouts must contain the name view and the remove view.
			holder.titleText = (TextView) result.findViewById(R.id.favorites_list_item_golf_course_name);
			holder.tertiaryIcon = (ImageView) result.findViewById(R.id.favorites_list_item_remove);
			result.setTag(holder);
		} else {
			holder = (DetailViewHolder) result.getTag();
		}
		holder.titleText.setText(golfCourse.name);
		// A new listener is set on every bind, so the remove icon acts on this row's course even
		// in a recycled view.
		holder.tertiaryIcon.setOnClickListener(new ItemClickListener(this, golfCourse));
		if (itemViewType == 1) {
			// 12345 marks a missing value
			holder.subtitleText.setText(golfCourse.forecastDate.format(this.dateFormat));
			if (currentWeather.temperature == 12345) {
				holder.firstUnit.setPrimaryText("-"); 
			} else {
				double temperature = TemperatureConverter.convert(currentWeather.temperature, temperatureUnit);
				holder.firstUnit.setPrimaryText(NumberFormatter.formatWhole(temperature)); 
			}
			if (currentWeather.isDayTime) {
				// Night icons are stored at the code plus the offset.
				holder.primaryIcon.setImageResource(WeatherIcons.weatherIcons.get(currentWeather.weatherCode));
			} else {
				holder.primaryIcon.setImageResource(WeatherIcons.weatherIcons.get(currentWeather.weatherCode + WeatherIcons.nightIconOffset));
			}
			// Out-of-range directions get the no-direction icon, which keeps the table index in
			// getWindDirectionIcon valid.
			if (currentWeather.windDirection == 12345 || currentWeather.windDirection < 0 || currentWeather.windDirection > 359) {
				holder.secondaryIcon.setImageResource(R.drawable.no_direction);
			} else {
				holder.secondaryIcon.setImageResource(WeatherIcons.getWindDirectionIcon(currentWeather.windDirection));
			}
			// Wind speed is a double, so the marker is compared as 12345.0.
			if (currentWeather.windSpeed == 12345.0) {
				holder.secondUnit.setPrimaryText("-");
			} else {
				double windSpeed = SpeedConverter.convertToMph(currentWeather.windSpeed, speedUnit);
				holder.secondUnit.setPrimaryText(NumberFormatter.formatWhole(windSpeed));
			}
			if (currentWeather.humidity == 12345) {
				holder.thirdUnit.setPrimaryText("-");					
			} else {
				holder.thirdUnit.setPrimaryText(Integer.toString(currentWeather.humidity));	
			}
			if (currentWeather.pressure == 12345) {
				holder.fourthUnit.setPrimaryText("-");					
			} else {
				holder.fourthUnit.setPrimaryText(Integer.toString(currentWeather.pressure));	
			}
			holder.valueText.setText(currentWeather.weatherText);
		}
		return result;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
