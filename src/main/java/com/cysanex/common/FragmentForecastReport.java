/*
 * Shows a text forecast report for one course. onCreate loads the course detail; onResume renders
 * it at once from that data through updateReport and posts MotorForecastTask as task 2 for fresh
 * data. When task 2 succeeds, onSuccess replaces the course and posts ForecastReportTask, and
 * refreshReport is the public route back into updateReport. The summary may hold %x placeholders
 * that are filled from the note's comma-separated values, converted to the user's units.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.CentimeterInchConverter;
import app.feed.ForecastItemUpdater;
import app.feed.ForecastReportTask;
import app.feed.GolfCourse;
import app.feed.MillimeterInchConverter;
import app.feed.MotorForecastTask;
import app.feed.NumberFormatter;
import app.feed.SpeedConverter;
import app.feed.TemperatureConverter;
import app.feed.UnitPreferences;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

public class FragmentForecastReport extends BaseFragment {
	private GolfCourse course;
	private WeatherRepository dataStore;

	private TextView titleText; 
	private TextView reportText;

	/**
	 * Returns a new instance of this fragment for the given golf course.
	 */
	public static FragmentForecastReport newInstance(int courseId) {
		FragmentForecastReport fragment = new FragmentForecastReport();
		Bundle args = new Bundle();
		args.putInt("golf_course_id", courseId);
		fragment.setArguments(args);
		return fragment;
	}

	public int getCourseId() {
		return getArguments() == null ? -1 : getArguments().getInt("golf_course_id");
	}

	public FragmentForecastReport() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(119);
		super.onCreate(savedInstanceState);
		dataStore = ((Weather2)activity.taskManager).getFeedManager();
		
		if (getCourseId() != -1) {
			course = dataStore.getCourseDetail(getCourseId());
			if (course == null) {
				Log.d(getClass().getName(), "Failed retrieving location " + getCourseId() + "! ");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_forecast_report_layout, container, false);
		
		// The text views are looked up only with a course, and updateReport, which uses them, is
		// reached from onResume only under the same check.
		if (course != null) {
			reportText = (TextView)rootView.findViewById(R.id.forecast_weather_report);
			titleText = (TextView)rootView.findViewById(R.id.forecast_weather_report_title);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (course != null) activity.getSupportActionBar().setTitle(course.name);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (course != null) {
			updateReport();
			
			// always update the feed when the user comes back to this screen
			postTask(2, new MotorForecastTask(dataStore, course));
		}
	}

	private void updateReport() {
		String date = getString(R.string.forecast_date_format);
		titleText.setText(String.format(getString(R.string.forecast_report_title), course.lastUpdated.format(date)));
		StringBuffer result;
		// A null summary shows the no-report text whatever the note holds.
		if (course.summary == null) {
			reportText.setText(getString(R.string.forecast_no_report));
		} else {
			// Without a note, the summary is shown with "&deg;" turned into "°" and a line break
			// after each ". ". For example, "Sunny. 20&deg;C" becomes "Sunny.\n20°C".
			if (course.note == null || course.note.length() == 0) {
				reportText.setText(course.summary.replace("&deg;", "°").replace(". ", ".\n"));
			} else {
				// replace each %x placeholder with the next value, converted to the user's unit
				String tokens = course.summary, values[] = course.note.split(",");
				int i = 0, j = tokens.indexOf('%'), k = 0;
				result = new StringBuffer();
				UnitPreferences units = ((Weather2)activity.taskManager).settings;
				// For summary High %t, wind %w. and note 20,15: j=5 copies High and %t takes 20;
				// then k=7, j=14 copies , wind and %w takes 15; then k=16, j=-1 ends the loop and
				// the final append adds the dot.
				while (j >= 0) {
					result.append(tokens.substring(k, j));
					// w and g are both speeds from km/h, and r keeps one decimal. Any other letter
					// appends nothing but still uses up a value. More placeholders than values
					// throws ArrayIndexOutOfBoundsException, and a % as the last character throws
					// at charAt.
					switch (tokens.charAt(j + 1)) {
					case 't':
						result.append(NumberFormatter.formatWhole(TemperatureConverter.convert(Double.parseDouble(values[i]), units.getTemperatureScale())));
						result.append(units.getTemperatureUnitName());
						break;
					case 'w':
					case 'g':
						result.append(NumberFormatter.formatWhole(SpeedConverter.convertFromKph(Double.parseDouble(values[i]), units.getSpeedUnit())));
						result.append(units.getSpeedUnitName());
						break;
					case 'r':
						result.append(NumberFormatter.formatOneDecimal(MillimeterInchConverter.convert(Double.parseDouble(values[i]), units.getMillimeterUnit())));
						result.append(units.getMmUnitName());
						break;
					case 's':
						result.append(NumberFormatter.formatWhole(CentimeterInchConverter.convert(Double.parseDouble(values[i]), units.getCentimeterUnit())));
						result.append(units.getCmUnitName());
						break;
					}
					// Skips the % and its letter.
					k = j + 2;
					j = tokens.indexOf('%', k);
					i++;
				}
				result.append(tokens.substring(k, tokens.length()));
				reportText.setText(result.toString());
			}
		}
	}

	@Override
	public void onSuccess(int taskId, Object result) {
		if (taskId == 2) {
			// The fetched course replaces the current one even when null; then nothing is posted
			// and the next onResume neither renders nor refreshes.
			course = (GolfCourse)result;
			if (course != null) {
				activity.uiHandler.post(new ForecastReportTask(this));
			}
		} 
		super.onSuccess(taskId, result);
	}

	@Override
	public void onFailure(int taskId, WeatherException exception) {
		// Failures with error code 2 are ignored; any other code posts ForecastItemUpdater with
		// the exception.
		if(exception.errorCode != 2) {
			activity.uiHandler.post(new ForecastItemUpdater(this, exception));
		}
		super.onFailure(taskId, exception);
	}

	/**
	 * Needs the course and both text views to be set.
	 */
	public static void refreshReport(FragmentForecastReport instance) {
		instance.updateReport();
	}
}
