// Stand-in for droid-fu's application base class: the hook told when the user leaves the app for the home screen.
package com.github.droidfu;

import android.app.Application;

public class DroidFuApplication extends Application {
    /** Called when the task's root activity is left for the launcher; nothing to release here. */
    public void onClose() {
    }
}
