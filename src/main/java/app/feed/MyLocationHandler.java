/*
 * Callback that receives a Location, stores it in the task manager, and shows it on the map
 * through one accuracy overlay, created on the first fix and moved on later ones. Whatever the
 * result, it then stops the fragment's location listener and clears it, so a single delivery ends
 * the search.
 */
package app.feed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;

import com.cysanex.common.FragmentForecastMap;
import com.cysanex.weather2horseracing.R;

public class MyLocationHandler implements ResultCallback
{
	final FragmentForecastMap map;

	public MyLocationHandler(final FragmentForecastMap map)
	{
		this.map = map;
	}

	@Override
	public void onResult(final Object result)
	{
		onLocationFound((Location) result);
	}

	public void onLocationFound(final Location location)
	{
		// A null location skips the overlay work but still stops the listener.
		if (location != null)
		{
			map.activity.taskManager.setLocation(location);
			if (FragmentForecastMap.getMyLocationOverlay(map) == null)
			{
				// The bitmap is decoded only when the first overlay is created; later fixes reuse
				// that overlay.
				BitmapDrawable drawable = new BitmapDrawable(map.getResources(), BitmapFactory.decodeResource(map.getResources(), R.drawable.mylocation));
				FragmentForecastMap.setMyLocationOverlay(map, new LocationAccuracyOverlay(map.activity.taskManager, drawable, map.activity.taskManager.getLocation(), map.activity.taskManager.getGeoPoint()));
				FragmentForecastMap.getMapView(map).getOverlays().add(FragmentForecastMap.getMyLocationOverlay(map));
			}
			else
			{
				FragmentForecastMap.getMyLocationOverlay(map).setLocation(map.activity.taskManager.getLocation(), map.activity.taskManager.getGeoPoint());
			}
			// Redraws the map so that the new or moved overlay appears.
			FragmentForecastMap.getMapView(map).invalidate();
		}
		// Requires a location listener to be set on the fragment; after this call it is null.
		FragmentForecastMap.getLocationListener(map).stop();
		FragmentForecastMap.setLocationListener(map, null);
	}
}
