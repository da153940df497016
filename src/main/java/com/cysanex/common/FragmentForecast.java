/*
 * Shows the forecast for one course, named by the golf_course_id argument, as a list split by day
 * under a fixed date header. onCreate loads the course detail from the repository and builds the
 * adapter only when the course exists; without a course the view and resume steps do nothing. Each
 * resume shows any periods already present at once and posts a forecast task under id 2. The
 * task's result replaces the course and posts a refresh that rebuilds the list through
 * updateForecastList.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import java.util.ArrayList;

import app.feed.ForecastAdapter;
import app.feed.ForecastEntry;
import app.feed.ForecastLoadTask;
import app.feed.ForecastRefreshTask;
import app.feed.ForecastScrollListener;
import app.feed.GolfCourse;
import app.feed.MotorForecastTask;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

public class FragmentForecast extends BaseFragment {

    private ListView forecastListView;

    private WeatherRepository dataStore;

    private GolfCourse golfCourse;

    private ForecastAdapter forecastAdapter;
    
    private TextView fixedHeader;

    /**
     * The id is kept in the fragment arguments, so it survives recreation of the fragment.
     */
    public static FragmentForecast newInstance(int courseId) {
        FragmentForecast fragment = new FragmentForecast();
        Bundle args = new Bundle();
        args.putInt("golf_course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    public int getCourseId() {
        // Returns -1 when there are no arguments; arguments without the key give Bundle's default
        // of 0.
        return getArguments() == null ? -1 : getArguments().getInt("golf_course_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSectionId(124);
        super.onCreate(savedInstanceState);
        dataStore = ((Weather2) activity.taskManager).getFeedManager();
        if (getCourseId() != -1) {
            golfCourse = dataStore.getCourseDetail(getCourseId());

            // A missing course leaves golfCourse and the adapter null, so the fragment shows its
            // layout with no list set up.
            if (golfCourse == null) {
                Log.d(getClass().getName(), "Failed retrieving golf course " + getCourseId()+"! ");
            } else {
                forecastAdapter = new ForecastAdapter(activity.taskManager, ((Weather2) activity.taskManager).settings);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forecast_layout, container, false);
        if (golfCourse != null) {
            forecastListView = (ListView) rootView.findViewById(R.id.forecast_list_view);
            fixedHeader = (TextView) rootView.findViewById(R.id.forecast_fixed_header);
            forecastListView.setAdapter(forecastAdapter);
            forecastListView.setOnScrollListener(new ForecastScrollListener(this));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (golfCourse != null) {
            activity.getSupportActionBar().setTitle(golfCourse.name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (golfCourse != null) {
            forecastListView.setAdapter(forecastAdapter);
            if (golfCourse.periods != null) {
                updateForecastList();
            }
            postTask(2, new MotorForecastTask(dataStore, golfCourse));
        }
    }

    /**
     * Lists only entries whose hour lies in the stored range, 6 to 21 inclusive by default, and
     * adds a header row whenever the day changes. Example: entries at 5:00, 6:00 and 21:00 on one
     * day and at 6:00 the next give the fixed header for the first day, then the 6:00 and 21:00
     * rows, a header row for the next day, and its 6:00 row.
     */
    private void updateForecastList() {
        ArrayList<ForecastEntry> forecastList = golfCourse.periods;
        forecastAdapter.clear();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.taskManager);
        int forecastFrom = prefs.getInt("forecast_from", 6);
        int forecastTo = prefs.getInt("forecast_to", 21);

        int count = forecastList.size();
        if (count > 0) {
            String headerTitle = getString(R.string.forecast_date_format);
            Time latestTime = null;
            // search for the item for the day
            for (int i = 0; i < count; i++) {
                ForecastEntry entry = forecastList.get(i);
                latestTime = entry.time;
                // normalize changes each entry's Time in place, so hour and yearDay agree before
                // they are compared.
                latestTime.normalize(false);
                // The first entry inside the range sets the fixed header and the section title. If
                // no entry is inside the range, latestTime is left at the last entry and the
                // second loop adds nothing.
                if (latestTime.hour >= forecastFrom && latestTime.hour <= forecastTo) {
                    String date = latestTime.format(headerTitle);
                    fixedHeader.setText(date);
                    forecastAdapter.setSectionTitle(date);
                    break;
                }
            }

            for (int i = 0; i < count; i++) {
                ForecastEntry entry = forecastList.get(i);
                Time time = entry.time;
                time.normalize(false);
                if (time.hour >= forecastFrom && time.hour <= forecastTo) {
                    // The first day already has the fixed header, so a header row is added only
                    // when a later yearDay appears.
                    if (latestTime.yearDay != time.yearDay) {
                        String headerText = time.format(headerTitle);
                        forecastAdapter.add(new ForecastEntry(headerText));
                        latestTime = time; // this is the time we are currently using
                    }
                    forecastAdapter.add(entry);
                }
            }
            forecastAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSuccess(int taskId, Object output) {
        if (taskId == 2) {
            // The task output replaces the course even when it is null. A null course or null
            // periods posts no refresh, and a null course also makes later resumes skip the list.
            golfCourse = (GolfCourse) output;
            if (golfCourse != null && golfCourse.periods != null) {
                activity.uiHandler.post(new ForecastRefreshTask(this));
            }
        }
        super.onSuccess(taskId, output);
    }

    @Override
    public void onFailure(int taskId, WeatherException e) {
        // Every failure except error code 2 posts a ForecastLoadTask with the error, whatever the
        // task id.
        if (e.errorCode != 2) {
            activity.uiHandler.post(new ForecastLoadTask(this, e));
        }
        super.onFailure(taskId, e);
    }

    public static TextView getFixedHeader(FragmentForecast forecast) {
        return forecast.fixedHeader;
    }
    
    public static void refreshForecast(FragmentForecast forecast) {
        forecast.updateForecastList();
    }

    public static ForecastAdapter getForecastAdapter(FragmentForecast forecast) {
        return forecast.forecastAdapter;
    }

}
