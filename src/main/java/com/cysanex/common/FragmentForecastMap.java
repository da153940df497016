/*
 * Shows one location on a map. onCreate looks the course up by id and converts its latitude and
 * longitude to a GeoPoint. onCreateView borrows the activity's map view, puts it into this
 * layout's frame, adds a pin overlay, zooms and centres on the point, and wires the satellite
 * toggle and a touch listener. A LocationTracker feeding MyLocationHandler is started in onResume
 * and stopped in onPause, and onDestroyView takes the map back out of the frame. When the course
 * is not found the view is the bare layout and no tracker exists.
 */
package com.cysanex.common;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.cysanex.common.view.map.MapViewFullGesture;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.GolfCourse;
import app.feed.GolfCourseOverlay;
import app.feed.LocationAccuracyOverlay;
import app.feed.LocationTracker;
import app.feed.MapCenterHandler;
import app.feed.MapSatelliteToggleListener;
import app.feed.MyLocationHandler;
import app.feed.WeatherRepository;

public class FragmentForecastMap extends BaseFragment  {
	/**
	 * Current map mode; onCreateView starts it at true and outside classes change it through
	 * setSatellite.
	 */
	private boolean satellite;
	private MapViewFullGesture mapView;
	private LocationAccuracyOverlay myLocationOverlay;
	private MapController mapController;
	private GeoPoint point;
	private LocationTracker locationListener;
	private FrameLayout mapFrame;
	private LayoutInflater inflater;
	/**
	 * Course found for the argument id, or null; when null, onCreateView wires nothing and every
	 * view-related field stays null.
	 */
	private GolfCourse location;

	/**
	 * Returns a new instance of this fragment for the given location.
	 */
	public static FragmentForecastMap newInstance(int locationId) {
		FragmentForecastMap fragment = new FragmentForecastMap();
		Bundle args = new Bundle();
		args.putInt("locationId", locationId);
		fragment.setArguments(args);
		return fragment;
	}

	public int getLocationId() {
		// Assumes arguments set by newInstance; without the key Bundle.getInt returns 0.
		return getArguments().getInt("locationId");
	}

	public FragmentForecastMap() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(118);
		super.onCreate(savedInstanceState);
		WeatherRepository repository = ((Weather2)activity.taskManager).getFeedManager();
		location = repository.getCourse(getLocationId());
		
		if (location != null) {
			// GeoPoint takes integer microdegrees: a latitude of 51.5074 becomes 51507400, and the
			// cast truncates any further digits toward zero.
			point = new GeoPoint((int)(location.latitude * 1E6), (int)(location.longitude * 1E6));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_forecast_map_layout, null, false);
		if (location != null) {
			this.inflater = inflater;

			// The map view belongs to the activity, which must be an ActivityForecast; since a
			// view can have only one parent, onDestroyView removes it from the frame so a later
			// view can add it again.
			mapView = ((ActivityForecast)activity).getMapView();
			mapFrame = (FrameLayout)rootView.findViewById(R.id.weather_forecast_map_frame_layout);
			mapFrame.addView(mapView);
			mapController = mapView.getController();
			satellite = true;
			mapView.setSatellite(satellite);
			mapView.setBuiltInZoomControls(true);
			mapView.setEnabled(true);
			mapView.setClickable(true);

			GolfCourseOverlay golfCourseOverlay = new GolfCourseOverlay(this, 
					new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.pin_spot)), 
					point, 
					location);
			mapView.getOverlays().add(golfCourseOverlay);
			mapController.setZoom(14);

			mapController.animateTo(point);

			mapView.setTouchListener(new MapCenterHandler(this));
			
			// Internal map choice
			ImageButton mapSatellite = (ImageButton)rootView.findViewById(R.id.weather_forecast_map_satellite);
			// The icon depends on the current mode: true shows map_plan, false shows map_earth.
			mapSatellite.setImageResource(satellite ? R.drawable.map_plan : R.drawable.map_earth);
			mapSatellite.setOnClickListener(new MapSatelliteToggleListener(this, mapSatellite));

			// Created but not started here; onResume, which follows onCreateView, starts it, and
			// onPause stops it.
			locationListener = new LocationTracker(activity.taskManager, new MyLocationHandler(this));
			// The accuracy overlay is added only when the task manager already has a location;
			// otherwise myLocationOverlay stays null until setMyLocationOverlay sets it.
			if (activity.taskManager.getLocation() != null) {
				myLocationOverlay = new LocationAccuracyOverlay(activity.taskManager,
					new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.mylocation)), 
					activity.taskManager.getLocation(),
					activity.taskManager.getGeoPoint());
				mapView.getOverlays().add(myLocationOverlay);
			}
		}
		return rootView;
	}

	@Override
	public void onPause() {
		if (locationListener != null) locationListener.stop();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (locationListener != null) locationListener.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The frame is null when the course was not found, since it is only looked up in that
		// case.
		if (mapFrame != null) mapFrame.removeAllViews();
	}

	public static boolean setSatellite(FragmentForecastMap instance, boolean satellite) {
		instance.satellite = satellite;
		return satellite;
	}

	public static boolean isSatellite(FragmentForecastMap instance) {
		return instance.satellite;
	}

	public static MapViewFullGesture getMapView(FragmentForecastMap instance) {
		return instance.mapView;
	}

	public static LocationAccuracyOverlay getMyLocationOverlay(FragmentForecastMap instance) {
		return instance.myLocationOverlay;
	}

	public static MapController getController(FragmentForecastMap instance) {
		return instance.mapController;
	}

	public static GeoPoint getPoint(FragmentForecastMap instance) {
		return instance.point;
	}

	public static LayoutInflater getInflater(FragmentForecastMap instance) {
		return instance.inflater;
	}

	public static LocationTracker setLocationListener(FragmentForecastMap instance, LocationTracker locationListener) {
		instance.locationListener = locationListener;
		return locationListener;
	}

	public static LocationTracker getLocationListener(FragmentForecastMap instance) {
		return instance.locationListener;
	}

	public static LocationAccuracyOverlay setMyLocationOverlay(FragmentForecastMap instance, LocationAccuracyOverlay myLocationOverlay) {
		instance.myLocationOverlay = myLocationOverlay;
		return myLocationOverlay;
	}
}
