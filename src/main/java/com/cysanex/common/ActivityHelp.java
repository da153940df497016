/*
 * Shows a two-tab help screen: after the base page setup it inflates a help layout into the root
 * frame, builds a pager adapter whose fragments are picked by position, and links a tab indicator
 * to the pager. Tab titles are added in the same order as the positions createFragment handles, so
 * the first title labels the FragmentHelp page and the second labels the FragmentAbout page. Every
 * menu selection, the home button included, goes to Weather2.handleMenuItem.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;
import com.viewpagerindicator.TabPageIndicator;

public class ActivityHelp extends BaseFragmentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setupPageWithDefaults runs before super.onCreate, so its values are already set when the
        // base class's onCreate runs.
        setupPageWithDefaults(114, getString(R.string.help_activity_name), 
                "horse,horseracing,sport", "AD_APP_ID_PLACEHOLDER");
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The root frame is looked up only after super.onCreate, and the help layout is attached
        // to it as a child.
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.root_layout_id);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_help_layout, frameLayout);
        
        HelpViewPagerIndicatorAdapter adapter =
                new HelpViewPagerIndicatorAdapter(getSupportFragmentManager());
        adapter.addTitle(getString(R.string.help_help_tab));
        adapter.addTitle(getString(R.string.help_about_tab));

        ViewPager pager = (ViewPager)findViewById(R.id.help_pager);
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.help_indicator);
        
        pager.setAdapter(adapter);
        // With a limit equal to the page count of 2, both pages stay alive while either one is
        // shown, so switching tabs does not rebuild a fragment.
        pager.setOffscreenPageLimit(adapter.getCount());
        indicator.setViewPager(pager);    
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Weather2.handleMenuItem(this, item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public static class HelpViewPagerIndicatorAdapter extends ViewPagerIndicatorAdapter {
        @Override
        public Fragment getItem(int pos) {        
            return createFragment(pos);
        }
        
        public HelpViewPagerIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public BaseFragment createFragment(int pos) {
            
            BaseFragment fragment = null;
            
            // Positions 0 and 1 map to FragmentHelp and FragmentAbout; any other position is
            // logged and yields null, and getCount of 2 keeps the pager from asking for one.
            switch (pos) {
                case 0:
                    fragment = FragmentHelp.newInstance();
                    break;
                case 1:
                    fragment = FragmentAbout.newInstance();
                    break;
                default:
                    Log.e(this.getClass().getName(), "Error adapter ...");
                    break;
            }
            return fragment;
        }
        
        @Override
        public int getCount() {
            return 2;
        }  
    }
}
