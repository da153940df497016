/*
 * Shows an hourly forecast as a mix of header rows and data rows, converting readings to the units
 * chosen in UnitPreferences. Two view types keep recycled header and data rows apart, so getView
 * can rely on the tag type of a recycled view. Every row is disabled, so the list is display-only.
 * getSectionTitle walks back to the nearest header and falls back to the title given to
 * setSectionTitle.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanex.common.view.TextUnitView;
import com.cysanex.weather2horseracing.R;

public class ForecastAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;
	private final UnitPreferences settings;
	private String header;

	public ForecastAdapter(Context context, UnitPreferences settings) {
		// Starts empty. With notification off, whoever adds entries must call notifyDataSetChanged
		// afterwards.
		super(context, -1);
		setNotifyOnChange(false);
		header = "";
		this.inflater = LayoutInflater.from(context);
		this.settings = settings;
	}

	public int getItemViewType(int position) {
		ForecastEntry entry = (ForecastEntry) getItem(position);
		// Headers are type 0 and data rows type 1. The recycler hands back only views of the
		// matching type, which keeps the tag casts in getView valid.
		return entry.isHeader ? 0 : 1;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row responds to taps.
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ForecastEntry entry = (ForecastEntry) getItem(position);
		if (entry.isHeader) {
			TextView textView;
			if (view == null) {
				view = inflater.inflate(R.layout.forecast_list_item_header, null);
				textView = (TextView) view.findViewById(R.id.forecast_list_item_header);
				// A header row's tag is its TextView, while a data row's tag is a
				// ForecastItemHolder.
				view.setTag(textView);
			} else {
				textView = (TextView) view.getTag();
			}
			textView.setText(entry.title);
		}
		else {
			ForecastItemHolder holder;
			
			if (view == null) {
				holder = new ForecastItemHolder(this);
				view = inflater.inflate(R.layout.forecast_list_item, null);
				holder.hour = (TextView) view.findViewById(R.id.forecast_list_item_hour);
				holder.temperature = (TextUnitView) view.findViewById(R.id.forecast_list_item_temperature);
				// Unit labels are written only when a row is inflated, not on each rebind.
				holder.temperature.setSecondaryText(settings.getTemperatureUnitName());
				holder.weatherIcon = (ImageView) view.findViewById(R.id.forecast_list_item_weather);
				holder.windSpeed = (TextUnitView) view.findViewById(R.id.forecast_list_item_wind_speed);
				holder.windSpeed.setSecondaryText(settings.getSpeedUnitName());
				holder.windDirectionIcon = (ImageView) view.findViewById(R.id.forecast_list_item_wind_direction);
				holder.cloudCover = (TextUnitView) view.findViewById(R.id.forecast_list_item_cloud_cover);
				holder.precipitation = (TextUnitView) view.findViewById(R.id.forecast_list_item_precipitation);
				holder.precipitation.setSecondaryText(settings.getMmUnitName());
				holder.visibility = (TextUnitView) view.findViewById(R.id.forecast_list_item_visibility);
				holder.visibility.setSecondaryText(settings.getKmUnitName());
				holder.layout = (LinearLayout) view.findViewById(R.id.forecast_list_item_layout);
				holder.humidity = (TextUnitView) view.findViewById(R.id.forecast_list_item_humidity);
				holder.pressure = (TextUnitView) view.findViewById(R.id.forecast_list_item_pressure);
				// findViewById returns null when the inflated layout has no pressure view, so
				// pressure is checked here and again when binding.
				if (holder.pressure != null)
					holder.pressure.setSecondaryText("mbar");
				view.setTag(holder);
			} else {
				holder = (ForecastItemHolder) view.getTag();
			}

			holder.hour.setText(NumberFormatter.formatTwoDigits(entry.time.hour) + "h");
			// 12345 marks a missing value
			if (entry.temperature == 12345)
				holder.temperature.setPrimaryText("-");
			else {
				// The entry's temperature is converted to the chosen scale and then formatted as a
				// whole number.
				double temperature = TemperatureConverter.convert(entry.temperature, settings
						.getTemperatureScale());
				holder.temperature.setPrimaryText(NumberFormatter.formatWhole(temperature));
			}
			// Night entries use the icon found at weatherCode plus the night offset in the same
			// table.
			if (entry.isDayTime)
				holder.weatherIcon.setImageResource(WeatherIcons.weatherIcons.get(entry.weatherCode));
			else
				holder.weatherIcon.setImageResource(WeatherIcons.weatherIcons.get(entry.weatherCode
						+ WeatherIcons.nightIconOffset));
			// A missing direction or one outside 0 to 359, e.g. 360 or -1, shows the no-direction
			// icon.
			if (entry.windDirection == 12345 || entry.windDirection < 0 || entry.windDirection > 359)
				holder.windDirectionIcon.setImageResource(R.drawable.no_direction);
			else
				holder.windDirectionIcon.setImageResource(WeatherIcons.getWindDirectionIcon(entry.windDirection));
			if (entry.windSpeed == 12345)
				holder.windSpeed.setPrimaryText("-");
			else {
				// The stored speed is converted to the chosen speed unit before formatting.
				double windSpeed = SpeedConverter.convertFromMph(entry.windSpeed, settings.getSpeedUnit());
				holder.windSpeed.setPrimaryText(NumberFormatter.formatWhole(windSpeed));
			}
			// Cloud cover and humidity are shown as raw integers with no unit conversion.
			if (entry.cloudCover == 12345)
				holder.cloudCover.setPrimaryText("-");
			else
				holder.cloudCover.setPrimaryText(Integer.toString(entry.cloudCover));
			if (entry.precipitation == 12345)
				holder.precipitation.setPrimaryText("-");
			else {
				double precipitation = MillimeterInchConverter.convert(entry.precipitation, settings
						.getMillimeterUnit());
				holder.precipitation.setPrimaryText(NumberFormatter.formatWhole(precipitation));
			}
			if (entry.humidity == 12345)
				holder.humidity.setPrimaryText("-");
			else
				holder.humidity.setPrimaryText(Integer.toString(entry.humidity));
			// Visibility is converted to the chosen distance unit before formatting.
			if (entry.visibilityKm == 12345)
				holder.visibility.setPrimaryText("-");
			else {
				double visibility = KilometerMileConverter.convert(entry.visibilityKm, settings
						.getKilometerUnit());
				holder.visibility.setPrimaryText(NumberFormatter.formatWhole(visibility));
			}
			// Pressure is bound only when the layout provided the view, and it is shown as a raw
			// integer.
			if (holder.pressure != null) {
				if (entry.pressure == 12345)
					holder.pressure.setPrimaryText("-");
				else
					holder.pressure.setPrimaryText(Integer.toString(entry.pressure));
			}
		}
		return view;
	}

	/**
	 * Title used for position 0 and when no header is found before a row.
	 */
	public void setSectionTitle(String header) {
		this.header = header;
	}

	/**
	 * Walks back from pos looking for a header entry. Position 0, or a walk that finds no header,
	 * yields the title given to setSectionTitle.
	 */
	public String getSectionTitle(int pos) {
		String res;
		if (pos == 0)
			res = this.header;
		else {
			ForecastEntry item = (ForecastEntry) getItem(pos);
			int p = pos - 1;
			// The walk stops once p reaches 0 without reading position 0. For example, pos 3
			// checks 3, 2 and 1, then falls back to header.
			while (!item.isHeader && p > 0) {
				item = (ForecastEntry) getItem(p);
				p --;
			}
			if (!item.isHeader)
				res = this.header;
			else
				res = item.title;
		}
		return res;
	}
}
