/*
 * One click starts an ACTION_VIEW intent for a market URI from the fragment, and the system picks
 * the app that opens it.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cysanex.common.FragmentAbout;

/**
 * About's purchase button: opens the store page of the paid version. Nothing is bought here.
 */
public class PurchaseClickListener implements View.OnClickListener {
    /** Store page of the paid version; the code names no package for it, so this id is assumed. */
    private static final String storeUrl = "market://details?id=com.cysanex.weather2horseracingpro";

    final FragmentAbout about;

    public PurchaseClickListener(FragmentAbout about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
    }
}
