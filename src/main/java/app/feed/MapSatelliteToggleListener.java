/*
 * Click listener that flips the fragment's satellite flag, then shows the icon for the other mode
 * (plan while in satellite, earth otherwise) and applies the flag to the map view.
 */
package app.feed;

import android.view.View;
import android.widget.ImageButton;

import com.cysanex.common.FragmentForecastMap;
import com.cysanex.weather2horseracing.R;

public class MapSatelliteToggleListener implements View.OnClickListener
{
	final FragmentForecastMap map;
	final ImageButton button;

	public MapSatelliteToggleListener(final FragmentForecastMap map, final ImageButton button)
	{
		this.map = map;
		this.button = button;
	}

	@Override
	public void onClick(final View view)
	{
		// The flag is flipped first, so both following lines read the new value.
		FragmentForecastMap.setSatellite(map, !FragmentForecastMap.isSatellite(map));
		button.setImageResource(FragmentForecastMap.isSatellite(map) ? R.drawable.map_plan : R.drawable.map_earth);
		FragmentForecastMap.getMapView(map).setSatellite(FragmentForecastMap.isSatellite(map));
	}
}
