/*
 * Edits display preferences: onCreate inflates the settings layout into the root frame, fills four
 * unit spinners from UnitPreferences, and sets three check boxes and a time picker from the
 * default SharedPreferences. onPause writes every control's current value back, the unit positions
 * through UnitPreferences.saveUnits and the rest under the same keys onCreate read, so leaving the
 * screen in any way saves the edits. The controls are kept in fields so onPause can read them,
 * which relies on onCreate having completed. Every menu item, home included, goes to
 * Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.SpinnerAdapter;
import app.feed.TimeChangeHelper;
import app.feed.TimeChangedListener;
import app.feed.UnitPreferences;

public class ActivitySettings extends BaseFragmentActivity {
    
    private Spinner speedSpinner; 
    private Spinner precipitationSpinner; 
    private Spinner visibilitySpinner; 
    private Spinner temperatureSpinner; 
    private CheckBox weatherReportCheckBox; 
    private CheckBox mapCheckBox;
    private CheckBox chartsCheckBox;    
    private TimePicker fromToTimePicker;
    /**
     * Created in onCreate and reused in onPause to save the unit positions it supplied.
     */
    private UnitPreferences unitSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupPageWithDefaults(121, getString(R.string.settings_activity_name), 
                "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.root_layout_id);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_settings_layout, frameLayout);        

        // taskManager is the inherited field that is also passed to each SpinnerAdapter and to
        // getDefaultSharedPreferences below.
        unitSettings = new UnitPreferences(taskManager);                
        
        int temperaturePosition = unitSettings.getTemperatureUnitIndex();
        temperatureSpinner = (Spinner)frameLayout.findViewById(R.id.settings_temperature_spinner);        
        SpinnerAdapter temperatureAdapter = new SpinnerAdapter(taskManager, getResources().getStringArray(R.array.settings_temperature_unit_entries));
        temperatureSpinner.setAdapter(temperatureAdapter);
        // The selection is set after the adapter, so the stored index refers to an entry of that
        // unit array; for example, an index of 1 selects the second string in
        // settings_temperature_unit_entries.
        temperatureSpinner.setSelection(temperaturePosition);

        int precipitationPosition = unitSettings.getMmUnitIndex();
        precipitationSpinner = (Spinner)frameLayout.findViewById(R.id.settings_precipitation_spinner);              
        SpinnerAdapter precipitationAdapter = new SpinnerAdapter(taskManager, getResources().getStringArray(R.array.settings_distance_millimeters_unit_entries));
        precipitationSpinner.setAdapter(precipitationAdapter);
        precipitationSpinner.setSelection(precipitationPosition);
        
        int visibilityPosition = unitSettings.getKmUnitIndex();
        visibilitySpinner = (Spinner)frameLayout.findViewById(R.id.settings_visibility_spinner);              
        SpinnerAdapter visibilityAdapter = new SpinnerAdapter(taskManager, getResources().getStringArray(R.array.settings_distance_kilometers_unit_entries));
        visibilitySpinner.setAdapter(visibilityAdapter);
        visibilitySpinner.setSelection(visibilityPosition);

        int speedPosition = unitSettings.getSpeedUnitIndex();
        speedSpinner = (Spinner)frameLayout.findViewById(R.id.settings_speed_spinner);              
        SpinnerAdapter speedAdapter = new SpinnerAdapter(taskManager, getResources().getStringArray(R.array.settings_speed_unit_entries));
        speedSpinner.setAdapter(speedAdapter);
        speedSpinner.setSelection(speedPosition);
                    
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(taskManager);
        
        weatherReportCheckBox = (CheckBox)frameLayout.findViewById(R.id.settings_show_weather_report_checkbox);
        mapCheckBox = (CheckBox)frameLayout.findViewById(R.id.settings_show_map_checkbox);
        chartsCheckBox = (CheckBox)frameLayout.findViewById(R.id.settings_show_charts_checkbox);    
        
        fromToTimePicker = (TimePicker)frameLayout.findViewById(R.id.settings_from_to_time_picker);
        
        // Each flag defaults to true, so until onPause has saved a value all three boxes start
        // checked.
        weatherReportCheckBox.setChecked(settings.getBoolean("show_weather_report", true));
        mapCheckBox.setChecked(settings.getBoolean("show_map", true));
        chartsCheckBox.setChecked(settings.getBoolean("show_charts", true));
        
        // Switched to 24-hour view before values are set, so the stored from value, 0 to 23, shows
        // directly without an AM/PM selector.
        fromToTimePicker.setIs24HourView(true); 
        
        // the hour field holds the "from" value, the minute field the "to" value
        fromToTimePicker.setCurrentHour(settings.getInt("forecast_from", 6));
        // With nothing stored yet, the picker reads 06:21.
        fromToTimePicker.setCurrentMinute(settings.getInt("forecast_to", 21));         
        
        TimeChangeHelper timeChangeHelper = new TimeChangeHelper(this);
        
        fromToTimePicker.setOnTimeChangedListener(new TimeChangedListener(this, timeChangeHelper));         
        
        final ScrollView scrollview = ((ScrollView) findViewById(R.id.settings_scrollview));
        // Scrolls the page to its top so the screen opens at the first setting.
        scrollview.fullScroll(ScrollView.FOCUS_UP);
    }
    
    @Override
    public void onPause() {
        
        // Arguments follow saveUnits' parameter order: precipitation, two zeros, visibility,
        // speed, then temperature; swapping them would store one unit's index under another
        // setting.
        unitSettings.saveUnits(precipitationSpinner.getSelectedItemPosition(),
                0, 
                0, 
                visibilitySpinner.getSelectedItemPosition(),
                speedSpinner.getSelectedItemPosition(), 
                temperatureSpinner.getSelectedItemPosition());
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(taskManager);
        
        // Keys match those read in onCreate; for example, a picker showing 08:20 stores
        // forecast_from 8 and forecast_to 20, which the next onCreate restores as the same 08:20.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("show_weather_report", weatherReportCheckBox.isChecked());
        editor.putBoolean("show_map", mapCheckBox.isChecked());
        editor.putBoolean("show_charts", chartsCheckBox.isChecked());
        editor.putInt("forecast_from", fromToTimePicker.getCurrentHour());
        editor.putInt("forecast_to", fromToTimePicker.getCurrentMinute());
        // commit writes synchronously, so the values are stored before super.onPause runs.
        editor.commit();
        
        super.onPause();        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Weather2.handleMenuItem(this, item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
