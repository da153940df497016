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
	 * smaller, and undated items sort after dated ones.
	 */
	public int compareByDate(NewsItem item) {
		if (item != null && (publishDate == null || item.publishDate == null))
			return (publishDate == null ? 1 : 0) - (item.publishDate == null ? 1 : 0);
		return item == null ? 1 : -Time.compare(publishDate, item.publishDate);
	}
}
