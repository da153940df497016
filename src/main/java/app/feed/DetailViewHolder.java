package app.feed;

import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.common.view.TextUnitView;

/**
 * Caches one detail row's child views so a recycled row skips repeated findViewById lookups.
 */
class DetailViewHolder {

	final FavoritesAdapter owner;
	ImageView primaryIcon;
	TextView titleText;
	TextView subtitleText;
	ImageView secondaryIcon;
	TextUnitView firstUnit;
	TextUnitView secondUnit;
	TextUnitView thirdUnit;
	TextUnitView fourthUnit;
	ImageView tertiaryIcon;
	TextView valueText;

	DetailViewHolder(FavoritesAdapter owner) {
		this.owner = owner;
	}
}
