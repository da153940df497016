/*
 * Callback that moves the highlight in the charts hour strip to the Time it receives, then
 * smoothly scrolls the strip so that hour sits in the middle of the scroller.
 */
package app.feed;

import android.text.format.Time;
import android.widget.LinearLayout;

import com.cysanex.common.FragmentForecastCharts;
import com.cysanex.weather2horseracing.R;

public class ChartTimeSelectionHandler implements ResultCallback
{
	final FragmentForecastCharts charts;

	public ChartTimeSelectionHandler(final FragmentForecastCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public void onResult(final Object result)
	{
		// On the first selection no hour is highlighted yet, so only the new hour gets the
		// selected style.
		if (FragmentForecastCharts.getSelectedTime(charts) != null)
		{
			LinearLayout previousHour = FragmentForecastCharts.getHourViews(charts).get(FragmentForecastCharts.getSelectedTime(charts));
			previousHour.setBackgroundResource(R.drawable.button_selector);
		}

		FragmentForecastCharts.setSelectedTime(charts, (Time) result);

		LinearLayout currentHour = FragmentForecastCharts.getHourViews(charts).get(FragmentForecastCharts.getSelectedTime(charts));
		currentHour.setBackgroundResource(R.drawable.button_selected_selector);

		final int left = currentHour.getLeft();
		final int right = currentHour.getRight();
		// Example: an hour view from 300 to 400 has center 350; in a scroller 600 wide the target
		// is 350 - 600 / 2 = 50, so the hour ends up centered.
		final int center = (right + left) / 2;
		final int screenWidth = FragmentForecastCharts.getHoursScroll(charts).getWidth();
		FragmentForecastCharts.getHoursScroll(charts).smoothScrollTo(center - screenWidth / 2, 0);
	}
}
