/*
 * Runnable that hands its stored WeatherException to the task manager so the error is shown for
 * the forecast fragment's activity.
 */
package app.feed;

import com.cysanex.common.FragmentForecast;

public class ForecastLoadTask implements Runnable
{
	final FragmentForecast forecast;
	final WeatherException error;

	public ForecastLoadTask(final FragmentForecast forecast, final WeatherException error)
	{
		this.forecast = forecast;
		this.error = error;
	}

	@Override
	public void run()
	{
		forecast.activity.taskManager.showError(forecast.activity, error);
	}
}
