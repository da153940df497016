/*
 * Spinner listener that, when a different chart is picked, stops the slide show, resets the play
 * icon, and clears the playing flag, then loads the new chart and records it as selected.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import com.cysanex.common.FragmentForecastCharts;
import com.cysanex.weather2horseracing.R;

public class ForecastChartSelectionListener implements AdapterView.OnItemSelectedListener
{
	final FragmentForecastCharts charts;

	public ForecastChartSelectionListener(final FragmentForecastCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View item, int position, long id)
	{
		// Choosing the chart that is already selected does nothing, and playback continues.
		if (position != FragmentForecastCharts.getSelectedChart(charts))
		{
			synchronized (FragmentForecastCharts.isPlaying(charts))
			{
				FragmentForecastCharts.getSlideShow(charts).stop();
				FragmentForecastCharts.getPlayButton(charts).setImageResource(R.drawable.play);
				FragmentForecastCharts.setPlaying(charts, false);
			}
			// Passes true as loadChart's third argument, where ChartSelectionRestoreTask passes
			// false.
			FragmentForecastCharts.loadChart(charts, position, true);
			FragmentForecastCharts.setSelectedChart(charts, position);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent)
	{
		// Do nothing
	}
}
