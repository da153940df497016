/*
 * The picker calls this on every hour or minute change, and it forwards the picker and both values
 * unchanged, so the correction rules live in TimeChangeHelper alone.
 */
package app.feed;

import android.widget.TimePicker;

import com.cysanex.common.ActivitySettings;

/**
 * Hands the settings picker's edits to TimeChangeHelper.
 */
public class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    final ActivitySettings activity;
    final TimeChangeHelper helper;

    public TimeChangedListener(ActivitySettings activity, TimeChangeHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        helper.onTimeChanged(view, hourOfDay, minute);
    }
}
