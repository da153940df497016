package app.feed;

import android.text.format.Time;

public class NewsItem implements Comparable {

	public String title;
	public String link;
	public String description;
	public String author;
	public String category;
	public Time publishDate;
	public String imageUrl;
	public int thumbnailWidth, thumbnailHeight;

	@Override
	public int compareTo(Object obj) {
		return compareByDate((NewsItem) obj);
	}
	
	/**
	 * Newest first: the sign is flipped so later dates sort earlier. A null item compares as
	 * smaller.
	 */
	public int compareByDate(NewsItem item) {
		return item == null ? 1 : -Time.compare(publishDate, item.publishDate);
	}
}
