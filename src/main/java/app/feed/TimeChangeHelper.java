/*
 * Called by TimeChangedListener with the picker's hour and minute. It corrects the picker in place
 * rather than returning a value.
 */
package app.feed;

import android.widget.TimePicker;

import com.cysanex.common.ActivitySettings;

/**
 * The settings picker holds the "from" hour in its hour field and the "to" hour in its minute
 * field. This keeps the minute field a valid hour, 0 to 23: stepping down past 0 (the field shows
 * 59) gives 23, and any other value past 23, such as 24 from stepping up, gives 0.
 */
public class TimeChangeHelper {
    final ActivitySettings activity;

    public TimeChangeHelper(ActivitySettings activity) {
        this.activity = activity;
    }

    public void onTimeChanged(TimePicker picker, int from, int to) {
        // Values 0 to 23 pass unchanged; only 24 to 59 are reset.
        if (to > 23) {
            // Setting a valid value calls the listener again, which then does nothing.
            picker.setCurrentMinute(to == 59 ? 23 : 0);
        }
    }
}
