/*
 * Shows one news article in a WebView with JavaScript and zoom turned on; the title and URL come
 * from the arguments, and the title goes to the action bar once the activity is created.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cysanex.weather2horseracing.R;

import app.feed.NewsReaderLoadClient;
import app.feed.NewsReaderWebViewClient;

public class FragmentNewsReader extends BaseFragment  {
	private WebView webView;

	/**
	 * Returns a new instance of this fragment for the given news title and link.
	 */
	public static FragmentNewsReader newInstance(String title, String link) {
		FragmentNewsReader fragment = new FragmentNewsReader();
		Bundle args = new Bundle();
		args.putString("news_title", title);
		args.putString("news_url", link);
		fragment.setArguments(args);
		return fragment;
	}

	public String getNewsTitle() {
		// Both getters assume arguments from newInstance; a missing key yields null.
		return getArguments().getString("news_title");
	}

	public String getNewsUrl() {
		return getArguments().getString("news_url");
	}

	public FragmentNewsReader() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(111);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_reader_layout, container, false);
		
		webView = (WebView)rootView.findViewById(R.id.news_reader_web_view);
		// This client is replaced right after loadUrl; WebView loads asynchronously, so page
		// callbacks arrive after onCreateView returns and reach NewsReaderWebViewClient.
		webView.setWebViewClient(new NewsReaderLoadClient(this, null));
		webView.setVerticalScrollBarEnabled(false);
		// A null drawable removes the WebView's background.
		webView.setBackgroundDrawable(null);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setSupportZoom(true);

        webView.loadUrl(getNewsUrl());
		webView.setWebViewClient(new NewsReaderWebViewClient(this));
		return rootView;
	}

	public static WebView getWebView(FragmentNewsReader instance) {
		return instance.webView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.getSupportActionBar().setTitle(getNewsTitle());
	}
}
