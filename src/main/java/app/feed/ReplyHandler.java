/*
 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
 * creates it. Any message code other than 3 and 4 goes to the default handling.
 */
package app.feed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cysanex.common.ActivityFavorites;

/**
 * Handles the list-update service's replies: 3 carries the download percent in arg1, 4 says the
 * list is stored.
 */
public class ReplyHandler extends Handler {
    final ActivityFavorites activity;

    public ReplyHandler(ActivityFavorites activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // Example: arg1 50 shows "50%".
            ActivityFavorites.getDownloadProgressText(activity).setText(msg.arg1 + "%");
            break;
        case 4:
            // Unbinds before starting the new activity and finishing, so the service connection
            // does not outlive this activity.
            ActivityFavorites.unbindFromServiceStatic(activity);
            // The list is stored now, so a new ActivityFavorites shows the favorites.
            activity.startActivity(new Intent(activity, ActivityFavorites.class));
            activity.finish();
            break;
        default:
            // Handler's own handleMessage does nothing with the message.
            super.handleMessage(msg);
        }
    }
}
