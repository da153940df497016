/*
 * Starts drag-to-reorder when a row of an EditListView is long-pressed. It vibrates if the list
 * has a vibrator and records the touch X. It then finds the row under the finger, replaces any
 * earlier DragShadow with one built from that row, and stores the start position and auto-scroll
 * thresholds on the list.
 */
package app.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cysanex.common.view.EditListView;

public class EditListLongPressListener extends GestureDetector.SimpleOnGestureListener {
	final EditListView listView;
	
	public EditListLongPressListener(EditListView listView) {
		this.listView = listView;
	}
	
    public void onLongPress(MotionEvent event) {
    	if (EditListView.getVibrator(this.listView) != null) {
    		EditListView.getVibrator(this.listView).vibrate(40);
    	}
  
    	EditListView.setTouchDownX(this.listView, (int)event.getX());
    	int y = (int)event.getY();

    	// A press that lands on no row stops here, after the vibration and the stored X.
    	final int pos = this.listView.pointToPosition(EditListView.getTouchDownX(this.listView), y);
    	if (pos != ListView.INVALID_POSITION) {
    		// An earlier shadow is removed first so its window does not stay on screen beside the
    		// new one.
    		if (EditListView.getDragController(this.listView) != null) {
    			EditListView.getDragController(this.listView).removeShadow();
    			EditListView.setDragController(this.listView, null);
    		}
    		
    		final int firstVisible = this.listView.getFirstVisiblePosition();
    		// Reference the row that will be moved
    		final View item = this.listView.getChildAt(pos - firstVisible);

    		// Clearing the pressed state before startDrag takes its snapshot keeps the highlight
    		// out of the shadow image.
    		item.setPressed(false);

    		EditListView.setDragController(this.listView, new DragShadow(this.listView, this.listView.getContext()));

    		// Start the drag view
    		int rawY = (int)event.getRawY();
    		// rawY - y is the list's vertical offset on screen, which lets the shadow window be
    		// placed in screen coordinates.
    		EditListView.getDragController(this.listView).startDrag(y, rawY - y, item);
  		
    		EditListView.setTargetPosition(this.listView, pos);
    		// Target and drag positions both start at the pressed row.
    		EditListView.setDragPosition(this.listView, EditListView.getTargetPosition(this.listView));

    		// Compute scroll thresholds as portion of view height.
    		int height = this.listView.getHeight();
    		// Example: height 900, touch slop 10, y 200 gives an up threshold of min(190, 300) =
    		// 190 and a down threshold of max(210, 600) = 600. Thresholds are the top and bottom
    		// thirds, pushed at least the slop away from the starting touch.
    		EditListView.setScrollUpThreshold(this.listView, Math.min(y - EditListView.getTouchSlop(this.listView), height / 3));
    		EditListView.setScrollDownThreshold(this.listView, Math.max(y + EditListView.getTouchSlop(this.listView), 2 * height / 3));
    	}
    }
}
