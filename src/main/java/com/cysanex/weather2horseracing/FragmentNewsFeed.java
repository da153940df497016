/*
 * Fragment that shows one news feed in a list. onCreate queues task 4 to download the feed whose
 * URL is in the arguments. When that succeeds, onSuccess queues task 5 for each item image not yet
 * in the shared bitmap cache and posts the items to the UI handler. Each finished image task posts
 * a FeedClearRunnable, and a failed download posts a FeedErrorRunnable. All results and failures
 * also go to BaseFragment.
 */
package com.cysanex.weather2horseracing;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cysanex.common.BaseFragment;

import app.feed.FeedClearRunnable;
import app.feed.FeedErrorRunnable;
import app.feed.FeedUpdateRunnable;
import app.feed.HttpFetcher;
import app.feed.ImageCache;
import app.feed.NewsFeed;
import app.feed.NewsFeedAdapter;
import app.feed.NewsItem;
import app.feed.NewsItemClickListener;
import app.feed.ProbeChartTask;
import app.feed.RacingListTask;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

public class FragmentNewsFeed extends BaseFragment {
    private NewsFeedAdapter adapter;
    private int itemWidth;
    private int startOffset;

    /**
     * Returns null until onCreateView has run.
     */
    public static NewsFeedAdapter getAdapter(FragmentNewsFeed owner) {
        return owner.adapter;
    }

    /**
     * Title and URL are kept in the fragment arguments, which the framework keeps when it
     * re-creates the fragment.
     */
    public static FragmentNewsFeed newInstance(String feedTitle, String feedUrl) {
        FragmentNewsFeed frag = new FragmentNewsFeed();
        Bundle b = new Bundle();
        b.putString("feed_title", feedTitle);
        b.putString("feed_url", feedUrl);
        frag.setArguments(b);
        return frag;
    }
    
    public String getFeedTitle() {
        return getArguments().getString("feed_title");
    }
    
    public String getFeedUrl() {
        return getArguments().getString("feed_url");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSectionId(125);
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Item width is the shorter screen side divided by 2.5; a 720 by 1280 display gives 288
        // pixels.
        this.itemWidth = (int)(Math.min(metrics.widthPixels, metrics.heightPixels) / 2.5f);
        this.startOffset = 0;
        // The cast assumes the activity's taskManager is the Weather2 application object.
        WeatherRepository feedManager = ((Weather2)activity.taskManager).getFeedManager();
        // Task id 4 is the feed download. onSuccess and onFailure test the same id, so
        // change all three together.
        postTask(4, new RacingListTask(feedManager, getFeedUrl()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_news_feed_layout,
                container, false);
        // A new adapter is built on each view creation, using the shared bitmap cache.
        adapter = new NewsFeedAdapter(activity.taskManager,
                                      ((Weather2)activity.taskManager).getBitmapCache());
        ListView list = (ListView)layout.findViewById(R.id.news_feed_list_view);
        list.setOnItemClickListener(new NewsItemClickListener(this));
        list.setAdapter(adapter);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.getSupportActionBar().setTitle(getFeedTitle());
    }

    @Override
    public void onSuccess(int id, Object result) {
        // A null result or an empty item array posts nothing, but super.onSuccess still runs.
        if(id == 4 && result != null) {
            NewsFeed feed = (NewsFeed)result;
            NewsItem[] news = feed.getItems();
            if(news != null && news.length > 0) {
                int total = news.length;
                ImageCache cache = ((Weather2)activity.taskManager).getBitmapCache();
                HttpFetcher httpFetcher = ((Weather2)activity.taskManager).getHttpFetcher();
                for(int i = 0; i < total; i++) {
                    NewsItem item = news[i];
                    // The cache is checked before any image task finishes, so a URL that appears
                    // twice in the feed queues two tasks.
                    if(item.imageUrl != null && item.imageUrl.length() > 0 &&
                       !cache.containsKey(item.imageUrl)) {
                        // Lazy loading an underlying image cache
                        postTask(5, new ProbeChartTask(httpFetcher,
                                cache, item.imageUrl, itemWidth, startOffset));
                    }
                }
                // Posted once, after all image tasks are queued, so the items show without waiting
                // for the images.
                activity.uiHandler.post(new FeedUpdateRunnable(FragmentNewsFeed.this, news));
            }
        }
        else if(id == 5) {
            activity.uiHandler.post(new FeedClearRunnable(FragmentNewsFeed.this));
        }
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, WeatherException rootError) {
        // Only a failed download is reported on screen; failed image tasks reach only the base
        // class.
        if(id == 4) {
            activity.uiHandler.post(new FeedErrorRunnable(FragmentNewsFeed.this, rootError));
        }
        super.onFailure(id, rootError);
    }
}
