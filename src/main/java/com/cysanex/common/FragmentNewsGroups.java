/*
 * Lists every news source name from Weather2.newsSourceNames in right-arrow rows; a row click goes
 * to NewsGroupClickListener.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.NewsGroupClickListener;
import app.feed.RightArrowAdapter;

public class FragmentNewsGroups extends BaseFragment  {
	/**
	 * Returns a new instance of this fragment.
	 */
	public static FragmentNewsGroups newInstance() {
		return new FragmentNewsGroups();
	}

	public FragmentNewsGroups() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(107);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_groups_layout, container, false);
		// The array is passed as is, so list positions equal indexes into newsSourceNames.
		String[] groups = Weather2.newsSourceNames;
		
		RightArrowAdapter adapter = new RightArrowAdapter(activity.taskManager, groups);
		ListView listView = (ListView)rootView.findViewById(R.id.news_list_view);
		listView.setOnItemClickListener(new NewsGroupClickListener(this));
		listView.setAdapter(adapter);		
		
		return rootView;
	}
}
