/*
 * Dialog button listener that dismisses the dialog whichever button was clicked.
 */
package app.feed;

import android.content.DialogInterface;

import com.cysanex.common.thread.ApplicationTaskManager;

public class DismissDialogListener implements DialogInterface.OnClickListener {
  final ApplicationTaskManager taskManager;

  public DismissDialogListener(ApplicationTaskManager taskManager) {
    this.taskManager = taskManager;

  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // The button index is ignored, so every button simply closes the dialog with no further
    // action.
    dialogInterface.dismiss();
  }
}
