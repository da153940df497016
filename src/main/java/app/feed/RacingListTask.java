/*
 * Wraps one news feed load as a Callable. A WeatherException while loading gives an empty NewsFeed
 * instead of an exception.
 */
package app.feed;

import java.util.concurrent.Callable;

public class RacingListTask implements Callable {

	public RacingListTask(WeatherRepository repository, String url) { 
		super();
		
		this.repository = repository;
		this.url = url;
	}
	
	@Override
	public Object call() {
		return loadRacingList();
	}

	private final WeatherRepository repository;
	private final String url;

	public NewsFeed loadRacingList() {
		return repository.loadRacingList(url);
	}
}
