/*
 * Chooses by position only: which 0 and 1 are acted on, and any other value is ignored.
 */
package app.feed;

import android.content.DialogInterface;
import android.content.Intent;

import com.cysanex.common.ActivitySearchGlobe;
import com.cysanex.common.BaseFragmentActivity;

/**
 * The search menu: item 0 opens the globe search, item 1 the system's text search.
 */
public class SearchMenuClickListener implements DialogInterface.OnClickListener {
    final IconTextItem[] items;
    final BaseFragmentActivity activity;

    public SearchMenuClickListener(IconTextItem[] items, BaseFragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Both extra arguments are null, so the globe search starts with no extras.
            activity.startActivityWithExtras(new Intent(activity, ActivitySearchGlobe.class), null, null);
        } else if (which == 1) {
            // onSearchRequested asks the activity to open the system search bar.
            activity.onSearchRequested();
        }
    }
}
