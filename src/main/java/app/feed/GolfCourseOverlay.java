/*
 * Map overlay holding a single course marker. Built from a drawable, a GeoPoint and a GolfCourse,
 * it populates right away. Tapping the marker fills a layout with the course's state, country and
 * coordinates and, when a location is known, a distance, then shows that layout in a dialog titled
 * with the course name.
 */
package app.feed;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.cysanex.common.FragmentForecastMap;
import com.cysanex.weather2horseracing.R;

public class GolfCourseOverlay extends ItemizedOverlay
{
	private OverlayItem overlayItem;
	private GolfCourse course;
	final FragmentForecastMap map;

	public GolfCourseOverlay(final FragmentForecastMap map, Drawable drawable, GeoPoint geoPoint, GolfCourse course)
	{
		// boundCenterBottom sets the marker image's bounds so that its bottom center sits on the
		// point.
		super(boundCenterBottom(drawable));
		this.map = map;
		overlayItem = new OverlayItem(geoPoint, course.name, null);
		this.course = course;
		// populate reads the items through size and createItem, so it must run after overlayItem
		// is set.
		populate();
	}

	@Override
	protected OverlayItem createItem(int index)
	{
		// Every index yields the same single item; because size reports 1, only index 0 is
		// requested.
		return overlayItem;
	}

	@Override
	protected boolean onTap(int index)
	{
		FragmentForecastMap.getMapView(map).getZoomButtonsController().setVisible(false);

		LayoutInflater inflater = FragmentForecastMap.getInflater(map);
		View view = inflater.inflate(R.layout.map_info, (ViewGroup) map.activity.findViewById(R.id.golf_course_info_layout));

		TextView state = (TextView) view.findViewById(R.id.golf_course_info_state);
		TextView country = (TextView) view.findViewById(R.id.golf_course_info_country);
		TextView latitude = (TextView) view.findViewById(R.id.golf_course_info_latitude);
		TextView longitude = (TextView) view.findViewById(R.id.golf_course_info_longitude);
		TextView distanceLegend = (TextView) view.findViewById(R.id.golf_course_info_distance_legend);
		TextView distance = (TextView) view.findViewById(R.id.golf_course_info_distance);

		// A null or empty state hides both the state value and its legend; a null or empty country
		// leaves the country field as the layout has it.
		if (course.state == null || course.state.length() == 0)
		{
			view.findViewById(R.id.golf_course_info_state_legend).setVisibility(View.GONE);
			state.setVisibility(View.GONE);
		}
		else
		{
			state.setText(course.state);
		}

		if (course.country != null && course.country.length() != 0)
		{
			country.setText(course.country);
		}

		// Coordinates are shown rounded to two decimals.
		latitude.setText(NumberFormatter.formatTwoDecimals(course.latitude));
		longitude.setText(NumberFormatter.formatTwoDecimals(course.longitude));

		if (map.activity.taskManager.getLocation() == null)
		{
			distanceLegend.setVisibility(View.GONE);
			distance.setVisibility(View.GONE);
		}
		else
		{
			distanceLegend.setVisibility(View.VISIBLE);
			distance.setVisibility(View.VISIBLE);

			Location location = new Location("spot");
			// The GeoPoint holds microdegrees; for example, 48856600 / 1E6 gives 48.8566 degrees.
			location.setLatitude(FragmentForecastMap.getPoint(map).getLatitudeE6() / 1E6F);
			location.setLongitude(FragmentForecastMap.getPoint(map).getLongitudeE6() / 1E6F);

			// distanceTo returns meters; dividing by 1000 and casting to int truncates, so 12,750
			// m becomes 12 km before the unit conversion.
			int distanceKm = (int) (location.distanceTo(map.activity.taskManager.getLocation()) / 1000.0);
			UnitPreferences preferences = new UnitPreferences(map.activity.taskManager);
			// The saved index picks the KilometerMileUnit, and that unit's ordinal picks the short
			// label, so the string array must list its labels in enum order.
			KilometerMileUnit unit = KilometerMileUnit.values()[preferences.getKmUnitIndex()];
			String unitName = map.getResources().getStringArray(R.array.settings_distance_kilometers_unit_short_entries)[unit.ordinal()];
			distance.setText(NumberFormatter.formatOneDecimal(KilometerMileConverter.convert(distanceKm, unit)) + unitName);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(map.activity);
		builder.setTitle(course.name);
		// The dialog cannot be cancelled, so it closes only through the OK button's listener.
		builder.setCancelable(false);
		builder.setPositiveButton(map.getString(R.string.dialog_box_ok), new DialogCancelListener(this));
		builder.setView(view);
		builder.create().show();

		// Returning true marks the tap as handled.
		return true;
	}

	@Override
	public int size()
	{
		return 1;
	}
}
