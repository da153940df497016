/*
 * Runnable that asks the charts fragment's slide show to refresh, reaching it through the
 * fragment's static getSlideShow accessor.
 */
package app.feed;

import com.cysanex.common.FragmentForecastCharts;

public class ChartAnimationStartTask implements Runnable
{
	final FragmentForecastCharts charts;

	public ChartAnimationStartTask(final FragmentForecastCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public void run()
	{
		FragmentForecastCharts.getSlideShow(charts).refresh();
	}
}
