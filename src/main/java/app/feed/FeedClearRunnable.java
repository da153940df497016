/*
 * Calls notifyDataSetChanged on the feed's adapter, which must happen on the thread that owns the
 * list view, so this runnable is meant to be posted there.
 */
package app.feed;

import com.cysanex.weather2horseracing.FragmentNewsFeed;

/**
 * Redraws the news list once a thumbnail is in the cache, so its row shows it.
 */
public class FeedClearRunnable implements Runnable {
    final FragmentNewsFeed feed;

    public FeedClearRunnable(FragmentNewsFeed feed) {
        this.feed = feed;
    }

    @Override
    public void run() {
        FragmentNewsFeed.getAdapter(feed).notifyDataSetChanged();
    }
}
