/*
 * Ignores which dialog or button fired it and always finishes the activity, so it must be set only
 * on the quit dialog's positive button.
 */
package app.feed;

import android.content.DialogInterface;

import com.cysanex.common.ActivityFavorites;

/**
 * The quit dialog's Yes: closes the launcher activity, which leaves the app.
 */
public class QuitDialogListener implements DialogInterface.OnClickListener {
    final ActivityFavorites activity;

    public QuitDialogListener(ActivityFavorites activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
