/*
 * Callback that animates the map controller to the point stored on the fragment; the target comes
 * from the fragment, not from the MotionEvent it receives.
 */
package app.feed;

import android.view.MotionEvent;

import com.cysanex.common.FragmentForecastMap;

public class MapCenterHandler implements ResultCallback
{
	final FragmentForecastMap map;

	public MapCenterHandler(final FragmentForecastMap map)
	{
		this.map = map;
	}

	@Override
	public void onResult(final Object result)
	{
		// A result that is not a MotionEvent throws ClassCastException.
		animateToCenter((MotionEvent) result);
	}

	public void animateToCenter(final MotionEvent event)
	{
		FragmentForecastMap.getController(map).animateTo(FragmentForecastMap.getPoint(map));
	}
}
