/*
 * Returns whatever the activity's dispatchKeyEvent returns. A key the activity handles is
 * consumed, and any other goes on to the dialog's default handling, such as back closing it.
 */
package app.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys pressed while the progress dialog shows go on to the activity, as if the dialog were not
 * there.
 */
public class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    public ProgressDialogKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return activity.dispatchKeyEvent(event);
    }
}
