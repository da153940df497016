/*
 * Opens the news group list: it calls setupPage with explicit arguments instead of the defaults
 * variant, then loads an interstitial once the base onCreate has run. It puts a FragmentNewsGroups
 * into the root layout. Home finishes; other menu items are delegated to Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

public class ActivityNewsGroups extends BaseFragmentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        setupPage(106, -1, getString(R.string.news_groups_activity_name), 
                "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER", "AD_APP_ID_PLACEHOLDER");
        
        super.onCreate(savedInstanceState);
        
        // Called after super.onCreate, so the base activity's setup is complete before loading
        // starts.
        loadInterstitial();
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Built without any data from the intent, so this screen's content does not depend on how
        // it was started.
        FragmentNewsGroups fragment = FragmentNewsGroups.newInstance();        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();        
        transaction.replace(R.id.root_layout_id, fragment);
        transaction.commit();    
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_news_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
