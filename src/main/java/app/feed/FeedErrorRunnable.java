package app.feed;

import com.cysanex.weather2horseracing.FragmentNewsFeed;

/**
 * Carries a WeatherException from a background load to the thread it is posted to. Both references
 * are fixed at construction, so the feed's activity must still be set when run executes.
 */
public class FeedErrorRunnable implements Runnable {
    final FragmentNewsFeed feed;
    final WeatherException error;

    public FeedErrorRunnable(FragmentNewsFeed feed, WeatherException error) {
        this.feed = feed;
        this.error = error;
    }

    @Override
    public void run() {
        // Shows the carried error through the activity's task manager.
        feed.activity.taskManager.showError(feed.activity, error);
    }
}
