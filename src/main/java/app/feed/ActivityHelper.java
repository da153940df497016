/*
 * Static helpers for activities. One builds an indeterminate progress dialog whose title and
 * message fall back to named string resources. The other tells the droid-fu application object it
 * is closing when back is pressed on a task's root activity with the launcher as the next task.
 */
package app.feed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.github.droidfu.DroidFuApplication;

import java.util.List;

public class ActivityHelper {
    public static ProgressDialog createProgressDialog(Activity activity, int titleResId,
                                                      final int messageResId) {

        final ProgressDialog dialog = new ProgressDialog(activity);
        // A non-positive id means none was given, so the fallback is looked up by resource name in
        // the app's own package; the app must define that string.
        if(titleResId <= 0) {
            titleResId = activity.getResources().getIdentifier("droidfu_progress_dialog_title",
                                                               "string", activity.getPackageName());
        }
        dialog.setTitle(titleResId);
        int resolvedMsg = messageResId;
        if(resolvedMsg <= 0) {
            resolvedMsg = activity.getResources().getIdentifier("droidfu_progress_dialog_message",
                                                                "string", activity.getPackageName());
        }
        dialog.setMessage(activity.getString(resolvedMsg));
        dialog.setIndeterminate(true);
        dialog.setOnKeyListener(new ProgressDialogKeyListener(activity));
        return dialog;
    }

    /**
     * Notifies the application that it is closing when back is pressed on the
     * root activity of the task and the launcher is the next task.
     *
     * @param context the calling context/activity
     * @param keyCode key code of the received event
     */
    public static void handleBackKey(Context context, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most the two most recent tasks. With fewer, there is no next task to
            // test, so nothing is done.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager
                    .getRunningTasks(2);
            if (tasks.size() < 2) {
                return;
            }
            ActivityManager.RunningTaskInfo top = tasks.get(0);
            ActivityManager.RunningTaskInfo next = tasks.get(1);
            // Top equal to base means the task shows only its root activity, so back would finish
            // the task. The prefix of the next task's package name decides whether that task is
            // the launcher.
            if (top.topActivity.equals(top.baseActivity)
                && next.baseActivity.getPackageName().startsWith("com.android.launcher")) {

                // The cast throws ClassCastException unless the application object is a
                // DroidFuApplication.
                DroidFuApplication application = (DroidFuApplication) context.getApplicationContext();
                application.onClose();
            }
        }
    }
}
