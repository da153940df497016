package app.feed;

import com.cysanex.common.FragmentForecastCharts;

public class ChartLoadTask implements Runnable
{
	final FragmentForecastCharts charts;
	final WeatherException item;

	public ChartLoadTask(final FragmentForecastCharts charts, final WeatherException item)
	{
		this.charts = charts;
		this.item = item;
	}

	@Override
	public void run()
	{
		// Shows the carried error through the activity's task manager.
		charts.activity.taskManager.showError(charts.activity, item);
	}
}
