/*
 * Shows the courses of one country or state as a checkbox list, marked against the user's saved
 * favorites. newInstance stores the name and the hasStates flag in the arguments bundle, and both
 * getters read them back, so the fragment has to be created through it. onCreate gets the
 * repository from the application, loads the courses and favorites, and builds the adapter only
 * when at least one course exists. onCreateView wires the list and OK button only when that
 * adapter exists. The static accessors hand the adapter and repository to code that holds the
 * fragment.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.CheckboxListAdapter;
import app.feed.FavoritesSaveClickListener;
import app.feed.GolfCourse;
import app.feed.WeatherRepository;

public class FragmentSearchLocation extends BaseFragment {

  private WeatherRepository dataManager;
  private CheckboxListAdapter adapter;
  private String[] favorites;

  public static CheckboxListAdapter getAdapter(FragmentSearchLocation fragment) {
    return fragment.adapter;
  }

  public static WeatherRepository getDataManager(FragmentSearchLocation fragment) {
    return fragment.dataManager;
  }

  /**
   * Arguments go into a Bundle rather than fields because the framework keeps fragment arguments
   * when it re-creates the fragment.
   */
  public static FragmentSearchLocation newInstance(boolean hasStates, String countryOrStateName) {
    FragmentSearchLocation search = new FragmentSearchLocation();
    Bundle args = new Bundle();
    args.putBoolean("hasStates", hasStates);
    args.putString("countryOrStateName", countryOrStateName);
    search.setArguments(args);
    return search;
  }

  public String getCountryOrStateName() {
    return getArguments().getString("countryOrStateName");
  }

  public boolean hasStates() {
    return getArguments().getBoolean("hasStates");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setSectionId(105);
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The cast needs the object behind activity.taskManager to be the Weather2 application, or
    // onCreate throws ClassCastException.
    Weather2 application = (Weather2) activity.taskManager;
    dataManager = application.getFeedManager();
    GolfCourse[] courses = dataManager.getCourses(getCountryOrStateName(), hasStates());
    // A null result is only logged; the adapter stays null and the screen shows the empty layout.
    if (courses == null) {
      Log.d(getClass().getName(), "No golf courses for " + getCountryOrStateName() + "! ");
    }
    favorites = dataManager.getFavorites();
    // An empty array also leaves the adapter null, the same as null.
    if (courses != null && courses.length > 0) {
      adapter = new CheckboxListAdapter(activity.taskManager, favorites, courses);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search_location_layout, container, false);
    // Without an adapter, the OK button gets no click listener and the list has no rows.
    if (adapter != null) {
      Button okButton = (Button) view.findViewById(R.id.search_location_ok_button);
      okButton.setOnClickListener(new FavoritesSaveClickListener(this));
      ListView listView = (ListView) view.findViewById(R.id.search_location_list_view);
      listView.setAdapter(adapter);
    }
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity.getSupportActionBar().setTitle(getCountryOrStateName());
  }

}
