/*
 * Wraps one chart refresh as a Callable. call() yields the repository's Boolean: TRUE when the
 * stored chart was missing or over six hours old and the feed was asked again, FALSE when the
 * stored copy was kept.
 */
package app.feed;

import java.util.concurrent.Callable;

public class ChartCachedTask implements Callable {

    public ChartCachedTask(WeatherRepository repository, GolfCourse course, int chartType) {
		super();
		
		this.repository = repository;
		this.course = course;
		this.chartType = chartType;
	}
	
	@Override
	public Object call() throws WeatherException {
		return loadWeatherChart();
	}

	private final WeatherRepository repository;
	private final GolfCourse course;
	private final int chartType;

	public Boolean loadWeatherChart() throws WeatherException {
		return repository.loadWeatherChart(course, chartType);
	}
	
}
