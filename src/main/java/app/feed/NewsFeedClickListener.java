/*
 * Opens the news reader for the tapped feed, passing its title and URL as the feed_title and
 * feed_url extras.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysanex.common.ActivityNewsFeed;
import com.cysanex.common.FragmentNewsFeeds;
import com.cysanex.weather2horseracing.Weather2;

public class NewsFeedClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public NewsFeedClickListener(FragmentNewsFeeds feeds)
    {
        this.feeds = feeds;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent feed = new Intent(feeds.activity, ActivityNewsFeed.class);
        // Both tables are indexed first by the fragment's group and then by row position, so their
        // rows must line up with the list shown.
        String feedTitle = Weather2.newsGroupNames[feeds.getIndex()][position];
        String feedUrl = Weather2.newsFeedUrls[feeds.getIndex()][position];
        feed.putExtra("feed_title", feedTitle);
        feed.putExtra("feed_url", feedUrl);
        feeds.startActivity(feed);
    }

    final FragmentNewsFeeds feeds;
}
