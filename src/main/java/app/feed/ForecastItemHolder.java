/*
 * Caches the views of one forecast data row. ForecastAdapter finds them once at inflation and
 * reuses them through the view tag; pressure stays null when the layout lacks it.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanex.common.view.TextUnitView;

class ForecastItemHolder {

	final ForecastAdapter owner;
	LinearLayout layout;
	TextView hour;
	TextUnitView temperature;
	ImageView weatherIcon;
	ImageView windDirectionIcon;
	TextUnitView windSpeed;
	TextUnitView cloudCover;
	TextUnitView precipitation;
	TextUnitView pressure;
	TextUnitView humidity;
	TextUnitView visibility;

	ForecastItemHolder(ForecastAdapter owner) {
		this.owner = owner;
	}
}
