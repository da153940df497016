/*
 * Lists the feeds of one news group; the index argument picks a row of Weather2.newsGroupNames for
 * the list and an entry of Weather2.newsSourceNames for the action bar title, so both arrays must
 * share indexes. Row clicks go to NewsFeedClickListener.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.NewsFeedClickListener;
import app.feed.RightArrowAdapter;

public class FragmentNewsFeeds extends BaseFragment  {
	/**
	 * Returns a new instance of this fragment for the given news group index.
	 */
	public static FragmentNewsFeeds newInstance(int index) {
		FragmentNewsFeeds fragment = new FragmentNewsFeeds();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	public int getIndex() {
		// Assumes arguments from newInstance; without the key this returns 0, the first group.
		return getArguments().getInt("index");
	}

	public FragmentNewsFeeds() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(113);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_feeds_layout, container, false);
		// An index past the end of either array throws ArrayIndexOutOfBoundsException.
		String[] feeds = Weather2.newsGroupNames[getIndex()];
		
		RightArrowAdapter adapter = new RightArrowAdapter(activity.taskManager, feeds);
		ListView listView = (ListView)rootView.findViewById(R.id.news_list_view);
		listView.setOnItemClickListener(new NewsFeedClickListener(this));
		listView.setAdapter(adapter);		
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.getSupportActionBar().setTitle(Weather2.newsSourceNames[getIndex()]);
	}
}
