/*
 * Static lookups from feed weather codes and wind directions to drawable resources, plus a
 * one-decimal number formatter. The static initializer gives each known code a day entry and a
 * night entry at the code plus nightIconOffset. FavoritesAdapter adds that offset when a forecast
 * is not daytime. windDirectionIcons lists 16 compass sectors clockwise from north, and
 * getWindDirectionIcon picks one by degrees. Many codes share icons, and several day and night
 * pairs point to the same drawable.
 */
package app.feed;

import android.util.SparseIntArray;

import com.cysanex.weather2horseracing.R;

public final class WeatherIcons {
	/**
	 * Keys missing from the table, such as 4 or 12345, read as 0 through SparseIntArray.get.
	 */
	public static final SparseIntArray weatherIcons = new SparseIntArray();
	// Added to a weather code to look up its night icon
	public static int nightIconOffset = 100;
	
	/**
	 * Order must follow sector index: 0 is north, 4 east, 8 south and 12 west, each step 22.5
	 * degrees clockwise.
	 */
	public static final int[] windDirectionIcons = {
		R.drawable.n,
		R.drawable.nne,
		R.drawable.ne,
		R.drawable.ene,
		R.drawable.e,
		R.drawable.ese,
		R.drawable.se,
		R.drawable.sse,
		R.drawable.s,
		R.drawable.ssw,
		R.drawable.sw,
		R.drawable.wsw,
		R.drawable.w,
		R.drawable.wnw,
		R.drawable.nw,
		R.drawable.nnw
	};
	
	static {
		// SparseIntArray.append falls back to an ordinary put when a key is not larger than the
		// last one. So the interleaved order 0, 100, 1, 101 still builds a correct sorted table.
		weatherIcons.append(0, R.drawable.sunny);
		weatherIcons.append(nightIconOffset + 0, R.drawable.clear);
		weatherIcons.append(1, R.drawable.partly_cloudy_day);
		weatherIcons.append(nightIconOffset + 1, R.drawable.partly_cloudy_night);
		weatherIcons.append(2, R.drawable.cloudy);
		weatherIcons.append(nightIconOffset + 2, R.drawable.cloudy);
		weatherIcons.append(3, R.drawable.overcast);
		weatherIcons.append(nightIconOffset + 3, R.drawable.overcast);
		weatherIcons.append(10, R.drawable.mist);
		weatherIcons.append(nightIconOffset + 10, R.drawable.mist);
		weatherIcons.append(21, R.drawable.occ_light_rain);
		weatherIcons.append(nightIconOffset + 21, R.drawable.occ_light_rain);
		weatherIcons.append(22, R.drawable.iso_sleet_swrs_day);
		weatherIcons.append(nightIconOffset + 22, R.drawable.iso_sleet_swrs_night);
		weatherIcons.append(23, R.drawable.occ_light_sleet);
		weatherIcons.append(nightIconOffset + 23, R.drawable.occ_light_sleet);
		weatherIcons.append(24, R.drawable.freezing_drizzle);
		weatherIcons.append(nightIconOffset + 24, R.drawable.freezing_drizzle);
		weatherIcons.append(29, R.drawable.part_cloud_rain_thunder_day);
		weatherIcons.append(nightIconOffset + 29, R.drawable.part_cloud_rain_thunder_night);
		weatherIcons.append(38, R.drawable.mod_snow);
		weatherIcons.append(nightIconOffset + 38, R.drawable.mod_snow);
		weatherIcons.append(39, R.drawable.blizzard);
		weatherIcons.append(nightIconOffset + 39, R.drawable.blizzard);
		weatherIcons.append(45, R.drawable.fog);
		weatherIcons.append(nightIconOffset + 45, R.drawable.fog);
		weatherIcons.append(49, R.drawable.freezing_fog);
		weatherIcons.append(nightIconOffset + 49, R.drawable.freezing_fog);
		weatherIcons.append(50, R.drawable.iso_rain_swrs_day);
		weatherIcons.append(nightIconOffset + 50, R.drawable.iso_rain_swrs_night);
		weatherIcons.append(51, R.drawable.occ_light_rain);
		weatherIcons.append(nightIconOffset + 51, R.drawable.occ_light_rain);
		weatherIcons.append(56, R.drawable.freezing_drizzle);
		weatherIcons.append(nightIconOffset + 56, R.drawable.freezing_drizzle);
		weatherIcons.append(57, R.drawable.freezing_drizzle);
		weatherIcons.append(nightIconOffset + 57, R.drawable.freezing_drizzle);
		weatherIcons.append(60, R.drawable.occ_light_rain);
		weatherIcons.append(nightIconOffset + 60, R.drawable.occ_light_rain);
		weatherIcons.append(61, R.drawable.mod_rain);
		weatherIcons.append(nightIconOffset + 61, R.drawable.mod_rain);
		weatherIcons.append(62, R.drawable.mod_rain_swrs_day);
		weatherIcons.append(nightIconOffset + 62, R.drawable.mod_rain_swrs_night);
		weatherIcons.append(63, R.drawable.mod_rain);
		weatherIcons.append(nightIconOffset + 63, R.drawable.mod_rain);
		weatherIcons.append(64, R.drawable.heavy_rain_swrs_day);
		weatherIcons.append(nightIconOffset + 64, R.drawable.heavy_rain_swrs_night);
		weatherIcons.append(65, R.drawable.heavy_rain);
		weatherIcons.append(nightIconOffset + 65, R.drawable.heavy_rain);
		weatherIcons.append(66, R.drawable.freezing_rain);
		weatherIcons.append(nightIconOffset + 66, R.drawable.freezing_rain);
		weatherIcons.append(67, R.drawable.freezing_rain);
		weatherIcons.append(nightIconOffset + 67, R.drawable.freezing_rain);
		weatherIcons.append(68, R.drawable.mod_sleet);
		weatherIcons.append(nightIconOffset + 68, R.drawable.mod_sleet);
		weatherIcons.append(69, R.drawable.heavy_sleet);
		weatherIcons.append(nightIconOffset + 69, R.drawable.heavy_sleet);
		weatherIcons.append(70, R.drawable.occ_light_snow);
		weatherIcons.append(nightIconOffset + 70, R.drawable.occ_light_snow);
		weatherIcons.append(71, R.drawable.occ_light_snow);
		weatherIcons.append(nightIconOffset + 71, R.drawable.occ_light_snow);
		weatherIcons.append(72, R.drawable.mod_snow);
		weatherIcons.append(nightIconOffset + 72, R.drawable.mod_snow);
		weatherIcons.append(73, R.drawable.mod_snow);
		weatherIcons.append(nightIconOffset + 73, R.drawable.mod_snow);
		weatherIcons.append(74, R.drawable.heavy_snow_swrs_day);
		weatherIcons.append(nightIconOffset + 74, R.drawable.heavy_snow_swrs_night);
		weatherIcons.append(75, R.drawable.heavy_snow);
		weatherIcons.append(nightIconOffset + 75, R.drawable.heavy_snow);
		weatherIcons.append(79, R.drawable.freezing_rain);
		weatherIcons.append(nightIconOffset + 79, R.drawable.freezing_rain);
		weatherIcons.append(80, R.drawable.iso_rain_swrs_day);
		weatherIcons.append(nightIconOffset + 80, R.drawable.iso_rain_swrs_night);
		weatherIcons.append(81, R.drawable.mod_rain_swrs_day);
		weatherIcons.append(nightIconOffset + 81, R.drawable.mod_rain_swrs_night);
		weatherIcons.append(82, R.drawable.heavy_rain);
		weatherIcons.append(nightIconOffset + 82, R.drawable.heavy_rain);
		weatherIcons.append(83, R.drawable.mod_sleet_swrs_day);
		weatherIcons.append(nightIconOffset + 83, R.drawable.mod_sleet_swrs_night);
		weatherIcons.append(84, R.drawable.mod_sleet_swrs_day);
		weatherIcons.append(nightIconOffset + 84, R.drawable.mod_sleet_swrs_night);
		weatherIcons.append(85, R.drawable.iso_snow_swrs_day);
		weatherIcons.append(nightIconOffset + 85, R.drawable.iso_snow_swrs_night);
		weatherIcons.append(86, R.drawable.mod_snow_swrs_day);
		weatherIcons.append(nightIconOffset + 86, R.drawable.mod_snow_swrs_night);
		weatherIcons.append(87, R.drawable.freezing_rain);
		weatherIcons.append(nightIconOffset + 87, R.drawable.freezing_rain);
		weatherIcons.append(88, R.drawable.freezing_rain);
		weatherIcons.append(nightIconOffset + 88, R.drawable.freezing_rain);
		weatherIcons.append(91, R.drawable.part_cloud_rain_thunder_day);
		weatherIcons.append(nightIconOffset + 91, R.drawable.part_cloud_rain_thunder_night);
		weatherIcons.append(92, R.drawable.cloud_rain_thunder);
		weatherIcons.append(nightIconOffset + 92, R.drawable.cloud_rain_thunder);
		weatherIcons.append(93, R.drawable.part_cloud_sleet_snow_thunder_day);
		weatherIcons.append(nightIconOffset + 93, R.drawable.part_cloud_sleet_snow_thunder_night);
		weatherIcons.append(94, R.drawable.cloud_sleet_snow_thunder);
		weatherIcons.append(nightIconOffset + 94, R.drawable.cloud_sleet_snow_thunder);
	}
	
	// Maps a direction in degrees to one of 16 compass sectors of 22.5 degrees each
	public static final int getWindDirectionIcon(int windDirection) {
		double offset = windDirection;
		double fullCircle = 360.0;
		// Shifting by half a sector (11.25 degrees) centres each sector on its direction. For
		// example, 100 becomes 111.25, and 111.25 / 22.5 floors to 4, which is east.
		offset += fullCircle / 32.0;
		// The modulo folds 348.75 degrees and above back into north. For example, 350 becomes
		// 361.25, then 1.25, then index 0. With input from 0 to 359, the index always lands in 0
		// to 15.
		offset = Math.floor((offset % fullCircle) / (fullCircle / 16.0));
		int idx = (int) offset;
		return windDirectionIcons[idx];
	}

	public static final String formatOneDecimal(Double value) {
		if (value == null) {
			// A null value gives an empty string rather than "null".
			return "";
		}
		// Scaling by 10, rounding and scaling back keeps one decimal; for example, 2.36 becomes
		// 23.6, rounds to 24 and gives 2.4. Math.round rounds halves upward, so -2.25 gives -2.2.
		// String.valueOf prints whole values as "3.0" and values of ten million or more in
		// exponent form, such as "1.0E7".
		double temp = value.doubleValue() * 10.0;
		temp = Math.round(temp);
		temp = temp / 10.0;
		return String.valueOf(temp);
	}	
}
