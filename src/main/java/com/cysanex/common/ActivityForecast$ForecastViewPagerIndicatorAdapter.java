package com.cysanex.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class ActivityForecast$ForecastViewPagerIndicatorAdapter extends
		ViewPagerIndicatorAdapter {
	private final boolean showReport;
	private final boolean showCharts;
	private final boolean showMap;
	private final int golfCourseId;

	@Override
	public Fragment getItem(int position) {
		return this.createFragment(position);
	}

	public ActivityForecast$ForecastViewPagerIndicatorAdapter(
			FragmentManager fm, int golfCourseId, boolean showReport,
			boolean showCharts, boolean showMap) {
		super(fm);
		this.golfCourseId = golfCourseId;
		this.showReport = showReport;
		this.showCharts = showCharts;
		this.showMap = showMap;
	}

	/**
	 * Position 0 is always the forecast. Later positions go to the enabled optional tabs in order.
	 * For example, with the report off and charts and map on, 1 gives charts and 2 gives map.
	 */
	@Override
	public BaseFragment createFragment(int position) {
		BaseFragment fragment;
		// Positions after the first depend on which optional tabs are shown
		switch (position) {
		case 0:
			fragment = FragmentForecast.newInstance(this.golfCourseId);
			break;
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
		// When no branch above matches, execution falls through to the next case.
		case 2:
			if (this.showReport && this.showCharts) {
				fragment = FragmentForecastCharts.newInstance(this.golfCourseId);
				break;
			} else if (this.showMap) {
				fragment = FragmentForecastMap.newInstance(this.golfCourseId);
				break;
			}
		case 3:
			fragment = FragmentForecastMap.newInstance(this.golfCourseId);
			break;
		default:
			Log.e(getClass().getName(), "Error adapter all models ...");
			// Positions past the last case return null.
			fragment = null;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// With every tab on this gives 4; with none it gives 1.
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
