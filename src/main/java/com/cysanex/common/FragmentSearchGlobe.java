/*
 * Lists regions from the repository and opens the next search level for the tapped one. Enabled
 * regions start ActivitySearchState with the name as countryName; others start
 * ActivitySearchLocation with hasStates false and the name as countryOrStateName. Clicks reach the
 * private handleItemClick through the static handleItemClickFor.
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

import app.feed.LocationItem;
import app.feed.SearchGlobeItemClickListener;
import app.feed.WeatherRepository;

public class FragmentSearchGlobe extends BaseFragment  {
	/**
	 * Null when the repository returned no regions; onCreateView then leaves the list without
	 * adapter or listener.
	 */
	private ArrayAdapter regionAdapter;

	/**
	 * Returns a new instance of this fragment.
	 */
	public static FragmentSearchGlobe newInstance() {
		return new FragmentSearchGlobe();
	}

	public FragmentSearchGlobe() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(101);
		super.onCreate(savedInstanceState);
		WeatherRepository repository = ((Weather2)activity.taskManager).getFeedManager();
		LocationItem[] regions = repository.getLocations();
		
		if (regions == null || regions.length == 0) {
			Log.d(getClass().getName(), "Failed retrieving regions! ");
		}
		
		if (regions != null && regions.length > 0) {
			// ArrayAdapter shows each LocationItem's toString in the row's text view.
			regionAdapter = new ArrayAdapter(activity.taskManager, R.layout.right_arrow_list_item, R.id.right_arrow_list_item_text, regions);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_globe_layout, container, false);
		if (regionAdapter != null) {
			ListView listView = (ListView)rootView.findViewById(R.id.search_globe_list_view);
			listView.setOnItemClickListener(new SearchGlobeItemClickListener(this, listView));
			listView.setAdapter(regionAdapter);
		}
		return rootView;
	}

	private void handleItemClick(ListView listView, int position) {
		// Clicks at INVALID_POSITION are ignored.
		if (position != ListView.INVALID_POSITION) {
			LocationItem region = (LocationItem)regionAdapter.getItem(position);
			Intent intent;
			
			if (region.enabled) {
				// go to state level
				intent = new Intent(activity, ActivitySearchState.class);
				intent.putExtra("countryName", region.name);
				startActivity(intent);
			} else {
				// go to location level
				intent = new Intent(activity, ActivitySearchLocation.class);
				// Always false here, since this branch runs only for regions that are not enabled.
				intent.putExtra("hasStates", region.enabled);
				intent.putExtra("countryOrStateName", region.name);
				startActivity(intent);
			}
		}
	}

	public static void handleItemClickFor(FragmentSearchGlobe instance, ListView listView, int position) {
		instance.handleItemClick(listView, position);
	}
}
