/*
 * Holds the views of one favorites detail row: icons, name, update time, unit-labelled readings
 * and a remove icon. FavoritesAdapter reuses it through the view tag.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.common.view.TextUnitView;

class DetailViewHolder {

	final FavoritesAdapter owner;
	ImageView weatherIcon;
	TextView nameText;
	TextView lastUpdatedText;
	ImageView windDirectionIcon;
	TextUnitView temperatureText;
	TextUnitView windSpeedText;
	TextUnitView humidityText;
	TextUnitView pressureText;
	ImageView removeIcon;
	TextView weatherText;

	DetailViewHolder(FavoritesAdapter owner) {
		this.owner = owner;
	}
}
