package app.feed;

import java.util.concurrent.Callable;

/**
 * Reports whether client.loadBitmap returns an image. A null result and any WeatherException both
 * give false, so call never throws.
 */
public class ProbeChartTask implements Callable {

    public ProbeChartTask(HttpFetcher client, ImageCache chartRequest, String url, int courseId, int chartType) {
		super();
		
		this.client = client;
		this.chartRequest = chartRequest;
		this.url = url;
		this.courseId = courseId;
		this.chartType = chartType;
	}
	
	@Override
	public Object call() {
		return Boolean.valueOf(isChartAvailable());
	}

	private final HttpFetcher client;
	private final ImageCache chartRequest;
	private final String url;
	private final int courseId;
	private final int chartType;

	public Boolean isChartAvailable() {
		try {
			return client.loadBitmap(chartRequest, url, courseId, chartType) == null ? Boolean.FALSE: Boolean.TRUE;
        }
        catch (WeatherException error) {
            return Boolean.FALSE;
        }
	}
	
}
