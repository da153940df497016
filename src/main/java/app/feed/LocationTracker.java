/*
 * Collects fixes from the GPS and network providers, each through its own
 * ProviderLocationListener, and reports the best one to a callback. GPS is preferred over network,
 * and a fix equal to the last reported one is not reported again. start registers listeners for
 * the enabled providers; stop removes both.
 */
package app.feed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationTracker
{
	private LocationManager locationManager;
	private ProviderLocationListener gpsListener;
	private ProviderLocationListener networkListener;
	private Location lastLocation;
	private ResultCallback callback;

	public LocationTracker(final Context context, final ResultCallback callback)
	{
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// The tracker is passed twice: once as the owning tracker and once as the target whose
		// deliverBestLocation each new fix calls.
		gpsListener = new ProviderLocationListener(this, LocationManager.GPS_PROVIDER, this);
		networkListener = new ProviderLocationListener(this, LocationManager.NETWORK_PROVIDER, this);

		this.callback = callback;
	}

	public void start()
	{
		try
		{
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				// Requests updates with a minimum interval of 300,000 ms (5 minutes) and a minimum
				// distance of 1000 m.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 60 * 1000, 1000, gpsListener);
			}

			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			{
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 1000, networkListener);
			}
		}
		catch (IllegalArgumentException e)
		{
			// A provider the device lacks throws IllegalArgumentException, which is logged; a GPS
			// registration made before the throw stays in place.
			Log.e(getClass().getName(), "Error in location manager!" + e.toString());
		}
	}

	public void stop()
	{
		locationManager.removeUpdates(gpsListener);
		locationManager.removeUpdates(networkListener);
	}

	public void deliverBestLocation()
	{
		Location best = gpsListener.getFix();

		if (best == null)
		{
			best = networkListener.getFix();
		}

		if (best != null && !best.equals(lastLocation))
		{
			// A copy, since each listener keeps updating its one fix in place.
			lastLocation = new Location(best);
			// The callback gets the listener's own Location object, not the stored copy.
			callback.onResult(best);
		}
	}
}
