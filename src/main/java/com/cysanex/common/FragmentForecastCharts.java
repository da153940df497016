/*
 * Shows one course's forecast charts as an image slideshow plus a horizontally scrolling strip of
 * hour cells, one cell per chart time. onCreate fetches the course with all chart periods and the
 * shared image cache. onCreateView builds the views and hands this fragment to separate listener
 * objects for the spinner, the slideshow and the play button; the public static accessors at the
 * end expose the private fields and loadChart to outside classes. loadChart rebuilds slideshow and
 * strip for one chart type and may post background tasks whose results return through onSuccess
 * and onFailure by task id, 6 or 7. The spinner position is saved per course on pause and restored
 * on resume.
 */
package com.cysanex.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysanex.common.view.AdvancedViewPager;
import com.cysanex.common.view.SlideShowView;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import java.util.ArrayList;
import java.util.HashMap;

import app.feed.ChartAnimationStartTask;
import app.feed.ChartCachedTask;
import app.feed.ChartDayClickListener;
import app.feed.ChartLoadTask;
import app.feed.ChartPlayToggleListener;
import app.feed.ChartSelectionRestoreTask;
import app.feed.ChartTimeSelectionHandler;
import app.feed.ForecastChartSelectionListener;
import app.feed.GolfCourse;
import app.feed.ImageCache;
import app.feed.ProbeChartTask;
import app.feed.SpinnerAdapter;
import app.feed.ViewPagerProvider;
import app.feed.WeatherChart;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

public class FragmentForecastCharts extends BaseFragment  {
	private WeatherRepository dataStore;
	/**
	 * Course with every chart list; chartsByType is indexed by the chart type passed to loadChart,
	 * and an entry may be null.
	 */
	private GolfCourse golfCourse;
	private ImageCache imageCache;

	private Spinner chartSpinner;
	private LinearLayout hoursLayout;
	private HorizontalScrollView hoursScroll;
	/**
	 * Hour cell for each chart timestamp of the chart currently loaded; loadChart clears and
	 * refills it, and getHourViews hands it out.
	 */
	private HashMap<Time, LinearLayout> hourViews;
	
	private SlideShowView slideShow;
	private ImageButton playButton;
	private Time selectedTime;
	private Boolean playing;
	private LayoutInflater inflater;
	private String hourFormat, dayFormat;
	/**
	 * Chart index that outside classes read and write through getSelectedChart and
	 * setSelectedChart; each onCreateView resets it to -1.
	 */
	private int selectedChart;

	/**
	 * Returns a new instance of this fragment for the given golf course.
	 */
	public static FragmentForecastCharts newInstance(int golfCourseId) {
		FragmentForecastCharts fragment = new FragmentForecastCharts();
		Bundle args = new Bundle();
		args.putInt("golf_course_id", golfCourseId);
		fragment.setArguments(args);
		return fragment;
	}

	public int getCourseId() {
		// Gives -1 only when there are no arguments at all; with arguments but no key,
		// Bundle.getInt returns 0, not -1.
		return getArguments() == null ? -1 : getArguments().getInt("golf_course_id");
	}

	public FragmentForecastCharts() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(117);
		super.onCreate(savedInstanceState);
		dataStore = ((Weather2)activity.taskManager).getFeedManager();
		
		if (getCourseId() != -1) {
			// golfCourse stays null when the id is -1 or the lookup fails; onActivityCreated,
			// loadChart, onResume and onPause check for that.
			golfCourse = dataStore.getCourseAllCharts(getCourseId());
			if (golfCourse == null) Log.d(getClass().getName(), "Failed retrieving golf course " + getCourseId() + "! ");
		}
		
		imageCache = ((Weather2)activity.taskManager).getBitmapCache();
		hourFormat = getString(R.string.forecast_charts_hour_format);
		dayFormat = getString(R.string.forecast_charts_day_format);
		
		// Created here rather than in onCreateView, so it exists before any loadChart call and
		// stays the same map across view rebuilds.
		hourViews = new HashMap<Time, LinearLayout>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_forecast_charts_layout, container, false);

		chartSpinner = (Spinner)rootView.findViewById(R.id.forecast_charts_spinner);
		hoursLayout = (LinearLayout)rootView.findViewById(R.id.forecast_charts_hours_layout);
		hoursScroll = (HorizontalScrollView)rootView.findViewById(R.id.forecast_charts_hours);
		// Spinner rows come from R.array.forecast_charts; the chosen position is what onPause
		// stores and what ChartCachedTask receives.
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity.taskManager, getResources().getStringArray(R.array.forecast_charts));
		chartSpinner.setAdapter(spinnerAdapter);
		
		selectedChart = -1;
		chartSpinner.setOnItemSelectedListener(new ForecastChartSelectionListener(this));
		
		playButton = (ImageButton)rootView.findViewById(R.id.forecast_charts_play);
		slideShow = (SlideShowView)rootView.findViewById(R.id.forecast_charts_slideshow);
		slideShow.setImageLoader(imageCache);
		slideShow.setSwipeEnabled(false);
		slideShow.setSelectListener(new ChartTimeSelectionHandler(this));
		playing = false;
		
		playButton.setOnClickListener(new ChartPlayToggleListener(this));

		return rootView;
	}
	
	/**
	 * Rebuilds the slideshow and the hour strip for golfCourse.chartsByType[selected]. The old
	 * items, cells, hour map and selected time are cleared first so nothing from the previous
	 * chart is left. A null period leaves both empty; without a course nothing changes.
	 */
	private void loadChart(int selected, boolean animate) {
		if (golfCourse == null) return;
		ArrayList<WeatherChart> charts = golfCourse.chartsByType[selected];
		slideShow.reset();
		hoursLayout.removeAllViews();
		hourViews.clear();
		selectedTime = null;
		if (charts != null) {
			// Measured sizes are 0 until the slideshow has been laid out, in which case the URL
			// keeps width=0 and height=0.
			int i, len = charts.size();
			String width = "width=" + slideShow.getMeasuredWidth();
			String height = "height=" + slideShow.getMeasuredHeight();
			WeatherChart weatherChart;
			LinearLayout layout;
			TextView hour, day;
			String url;
			for (i=0; i<len; i++) {
				weatherChart = charts.get(i);
				// Fills the size placeholders: with a 480 by 320 slideshow, an imageUrl containing
				// width=0&height=0 gets width=480&height=320; a URL without the literal text
				// width=0 or height=0 passes through unchanged.
				url = weatherChart.imageUrl.replace("width=0", width).replace("height=0", height);
				slideShow.addItem(i, weatherChart.timestamp, url);
				// Images not yet cached are probed under task id 7. On a TRUE result, onSuccess
				// posts ChartAnimationStartTask.
				if (!imageCache.containsKey(url)) {
					postTask(7, new ProbeChartTask(((Weather2)activity.taskManager).getHttpFetcher(), imageCache, url, -1, -1));
				}
				
				layout = (LinearLayout)inflater.inflate(R.layout.forecast_charts_hour, null, false);
				// The tag holds the cell's timestamp, the same object used as its key in
				// hourViews.
				layout.setTag(weatherChart.timestamp);
				hour = (TextView)layout.findViewById(R.id.forecast_charts_hour);
				day = (TextView)layout.findViewById(R.id.forecast_charts_day);
				hour.setText(weatherChart.timestamp.format(hourFormat));
				day.setText(weatherChart.timestamp.format(dayFormat));
				layout.setOnClickListener(new ChartDayClickListener(this));
				hoursLayout.addView(layout);
				hourViews.put(weatherChart.timestamp, layout);
			}
			// select the first item
			slideShow.selectValue(charts.get(0).timestamp);
		}
		slideShow.refresh();
		
		if (animate) {
			// Uses the spinner's current position, not the selected argument; a TRUE result comes
			// back as task 6 and posts ChartSelectionRestoreTask.
			postTask(6, new ChartCachedTask(dataStore, golfCourse, chartSpinner.getSelectedItemPosition()));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (golfCourse != null) activity.getSupportActionBar().setTitle(golfCourse.name);
		// The activity must implement ViewPagerProvider, or this cast throws ClassCastException.
		AdvancedViewPager viewPager = ((ViewPagerProvider)activity).getViewPager();
		if (viewPager != null) viewPager.addExcludedView(R.id.forecast_charts_hours);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Without a course there is no stored chart to choose.
		if (golfCourse == null) return;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.taskManager);
		// The key is per course, for example chart_42 for course id 42; with nothing stored,
		// position 0, the first chart, is chosen.
		int selected = prefs.getInt("chart_" + golfCourse.id, 0);
		chartSpinner.setSelection(selected);
	}
	
	@Override
	public void onPause() {
		if (golfCourse != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.taskManager);
			SharedPreferences.Editor editor = prefs.edit();
			// Saves the position under the same key onResume reads; commit writes synchronously
			// before super.onPause runs.
			editor.putInt("chart_" + golfCourse.id, chartSpinner.getSelectedItemPosition());
			editor.commit();
		}
		super.onPause();
	}

	@Override
	public void onSuccess(int taskId, Object result) {
		if (taskId == 6) {
			// Tasks 6 and 7 must deliver a Boolean for these casts; anything but TRUE from task 6
			// is ignored.
			if ((Boolean)result == Boolean.TRUE) {
				activity.uiHandler.post(new ChartSelectionRestoreTask(this));
			}
		} else if (taskId == 7) {
			if ((Boolean)result == Boolean.TRUE) {
				activity.uiHandler.post(new ChartAnimationStartTask(this));
			} else {
				Log.e(getClass().getName(), "Error loading one of the chart images!");
			}
		}
		super.onSuccess(taskId, result);
	}

	@Override
	public void onFailure(int taskId, WeatherException exception) {
		if (taskId == 7) {
			Log.e(getClass().getName(), "Problem loading bitmap!" + exception.cause.toString());
		}
		// Any failure except error code 2, from any task id, posts ChartLoadTask with the
		// exception; code 2 is dropped after the task 7 log.
		if(exception.errorCode != 2) {
			activity.uiHandler.post(new ChartLoadTask(this, exception));
		}
		super.onFailure(taskId, exception);
	}

	/**
	 * Static accessors for outside classes; each setter stores the value and returns it unchanged.
	 */
	public static int getSelectedChart(FragmentForecastCharts instance) {
		return instance.selectedChart;
	}
	
	public static int setSelectedChart(FragmentForecastCharts instance, int chart) {
		instance.selectedChart = chart;
		return chart;
	}

	public static Spinner getChartSpinner(FragmentForecastCharts instance) {
		return instance.chartSpinner;
	}

	public static HorizontalScrollView getHoursScroll(FragmentForecastCharts instance) {
		return instance.hoursScroll;
	}

	public static HashMap<Time, LinearLayout> getHourViews(FragmentForecastCharts instance) {
		return instance.hourViews;
	}

	public static Time getSelectedTime(FragmentForecastCharts instance) {
		return instance.selectedTime;
	}
	
	public static Time setSelectedTime(FragmentForecastCharts instance, Time time) {
		instance.selectedTime = time;
		return time;
	}

	public static ImageButton getPlayButton(FragmentForecastCharts instance) {
		return instance.playButton;
	}

	public static SlideShowView getSlideShow(FragmentForecastCharts instance) {
		return instance.slideShow;
	}

	public static Boolean isPlaying(FragmentForecastCharts instance) {
		return instance.playing;
	}
	
	public static Boolean setPlaying(FragmentForecastCharts instance, Boolean playing) {
		instance.playing = playing;
		return playing;
	}

	/**
	 * Public route to the private loadChart, with the same rules for a null course, a null list
	 * and an empty list.
	 */
	public static void loadChart(FragmentForecastCharts instance, int selected, boolean animate) {
		instance.loadChart(selected, animate);
	}
}
