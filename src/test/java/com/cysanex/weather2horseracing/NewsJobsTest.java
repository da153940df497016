/*
 * Follows the news screens from the app's start: the menu opens the sources page, a source opens
 * either its feed or its list of groups, and a feed item opens the reader. Helpers click a list
 * row and take whichever activity follows. Other helpers build every feed row through the list's
 * adapter to read titles, descriptions and thumbnails. The last tests pass hand-built RSS through
 * XmlParser and FeedParser to check the date formats, the age cutoff and the order of items.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanex.common.ActivityNewsFeed;
import com.cysanex.common.ActivityNewsFeeds;
import com.cysanex.common.ActivityNewsGroups;
import com.cysanex.common.ActivityNewsReader;
import com.cysanex.common.BaseFragmentActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.FeedParser;
import app.feed.NewsFeed;
import app.feed.NewsItem;
import app.feed.WeatherRepository;
import app.feed.XmlParser;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private final AppHost host = new AppHost();

    @Before
    public void clock() {
        // The platform's clock, which Time.setToNow reads, shows today's date as a device's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** From the app's start, the menu's news item: the sources page. */
    private ActivityNewsGroups openNews() {
        Activity first = host.startApp();
        // The first start's download may still run; the favorites open anew once it is stored.
        host.await(() -> !WeatherRepository.isLocationListMissing(host.app));
        host.settle(first);
        BaseFragmentActivity start = (BaseFragmentActivity) host.follow(first);
        AppHost.menu(start, R.id.menu_rss);
        return (ActivityNewsGroups) host.follow(start);
    }

    private <T extends Activity> T click(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The position doubles as the row id; the cast to T takes whatever activity the click
        // started, so a wrong screen fails with a ClassCastException in the test.
        list.performItemClick(list.getChildAt(position), position, position);
        return (T) host.follow(activity);
    }

    /** The feed's rows, as its list's adapter draws them. */
    private static List<View> rows(Activity feed) {
        ListView list = (ListView) feed.findViewById(R.id.news_feed_list_view);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view is passed, so every row is built, not just the ones on screen.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden text field counts as null, which keeps it apart from an empty but visible one.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void sourcesOpenTheirFeedOrTheirGroups() {
        ActivityNewsGroups groups = openNews();
        // Opening the sources page has already made an ad request.
        assertNotNull(BaseFragmentActivity.getInterstitialAd(groups).getRequest());
        List<String> shown = AppHost.visibleTexts(groups);
        // The source name is the assert message, so a missing one is named in the failure.
        for (String source : Weather2.newsSourceNames) {
            assertTrue(source, shown.contains(source));
        }
        // BBC Sport has one group: its feed opens directly.
        ActivityNewsFeed feed = click(groups, R.id.news_list_view, 0);
        assertEquals("Horse Racing", feed.getSupportActionBar().getTitle());
        // The British Horseracing Authority has seven.
        ActivityNewsFeeds feeds = click(groups, R.id.news_list_view, 1);
        assertEquals("British Horseracing Authority", feeds.getSupportActionBar().getTitle());
        assertTrue(AppHost.visibleTexts(feeds).containsAll(List.of("News", "Results", "Going Reports")));
        feed = click(feeds, R.id.news_list_view, 2);
        assertEquals("Non-Runners", feed.getSupportActionBar().getTitle());
    }

    @Test
    public void feedShowsRecentItemsWithThumbnails() {
        // BBC Sport's feed is ISO-8859-1; the stand-in serves twelve items, two older than four months.
        Activity feed = click(openNews(), R.id.news_list_view, 0);
        // Every other item has a thumbnail; each shows once it is cached.
        host.await(() -> thumbnails(feed) == 5);
        // The result of await is ignored; this assert is the one that fails if the thumbnails
        // never appear.
        assertEquals(5, thumbnails(feed));
        List<View> rows = rows(feed);
        // Ten rows are left after the age cutoff.
        assertEquals(10, rows.size());
        String titles = "";
        for (View row : rows) {
            // Titles are joined so the final contains check prints them all on failure; each
            // description must begin with its own title.
            titles += text(row, R.id.news_feed_list_item_title) + "\n";
            assertTrue(text(row, R.id.news_feed_list_item_description).startsWith(
                    text(row, R.id.news_feed_list_item_title) + ". Full report from "));
        }
        // The pound sign only matches if the feed's encoding was decoded into the right character.
        assertTrue(titles, titles.contains("£100,000 prize fund confirmed for "));
    }

    private static int thumbnails(Activity feed) {
        int shown = 0;
        for (View row : rows(feed)) {
            ImageView thumbnail = (ImageView) row.findViewById(R.id.news_feed_list_item_thumbnail);
            // A thumbnail counts only when it is visible and holds a drawable, that is, once its
            // image has loaded.
            if (thumbnail.getVisibility() == View.VISIBLE && thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void itemOpensTheReaderAndLinksStayInIt() {
        Activity feed = click(openNews(), R.id.news_list_view, 0);
        host.await(() -> !rows(feed).isEmpty());
        String title = text(rows(feed).get(0), R.id.news_feed_list_item_title);
        ActivityNewsReader reader = click(feed, R.id.news_feed_list_view, 0);
        assertEquals(title, reader.getSupportActionBar().getTitle());
        WebView web = (WebView) reader.findViewById(R.id.news_reader_web_view);
        // The reader first loads the item's link; a link followed inside it is taken by the
        // reader's own client, which returns true and loads it in the same WebView, and no other
        // activity is started.
        assertEquals("http://newsrss.bbc.co.uk/news/0-0.html", shadowOf(web).getLastLoadedUrl());
        String link = "http://newsrss.bbc.co.uk/news/0-1.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void feedThatCannotBeLoadedShowsAnEmptyList() {
        ActivityNewsGroups groups = openNews();
        // Going offline before the click makes the feed's fetch fail, and the list must come out
        // empty.
        host.setOnline(false);
        Activity feed = click(groups, R.id.news_list_view, 0);
        assertTrue(rows(feed).isEmpty());
    }

    private static NewsFeed parse(String items) throws Exception {
        NewsFeed feed = new NewsFeed();
        // Wraps the item markup in a minimal RSS channel and feeds it as UTF-8 bytes.
        String xml = "<rss><channel><title>T</title>" + items + "</channel></rss>";
        XmlParser.parse(new FeedParser(feed),
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return feed;
    }

    private static String item(String title, String pubDate) {
        // For null the pubDate element is left out entirely, giving an undated item.
        return "<item><title>" + title + "</title>" + (pubDate == null ? "" : "<pubDate>" + pubDate + "</pubDate>")
                + "</item>";
    }

    @Test
    public void parserReadsEachDateFormat() throws Exception {
        // Three days back stays well inside the four-month cutoff; each item's title is its format
        // string, so a failing assert names the format.
        Date day = new Date(System.currentTimeMillis() - 3 * 86400000L);
        String[] formats = { "EEE, dd MMM yyyy HH:mm:ss z", "EEE, dd MMM yy HH:mm:ss z", "dd MMM yyyy HH:mm:ss",
                "EEEE dd MMMM yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd" };
        String items = "";
        for (String format : formats) {
            items += item(format, new SimpleDateFormat(format, Locale.US).format(day));
        }
        NewsItem[] parsed = parse(items).getItems();
        assertEquals(formats.length, parsed.length);
        // Only the calendar day in the default time zone is compared, packed as year*10000 +
        // month*100 + day; Time's months start at 0, but both sides use the same field.
        Time expected = new Time(TimeZone.getDefault().getID());
        expected.set(day.getTime());
        for (NewsItem item : parsed) {
            Time local = new Time(item.publishDate);
            local.switchTimezone(TimeZone.getDefault().getID());
            assertEquals(item.title, expected.year * 10000 + expected.month * 100 + expected.monthDay,
                    local.year * 10000 + local.month * 100 + local.monthDay);
        }
    }

    @Test
    public void parserDropsItemsOlderThanFourMonthsAndSortsNewestFirst() throws Exception {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        long now = System.currentTimeMillis();
        long day = 86400000L;
        // 130 days is past four months and is dropped, while 92 days is kept; dated items come
        // newest first, and the undated one is kept and placed last.
        NewsItem[] items = parse(item("week", rfc822.format(new Date(now - 7 * day)))
                + item("old", rfc822.format(new Date(now - 130 * day)))
                + item("today", rfc822.format(new Date(now - 3600000L)))
                + item("three months", rfc822.format(new Date(now - 92 * day)))
                + item("undated", null)).getItems();
        String titles = "";
        for (NewsItem item : items) {
            titles += item.title + ";";
        }
        assertEquals("today;week;three months;undated;", titles);
    }
}
