/*
 * Handles taps on the news group list. A group with more than one feed opens that group's feed
 * list, and a group with one feed goes straight to its reader.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysanex.common.ActivityNewsFeed;
import com.cysanex.common.ActivityNewsFeeds;
import com.cysanex.common.FragmentNewsGroups;
import com.cysanex.weather2horseracing.Weather2;

public class NewsGroupClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public NewsGroupClickListener(FragmentNewsGroups groups)
    {
        this.groups = groups;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent feed;
        String feedTitles[];
        feedTitles = Weather2.newsGroupNames[position];
        // A group with several feeds opens the feed list, a single feed opens directly
        if(feedTitles.length > 1)
        {
            Intent feeds = new Intent(groups.activity, ActivityNewsFeeds.class);
            // The feed list screen receives the group position under the index extra.
            feeds.putExtra("index", position);
            groups.startActivity(feeds);
            return;
        }
        feed = new Intent(groups.activity, ActivityNewsFeed.class);
        // An empty group also reaches this line, where index 0 throws
        // ArrayIndexOutOfBoundsException.
        String feedTitle = feedTitles[0];
        String feedUrl = Weather2.newsFeedUrls[position][0];
        feed.putExtra("feed_title", feedTitle);
        feed.putExtra("feed_url", feedUrl);
        groups.startActivity(feed);
    }

    final FragmentNewsGroups groups;
}
