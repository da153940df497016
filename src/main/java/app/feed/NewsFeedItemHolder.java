/*
 * Caches a news row's thumbnail, title, date and description views for NewsFeedAdapter's view
 * recycling.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.TextView;

class NewsFeedItemHolder {
	
	final NewsFeedAdapter owner;
	ImageView thumbnail;
	TextView title;
	TextView date;
	TextView description;
	
	NewsFeedItemHolder(NewsFeedAdapter owner) {
		this.owner = owner;
	}
}
