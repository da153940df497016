/*
 * Opens the news reader activity for the tapped feed row, passing the item's title and link as
 * news_title and news_url extras.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysanex.common.ActivityNewsReader;
import com.cysanex.weather2horseracing.FragmentNewsFeed;

public class NewsItemClickListener implements AdapterView.OnItemClickListener {
  final FragmentNewsFeed feed;

  public NewsItemClickListener(FragmentNewsFeed feed) {
    this.feed = feed;
  }

  @Override
  public void onItemClick(AdapterView av, View view, int position, long id) {
    // Every adapter item must be a NewsItem, or the cast throws.
    final NewsItem item = (NewsItem) FragmentNewsFeed.getAdapter(this.feed).getItem(position);
    final Intent infoIntent = new Intent(this.feed.activity, ActivityNewsReader.class);
    infoIntent.putExtra("news_title", item.title);
    infoIntent.putExtra("news_url", item.link);

    this.feed.startActivity(infoIntent);
  }
}
