/*
 * Wraps one forecast refresh as a Callable. call() yields the course after the repository reads
 * its stored periods and fetches new ones when they are missing or over six hours old.
 */
package app.feed;

import java.util.concurrent.Callable;

public class MotorForecastTask implements Callable {

    public MotorForecastTask(WeatherRepository repository, GolfCourse course) {
		super();
		
		this.repository = repository;
		this.course = course;
	}
	
	@Override
	public Object call() throws WeatherException {
		return loadMotorForecast();
	}

	private final WeatherRepository repository;
	private final GolfCourse course;

	public GolfCourse loadMotorForecast() throws WeatherException {
		return repository.loadMotorForecast(course);
	}
	
}
