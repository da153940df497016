/*
 * Entry screen of the location search: it places a FragmentSearchGlobe in the root layout and
 * shows the search menu. Unlike the other search screens, it routes every menu item to
 * Weather2.handleMenuItem instead of finishing on home.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

public class ActivitySearchGlobe extends BaseFragmentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        setupPageWithDefaults(100, getString(R.string.search_globe_activity_name), 
                "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        
        super.onCreate(savedInstanceState);        
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // newInstance gets no intent data, so this screen's fragment does not depend on how the
        // activity was started.
        FragmentSearchGlobe fragment = FragmentSearchGlobe.newInstance();        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_layout_id, fragment);
        transaction.commit();             
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Weather2.handleMenuItem(this, item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
