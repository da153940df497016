/*
 * Takes parsed items from a loader and adds them to the adapter, then notifies it in the same run.
 * The items array is kept by reference, so the caller must not change it before this runs.
 */
package app.feed;

import com.cysanex.weather2horseracing.FragmentNewsFeed;

/**
 * Adds a loaded feed's items to the news list and shows them.
 */
public class FeedUpdateRunnable implements Runnable {
    final FragmentNewsFeed feed;
    final NewsItem[] items;

    public FeedUpdateRunnable(FragmentNewsFeed feed, NewsItem[] items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public void run() {
        NewsFeedAdapter adapter = FragmentNewsFeed.getAdapter(feed);
        adapter.addItems(items);
        // The adapter does not notify on change by itself.
        adapter.notifyDataSetChanged();
    }
}
