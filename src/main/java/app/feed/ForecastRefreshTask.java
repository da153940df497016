/*
 * Runnable that calls the static refreshForecast for the forecast fragment it was built with.
 */
package app.feed;

import com.cysanex.common.FragmentForecast;

public class ForecastRefreshTask implements Runnable
{
	final FragmentForecast forecast;

	public ForecastRefreshTask(final FragmentForecast forecast)
	{
		this.forecast = forecast;
	}

	@Override
	public void run()
	{
		FragmentForecast.refreshForecast(forecast);
	}
}
