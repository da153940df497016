/*
 * Floating image of a list row that follows the finger during drag-to-reorder in an EditListView.
 * startDrag snapshots the row into a bitmap and adds it as a separate window; moveDrag repositions
 * that window and, when the list has a drop listener, fades it by horizontal distance from the
 * touch-down point. getHoverPosition turns the current drag position into a list index, and
 * removeShadow takes the window down and frees the bitmap. moveDrag and getHoverPosition rely on
 * the window and offsets that startDrag sets up.
 */
package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cysanex.common.view.EditListView;

public class DragShadow {
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	final EditListView listView;
	
	private Bitmap shadowBitmap;
	private ImageView shadowView;
	
	private int itemWidth;
	private int itemHeight;
	private int currentY;
	/**
	 * Y from the previous move; compared with currentY to tell drag direction in getHoverPosition.
	 */
	private int previousY;
	/**
	 * Difference between screen Y and list Y, added so the window sits over the row in screen
	 * coordinates.
	 */
	private int windowOffset;
	/**
	 * Distance from the row top to the touch point, so the shadow keeps the same grab offset while
	 * moving.
	 */
	private int touchToItemTop;
	private Context context;
	
    private int touchX;
	
	public DragShadow(EditListView listView, Context context) {
		this.listView = listView;
		this.context = context;
		this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}
		
	public void startDrag(int y, int windowOffset, View item) {
		this.currentY = y;
		this.previousY = y;
		this.windowOffset = windowOffset;
		
		this.touchToItemTop = y - item.getTop();
		
		this.itemWidth = item.getWidth();
		this.itemHeight = item.getHeight();
		
		shadowView = new ImageView(context);
		shadowView.setBackgroundResource(android.R.drawable.alert_light_frame);
		item.setDrawingCacheEnabled(true);
		shadowBitmap = Bitmap.createBitmap(item.getDrawingCache());
		shadowView.setImageBitmap(shadowBitmap);

		// Create layout to use in "add view"
		this.layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP;
		layoutParams.x = 0;
		// Example: touch y 150 on a row whose top is 120 gives touchToItemTop 30; with
		// windowOffset 200 the window top is 150 - 30 + 200 = 320, exactly over the row on screen.
		layoutParams.y = y - touchToItemTop + windowOffset;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The shadow neither takes focus nor receives touches, so touch events keep reaching the
		// list underneath; the screen also stays on during the drag.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = 0;

		windowManager.addView(shadowView, layoutParams);
	}
	
	public void moveDrag(int touchX, int newY) {
		if (EditListView.getDropListener(this.listView) != null) {
			final int swipeWidth = this.shadowView.getWidth(); 
			// Integer halves and thirds of the width set the fade band; for width 300, a sideways
			// distance up to 100 gives 1 or more, 175 gives 1 - 75/150 = 0.5, and 250 or beyond
			// gives 0 or less.
			final float alpha = 1 - (float)(Math.abs(EditListView.getTouchDownX(this.listView) - touchX) - swipeWidth / 3) / (swipeWidth /2);
			
			// Clamps alpha into 0..1, since distances inside the first third or past the band fall
			// outside it.
			layoutParams.alpha = (alpha < 0) ? 0 : ((alpha > 1) ? 1 : alpha);
		}
		
		// The old Y is kept before overwriting so getHoverPosition can see which way the finger
		// moved.
		previousY = currentY;
		this.touchX = touchX;
		this.currentY = newY;
		
		layoutParams.y = newY - touchToItemTop + windowOffset;
		windowManager.updateViewLayout(shadowView, layoutParams);
	}

	/**
	 * Both references are nulled after release, so a second call does nothing.
	 */
	public void removeShadow() {
		if (shadowView != null) {
			windowManager.removeView(shadowView);
			// The image view is cleared before the bitmap is recycled, so nothing draws recycled
			// pixels.
			shadowView.setImageDrawable(null);
			shadowView = null;
		}
		if (shadowBitmap != null) {
			shadowBitmap.recycle();
			shadowBitmap = null;
		}
	}
	
	public int getItemWidth() {
		return this.itemWidth;
	}
	
	public int getItemHeight() {
		return this.itemHeight;
	}

	/**
	 * Probe offset is itemHeight times 0.5, 1 or 1.5 for up, still or down moves; with height 60,
	 * touchToItemTop 30 and currentY 200 moving down, the probe is 170 + 90 = 260.
	 */
	public int getHoverPosition() {
		// Probe below or above the item's middle depending on the drag direction
		final int adjustedY = (int)(currentY - touchToItemTop +
					((float)itemHeight * (Math.signum(currentY - previousY) + 2)) / 2);
		final int hover = EditListView.findPositionAt(this.listView, 0, adjustedY);

		if (hover >= 0) {
			// At or past the dragged row's original index the result is reported one lower; hover
			// 5 with drag position 3 gives 4.
			if (hover >= EditListView.getDragPosition(this.listView))
				return hover - 1;
			return hover;
		}

		// A negative result from findPositionAt is returned unchanged.
		return hover;
	}
}
