/*
 * Listener for one location provider that keeps its latest fix in a single Location updated in
 * place and reports each accepted fix to the tracker. A fix at exactly 0 latitude and 0 longitude
 * is ignored. The fix counts as valid until the provider goes out of service or is disabled.
 */
package app.feed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class ProviderLocationListener implements LocationListener
{
	private LocationTracker trackerCallback;
	private Location lastFix;
	private boolean hasFix;
	final LocationTracker tracker;

	public ProviderLocationListener(final LocationTracker tracker, String provider, final LocationTracker locationTracker)
	{
		this.tracker = tracker;
		// The provider name seeds the Location that later fixes are copied into.
		lastFix = new Location(provider);
		this.trackerCallback = locationTracker;
	}

	@Override
	public void onLocationChanged(final Location location)
	{
		if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0)
		{
			// Ignore this one and wait for the next
		}
		else
		{
			if (location != null)
			{
				// Stamps the fix with the device clock in place of the provider's own time.
				location.setTime(System.currentTimeMillis());
			}

			// set copies the values, so each later fix overwrites this same object.
			lastFix.set(location);
			hasFix = true;
			trackerCallback.deliverBestLocation();
		}
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras)
	{
		if (status == LocationProvider.OUT_OF_SERVICE)
		{
			hasFix = false;
		}
	}

	@Override
	public void onProviderEnabled(final String provider)
	{
		// Intentional no-op
	}

	@Override
	public void onProviderDisabled(final String provider)
	{
		hasFix = false;
	}

	public Location getFix()
	{
		// Returns null while there is no valid fix, which makes the tracker fall back to the other
		// provider.
		return (hasFix ? lastFix : null);
	}
}
