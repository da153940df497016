/*
 * Lists the states of one country and opens the location search for the state the user taps.
 * newInstance stores the country name in the arguments, and getCountryName reads it back. onCreate
 * loads the states from the repository and builds the adapter only when at least one state is
 * found; a null or empty result is logged. A tap goes from the item listener through the static
 * handleStateClick to the private openLocationSearch. That method starts ActivitySearchLocation
 * with the same two extra keys that FragmentSearchLocation reads from its arguments.
 */
package com.cysanex.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.NameItem;
import app.feed.SearchStateItemClickListener;
import app.feed.WeatherRepository;

public class FragmentSearchState extends BaseFragment {

  private ArrayAdapter stateAdapter;

  /**
   * Static bridge that lets code outside the class, given the fragment, reach the private
   * openLocationSearch.
   */
  public static void handleStateClick(FragmentSearchState searchState, ListView listView, int pos) {
    searchState.openLocationSearch(listView, pos);
  }

  public static FragmentSearchState newInstance(String countryName) {
    FragmentSearchState search = new FragmentSearchState();
    Bundle args = new Bundle();
    args.putString("countryName", countryName);
    search.setArguments(args);
    return search;
  }

  public String getCountryName() {
    return getArguments().getString("countryName");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setSectionId(103);
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    Weather2 application = (Weather2) activity.taskManager;
    WeatherRepository dataManager = application.getFeedManager();
    NameItem[] states = dataManager.getStates(getCountryName());
    if (null == states || states.length == 0) {
      Log.d(getClass().getName(), "Failed retrieving states for " + getCountryName() + "! ");
    }
    if (states != null && states.length > 0) {
      // ArrayAdapter puts each NameItem's toString() into the TextView with the given id inside
      // each right-arrow row.
      stateAdapter = new ArrayAdapter<NameItem>(activity.taskManager, R.layout.right_arrow_list_item, R.id.right_arrow_list_item_text, states);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search_globe_layout, container, false);
    // With no states, the list gets neither a listener nor rows, so openLocationSearch is never
    // reached through it.
    if (stateAdapter != null) {
      ListView listView = (ListView) view.findViewById(R.id.search_globe_list_view);
      listView.setOnItemClickListener(new SearchStateItemClickListener(this, listView));
      listView.setAdapter(stateAdapter);
    }
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity.getSupportActionBar().setTitle(getCountryName());
  }

  private void openLocationSearch(ListView listView, int pos) {
    // Skips taps that report ListView.INVALID_POSITION, so getItem is only called with a real row
    // index.
    if (pos != ListView.INVALID_POSITION) {
      // The adapter is raw, so the row has to be cast back to NameItem.
      NameItem state = (NameItem) stateAdapter.getItem(pos);
      Intent intent = new Intent(activity, ActivitySearchLocation.class);
      // Passing true marks the name as a state rather than a country for the next screen.
      intent.putExtra("hasStates", true);
      intent.putExtra("countryOrStateName", state.text);
      startActivity(intent);
    }
  }
}
