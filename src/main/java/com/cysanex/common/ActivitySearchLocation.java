/*
 * Lists locations within a country or state: the "hasStates" flag and "countryOrStateName" from
 * the intent are passed to FragmentSearchLocation, which fills the root layout. Home finishes this
 * activity; other menu items go to Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

public class ActivitySearchLocation extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        setupPageWithDefaults(105, getString(R.string.search_location_activity_name), 
                "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        
        super.onCreate(savedInstanceState);               
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // hasStates is false when its extra is absent, and countryOrStateName is null when its
        // extra is absent; an intent with neither extra yields newInstance(false, null).
        boolean hasStates = getIntent().getBooleanExtra("hasStates", false);
        String countryOrStateName = getIntent().getStringExtra("countryOrStateName");
        
        FragmentSearchLocation fragment = 
                FragmentSearchLocation.newInstance(hasStates, countryOrStateName);
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();                
        transaction.replace(R.id.root_layout_id, fragment);
        transaction.commit();  
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }else{
            return Weather2.handleMenuItem(this, item);
        }

    }
}
