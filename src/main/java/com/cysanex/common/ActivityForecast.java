/*
 * Hosts a tabbed forecast for one course, whose id must arrive as the golf_course_id extra.
 * onCreate reads three preferences that switch the report, chart and map tabs on. It adds tab
 * titles in the same fixed order that ForecastViewPagerIndicatorAdapter uses to map positions to
 * fragments, then wires the pager to a TabPageIndicator. The activity also acts as the
 * ViewPagerProvider given to ForecastPageListener and hands out one lazily built map view.
 */
package com.cysanex.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.common.view.AdvancedViewPager;
import com.cysanex.common.view.map.MapViewFullGesture;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;
import com.viewpagerindicator.TabPageIndicator;

import app.feed.ForecastPageListener;
import app.feed.ViewPagerProvider;

public class ActivityForecast extends BaseFragmentActivity implements
ViewPagerProvider {

	private ViewPagerIndicatorAdapter adapter;
	private AdvancedViewPager viewPager;
	private MapViewFullGesture mapView;
	public TabPageIndicator tabIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupPageWithDefaults(122,
				getString(R.string.forecast_activity_name),
				"horse,horseracing,sport", "YOUR_AD_ID");

		super.onCreate(savedInstanceState);

		ActionBar ab= getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		// Extras: get golfcourse id
		Intent intent = getIntent();
		// -1 is the value used when the extra is absent.
		int golfCourseId = intent.getIntExtra("golf_course_id", -1);
		if (golfCourseId == -1){
			finish();
		}

		ab.setTitle(((Weather2) super.taskManager).getFeedManager()
				.getCourse(golfCourseId).name);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(super.taskManager);

		// Each tab flag defaults to true, which gives four tabs when no preference has been saved.
		boolean showWeatherReport = preferences.getBoolean(
				"show_weather_report", true);
		boolean showMap = preferences.getBoolean("show_map", true);
		boolean showCharts = preferences.getBoolean("show_charts", true);

		FrameLayout rootLayoutContainer = (FrameLayout) findViewById(R.id.root_layout_id);
		LayoutInflater.from(this).inflate(R.layout.activity_forecast_layout, rootLayoutContainer);

		viewPager = (AdvancedViewPager) findViewById(R.id.forecast_pager);

		tabIndicator = (TabPageIndicator) findViewById(R.id.forecast_indicator);

		adapter = new ForecastViewPagerIndicatorAdapter(
				this.getSupportFragmentManager(), golfCourseId,
				showWeatherReport, showCharts, showMap);

		// Title order must match createFragment: forecast first, then report, charts and map, each
		// only if enabled.
		adapter.addTitle(getString(R.string.forecast_forecast_tab));

		if (showWeatherReport) {
			adapter.addTitle(getString(R.string.forecast_report_tab));
		}
		if (showCharts) {
			adapter.addTitle(getString(R.string.forecast_charts_tab));
		}
		if (showMap) {
			adapter.addTitle(getString(R.string.forecast_map_tab));
		}

		viewPager.setAdapter(adapter);

		tabIndicator.setOnPageChangeListener(new ForecastPageListener(this));

		// The limit equals the page count, so no tab's fragment is released when the user swipes
		// away from it; with all four tabs the limit is 4.
		viewPager.setOffscreenPageLimit(adapter.getCount());

		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.activity_forecast_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean returnValue;
		if ((item.getItemId() == android.R.id.home)){
			finish();
			returnValue = true;
		}else{
			returnValue = Weather2.handleMenuItem(this, item);
		}
		return returnValue;
	}

	/**
	 * Synchronized lazy creation: the first request builds the map view, and later requests return
	 * that same instance.
	 */
	public synchronized MapViewFullGesture getMapView() {
		if (mapView == null) {
			mapView = new MapViewFullGesture(this, "YOUR_MAPS_API_KEY");
		}
		return mapView;
	}

	@Override
	public AdvancedViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Maps pager positions to fragments from the three flags and skips disabled tabs without
	 * leaving gaps in the positions.
	 */
	public static class ForecastViewPagerIndicatorAdapter extends
			ViewPagerIndicatorAdapter {
		private final boolean showReport;
		private final boolean showCharts;
		private final boolean showMap;
		private final int golfCourseId;

		@Override
		public Fragment getItem(int position) {
			return this.createFragment(position);
		}

		public ForecastViewPagerIndicatorAdapter(
				FragmentManager fm, int golfCourseId, boolean showReport,
				boolean showCharts, boolean showMap) {
			super(fm);
			this.golfCourseId = golfCourseId;
			this.showReport = showReport;
			this.showCharts = showCharts;
			this.showMap = showMap;
		}

		@Override
		public BaseFragment createFragment(int position) {
			BaseFragment fragment;
			// Positions after the first depend on which optional tabs are shown
			switch (position) {
			case 0:
				fragment = FragmentForecast.newInstance(this.golfCourseId);
				break;
			// With report off, the search continues to charts, then map. The break statements sit
			// inside the branches, so a position with no match falls through to the next case.
			case 1:
				if (this.showReport) {
					fragment = FragmentForecastReport.newInstance(this.golfCourseId);
					break;
				} else if (this.showCharts) {
					fragment = FragmentForecastCharts.newInstance(this.golfCourseId);
					break;
				} else if (this.showMap) {
					fragment = FragmentForecastMap.newInstance(this.golfCourseId);
					break;
				}
			// Reached for position 2 or by fall-through. With report off and charts and map on,
			// the first test fails and the map is chosen. With report and charts on, charts is
			// chosen.
			case 2:
				if (this.showReport && this.showCharts) {
					fragment = FragmentForecastCharts.newInstance(this.golfCourseId);
					break;
				} else if (this.showMap) {
					fragment = FragmentForecastMap.newInstance(this.golfCourseId);
					break;
				}
			// Position 3 exists only when all three flags are set, and the map is then the last
			// tab.
			case 3:
				fragment = FragmentForecastMap.newInstance(this.golfCourseId);
				break;
			default:
				Log.e(getClass().getName(), "Error adapter all models ...");
				fragment = null;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Counts the forecast tab plus one per enabled flag; setting 2 when report is on
			// equals adding one to 1. For example, report off with charts and map on gives 1 + 1 +
			// 1 = 3.
			int returnCount = 1;

			if (this.showReport)
				returnCount = 2;
			if (this.showCharts) {
				returnCount += 1;
			}
			if (this.showMap) {
				returnCount += 1;
			}

			return returnCount;
		}
	}
}
