/*
 * Runnable carrying a WeatherException, which it passes to the task manager to be shown as an
 * error for the charts fragment's activity.
 */
package app.feed;

import com.cysanex.common.FragmentForecastCharts;

public class ChartLoadTask implements Runnable
{
	final FragmentForecastCharts charts;
	final WeatherException error;

	public ChartLoadTask(final FragmentForecastCharts charts, final WeatherException error)
	{
		this.charts = charts;
		this.error = error;
	}

	@Override
	public void run()
	{
		charts.activity.taskManager.showError(charts.activity, error);
	}
}
