/*
 * Collects the channel fields and items that FeedParser fills in. getItems returns a new array
 * that is sorted with NewsItem's date comparison when the first item has a date.
 */
package app.feed;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.Arrays;

public class NewsFeed {
	
	public String title;
	public String link;
	public String description;
	public String language;
	public String copyright;
	public String category;
	public Time publishDate;
	public Time lastBuildDate;
	
	private ArrayList items;

	public NewsFeed() {
		items = new ArrayList();
	}
	
	public NewsItem[] getItems() {
		int n = items.size();
		NewsItem[] result = new NewsItem[n];
		items.toArray(result);
		if (n > 0 && result[0].publishDate != null)
			Arrays.sort(result);
		return result;
	}
	
	public void addItem(NewsItem item) {
		items.add(item);
	}
}
