/*
 * Click handler that cancels its dialog whatever button was pressed, so the dialog's cancel
 * listener, if any, also runs.
 */
package app.feed;

import android.content.DialogInterface;

class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogCancelListener(GolfCourseOverlay owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }


    final GolfCourseOverlay owner;
}
