/*
 * Displays one news feed: the title and URL arrive as intent extras and go to a FragmentNewsFeed
 * that fills the root layout, while the title also goes to the page setup. The home button closes
 * the screen; other menu items go to Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.FragmentNewsFeed;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

public class ActivityNewsFeed extends BaseFragmentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // getStringExtra yields null when the starting intent omitted the extra, and that null is
        // passed on unchanged.
        String title = getIntent().getStringExtra("feed_title");
        String url = getIntent().getStringExtra("feed_url");
        
        setupPageWithDefaults(108, title, "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        
        super.onCreate(savedInstanceState);       
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        FragmentNewsFeed fragment = FragmentNewsFeed.newInstance(title, url); 
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();                
        // replace runs on every onCreate, including re-creation from saved state, so a new
        // fragment takes the place of any the fragment manager restored.
        transaction.replace(R.id.root_layout_id, fragment);
        transaction.commit();    
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_news_menu, menu);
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
