/*
 * Click listener for the charts play button: it flips the slide show between running and stopped,
 * swaps the button icon to match, and records the new playing flag on the fragment.
 */
package app.feed;

import android.view.View;

import com.cysanex.common.FragmentForecastCharts;
import com.cysanex.weather2horseracing.R;

public class ChartPlayToggleListener implements View.OnClickListener
{
	final FragmentForecastCharts charts;

	public ChartPlayToggleListener(final FragmentForecastCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public void onClick(final View view)
	{
		synchronized (FragmentForecastCharts.isPlaying(charts))
		{
			// While playing, a press stops the show and shows the play icon; while stopped, it
			// starts the show and shows the stop icon.
			if (FragmentForecastCharts.isPlaying(charts))
			{
				FragmentForecastCharts.getSlideShow(charts).stop();
				FragmentForecastCharts.getPlayButton(charts).setImageResource(R.drawable.play);
				FragmentForecastCharts.setPlaying(charts, false);
			}
			else
			{
				FragmentForecastCharts.getSlideShow(charts).start();
				FragmentForecastCharts.getPlayButton(charts).setImageResource(R.drawable.stop);
				FragmentForecastCharts.setPlaying(charts, true);
			}
		}
	}
}
