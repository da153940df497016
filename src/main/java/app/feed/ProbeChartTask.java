/*
 * Checks, as a Callable, whether a chart image at a URL loads within the given maximum size, and
 * yields TRUE or FALSE.
 */
package app.feed;

import java.util.concurrent.Callable;

public class ProbeChartTask implements Callable {

    public ProbeChartTask(HttpFetcher client, ImageCache cache, String url, int maxWidth, int maxHeight) {
		super();
		
		this.client = client;
		this.cache = cache;
		this.url = url;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}
	
	@Override
	public Object call() {
		return isChartAvailable();
	}

	private final HttpFetcher client;
	private final ImageCache cache;
	private final String url;
	private final int maxWidth;
	private final int maxHeight;

	public Boolean isChartAvailable() {
		try {
			// A null bitmap and a WeatherException both count as unavailable, so call() never
			// throws the checked exception.
			return client.loadBitmap(cache, url, maxWidth, maxHeight) == null ? Boolean.FALSE: Boolean.TRUE;
        }
        catch (WeatherException error) {
            return Boolean.FALSE;
        }
	}
	
}
