package app.feed;

import com.cysanex.common.FragmentForecast;

public class ForecastLoadTask implements Runnable
{
	final FragmentForecast forecast;
	final WeatherException item;

	public ForecastLoadTask(final FragmentForecast forecast, final WeatherException item)
	{
		this.forecast = forecast;
		this.item = item;
	}

	@Override
	public void run()
	{
		// Shows the carried error through the activity's task manager.
		forecast.activity.taskManager.showError(forecast.activity, item);
	}
}
