/*
 * Shows a single news item: the "news_title" and "news_url" extras are read after base setup and
 * passed to a FragmentNewsReader that fills the root layout. The page title comes from the news
 * groups string, not from the item's title. Home finishes; everything else goes to
 * Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

public class ActivityNewsReader extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupPageWithDefaults(110, getString(R.string.news_groups_activity_name), "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Either value is null when the starting intent lacks that key, and no check is made
        // before the fragment is created.
        String title = getIntent().getStringExtra("news_title");
        String url = getIntent().getStringExtra("news_url");        
        
        FragmentNewsReader fragment = FragmentNewsReader.newInstance(title, url);        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();            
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
        } else {
            return Weather2.handleMenuItem(this, item);
        }

    }
}
