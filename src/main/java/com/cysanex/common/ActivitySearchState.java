/*
 * Lists states for one country: the "countryName" extra is read after base setup and passed to
 * FragmentSearchState, which fills the root layout, and the search menu is shown. Home finishes;
 * other items are delegated to Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

public class ActivitySearchState extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        setupPageWithDefaults(102, getString(R.string.search_state_activity_name), 
                "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Null when the intent has no "countryName"; the fragment receives it unchecked.
        String countryName = getIntent().getStringExtra("countryName");
                
        FragmentSearchState fragment = FragmentSearchState.newInstance(countryName);        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace on the root layout like the other screens, so a re-created activity ends up
        // holding one fresh fragment rather than a restored one plus a new one.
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
        } else {
            return Weather2.handleMenuItem(this, item);
        }

    }  
}
