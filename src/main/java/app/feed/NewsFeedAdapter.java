/*
 * Binds parsed news items to list rows showing a title, publish date, thumbnail and description,
 * with title and description rendered from HTML. Thumbnails come only from the shared ImageCache.
 * An item whose image is not cached hides its thumbnail until the row is bound again. Each row
 * hides or collapses the parts an item lacks.
 */
package app.feed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;

public class NewsFeedAdapter extends ArrayAdapter {

	@Override
	public void addAll(Object[] objects) {
		addItems((NewsItem[]) objects);
	}

	private String dateFormat;
	private LayoutInflater inflater;
	private ImageCache imageCache;
	private EmptyImageGetter imageGetter;

	public NewsFeedAdapter(Context context, ImageCache imageCache) {
		super(context, -1);
		// Adding does not redraw the list; callers must call notifyDataSetChanged afterwards.
		setNotifyOnChange(false);
		inflater = LayoutInflater.from(context);
		dateFormat = context.getString(R.string.favorites_update_date_format);
		this.imageCache = imageCache;
		imageGetter = new EmptyImageGetter();
	}

	public void addItems(NewsItem... items) {
		for (NewsItem newsItem : items)
			add(newsItem);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsItem item = (NewsItem) getItem(position);
		NewsFeedItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.news_feed_list_item, null);
			holder = new NewsFeedItemHolder(this);
			holder.thumbnail = (ImageView) view.findViewById(R.id.news_feed_list_item_thumbnail);
			holder.title = (TextView) view.findViewById(R.id.news_feed_list_item_title);
			holder.date = (TextView) view.findViewById(R.id.news_feed_list_item_publishing_date);
			holder.description = (TextView) view.findViewById(R.id.news_feed_list_item_description);
			view.setTag(holder);
		} else {
			holder = (NewsFeedItemHolder) view.getTag();
		}
		holder.title.setText(Html.fromHtml(item.title));
		if (item.publishDate != null) {
			holder.date.setText(item.publishDate.format(dateFormat));
			holder.date.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the date's space in the layout, unlike the GONE used for the
			// thumbnail and description.
			holder.date.setVisibility(View.INVISIBLE);
		}

		if (item.imageUrl != null && imageCache.containsKey(item.imageUrl)) {
			holder.thumbnail.setImageBitmap(imageCache.getBitmap(item.imageUrl));
			holder.thumbnail.setVisibility(View.VISIBLE);
		} else {
			holder.thumbnail.setVisibility(View.GONE);
		}

		if (item.description != null && item.description.length() > 0) {
			// The first opening and closing paragraph tags are removed so that fromHtml adds no
			// paragraph break around the text. Embedded images go to EmptyImageGetter.
			holder.description.setText(Html
					.fromHtml(item.description.replaceFirst("<p>", "").replaceFirst("</p>", ""), imageGetter, null));
			holder.description.setVisibility(View.VISIBLE);
			holder.title.setMinLines(0);
		} else {
			holder.description.setVisibility(View.GONE);
			// Without a description, the title reserves two lines.
			holder.title.setMinLines(2);
		}

		return view;
	}
}
