/*
 * Wraps one current-weather refresh as a Callable. call() yields the same course, whose reading is
 * fetched again when it is missing or over half an hour old.
 */
package app.feed;

import java.util.concurrent.Callable;

public class CurrentWeatherTask implements Callable {

    public CurrentWeatherTask(WeatherRepository repository, GolfCourse course) {
		super();
		
		this.repository = repository;
		this.course = course;
	}
	
	@Override
	public Object call() throws WeatherException {
		return loadCurrentWeather();
	}

	private final WeatherRepository repository;
	private final GolfCourse course;

	public GolfCourse loadCurrentWeather() throws WeatherException {
		return repository.loadCurrentWeather(course);
	}
	
}
