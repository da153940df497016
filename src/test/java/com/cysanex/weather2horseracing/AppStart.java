/*
 * Runs the app from a fresh AppHost through its first start until the screen rests, then prints
 * the resting activity's class, its action bar title and each visible text.
 */
package com.cysanex.weather2horseracing;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): boots the app under Robolectric from the manifest's launcher
 * activity, with the feed stand-in serving and the device online, and prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost host = new AppHost();
        // The first start downloads the course list, then the app opens the favorites anew.
        Activity activity = host.startApp();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        // The cast holds only while the resting activity is a SherlockFragmentActivity.
        System.out.println("Title: " + ((SherlockFragmentActivity) activity).getSupportActionBar().getTitle());
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
