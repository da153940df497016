/*
 * Extends ListView with drag-to-reorder and a horizontal slide-off drop. Drag state (controller,
 * drag and target positions, touch-down x, scroll thresholds) is set from outside through the
 * static accessors. The gesture detector sees each event first. While a DragShadow is set, each
 * move updates the hovered position, opens a gap at the insert point and autoscrolls. Release
 * reports either onSlideShowEnd or onItemMoved, then clears the shadow and restores every row
 * height.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import app.feed.ConsumeLongClickListener;
import app.feed.DragShadow;
import app.feed.EditListLongPressListener;
import app.feed.OnItemMoveListener;
import app.feed.OnSlideShowEndListener;

public class EditListView extends ListView {
	private OnItemMoveListener itemMoveListener;
	private OnSlideShowEndListener dropListener;
	private GestureDetector gestureDetector;
	private DragShadow dragController;

	private int touchSlop;
	private int dragPosition;
	private int targetPosition;
	private int scrollUpThreshold;
	private int scrollDownThreshold;
	private int touchDownX;

	private final Vibrator vibrator;

	public EditListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public EditListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(getContext(), 
				new EditListLongPressListener(this));

		OnItemLongClickListener itemLongClickConsumer = new ConsumeLongClickListener(this);
		setOnItemLongClickListener(itemLongClickConsumer);
	}

	/**
	 * Returns the adapter position of the visible child under the point. A y above the list gives
	 * the first visible position. A point below the last child and within its width gives -2;
	 * anything else gives -1. With no children the rect stays empty, so the result is -1.
	 */
	private int findPositionAt(int x, int y) {
		if (y < 0) {
			return getFirstVisiblePosition();
		}

		int resultPosition = -1;

		Rect rect = new Rect();
		int childCount = getChildCount();

		for (int i = 0; i<childCount; i++) {
			View child = getChildAt(i);
			child.getHitRect(rect);

			if (rect.contains(x, y)) {
				resultPosition = i + getFirstVisiblePosition();
				return resultPosition;
			}
		}

		// -2 marks a point below the last visible child
		if (x >= rect.left && x < rect.right && y >= rect.bottom) {
			resultPosition = -2;
		}

		return resultPosition;
	}

	/**
	 * Events the gesture detector consumes go nowhere else. Every event is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gestureDetector.onTouchEvent(event)) {

			// Without a drag controller and move listener the list scrolls and clicks normally.
			if ((dragController == null) || (itemMoveListener == null)) {
				return super.onTouchEvent(event);
			}

			int action = event.getAction();
			int x = (int) event.getX();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				dragController.moveDrag(x, y);

				int position = dragController.getHoverPosition();
				// A hover of -1 means the shadow is over no row, so heights and scrolling are left
				// alone.
				if (position != -1) {
					// Heights are recomputed on ACTION_DOWN or when the hovered row changes, not
					// on every move.
					if (action == MotionEvent.ACTION_DOWN || position != targetPosition) {
						targetPosition = position;
						adjustChildHeights();
					}
					autoScroll(y);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release more than a third of the item width away from touch-down counts as a
				// slide-off. With width 300, a 120 px offset ends the slideshow, while a 90 px
				// offset is treated as a move.
				if ((dropListener != null) && (Math.abs(x - touchDownX) > (dragController.getItemWidth() / 3))) {
					dropListener.onSlideShowEnd(dragPosition);
				}
				else if (itemMoveListener != null) {
					// -2 means below the last row, so the item moves to the end of the adapter.
					if (targetPosition == -2) {
						itemMoveListener.onItemMoved(dragPosition, getCount() - 1);
					}
					else if (targetPosition != -1) {
						itemMoveListener.onItemMoved(dragPosition, this.targetPosition);
					}
				}

				dragController.removeShadow();
				// With the controller cleared, later events fall through to normal ListView
				// handling until a new drag begins.
				dragController = null;
				resetChildHeights();
				break;

			default:
				break;
			}
		}

		return true;
	}

	/**
	 * Collapses the dragged row to 1 px and grows the child at the insert point by the item height
	 * to open a gap. Example: first visible 0, dragPosition 2, target 5 gives insertPoint 6,
	 * because the target is at or past the dragged row. Target 1 gives insertPoint 1.
	 */
	private void adjustChildHeights() {
		int insertPoint = targetPosition - getFirstVisiblePosition();
		if (targetPosition >= dragPosition) {
			insertPoint++;
		}

		// If the dragged row has scrolled off screen this is null and no row is collapsed.
		View draggedChild = getChildAt(dragPosition - getFirstVisiblePosition());

		ViewGroup.LayoutParams params;

		// Stops at the first null child, that is, just past the last visible row.
		for (int i = 0; ; i++) {
			View currentChild = getChildAt(i);
			if (currentChild == null) {
				return;
			}
			params = currentChild.getLayoutParams();
			if (currentChild.equals(draggedChild)) {
				params.height = 1;
			} 
			else if (i == insertPoint) {
				params.height = currentChild.getHeight() + dragController.getItemHeight();
			} 
			else {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			currentChild.setLayoutParams(params);
		}
	}

	/**
	 * Brings every row, including rows that became visible during the drag, back to WRAP_CONTENT.
	 */
	private void resetChildHeights() {
		for (int i = 0; ; i++) {
			View currentChild = getChildAt(i);
			if (currentChild == null) {
				// lay out again in case more children have become visible
				layoutChildren();
				currentChild = getChildAt(i);
				if (currentChild == null) {
					return;
				}
			}
			ViewGroup.LayoutParams params = currentChild.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			currentChild.setLayoutParams(params);
		}
	}

	/**
	 * Each threshold moves to its third-of-height line only once the pointer has been past that
	 * line. Until then it keeps the value set through setScrollUpThreshold or
	 * setScrollDownThreshold.
	 */
	private void updateScrollThresholds(int y) {
		int listHeight = getHeight();
		if (y >= listHeight / 3) {
			scrollUpThreshold = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			scrollDownThreshold = listHeight * 2 / 3;
		}
	}

	/**
	 * Example with height 900 and thresholds 300 and 600: y 700 is at or below (600+900)/2 = 750,
	 * so the scroll is 4 px, and y 800 gives 16. y 200 gives -4, and y 100, below 150, gives -16.
	 */
	private void autoScroll(int y) {
		updateScrollThresholds(y);

		int scrollAmount = 0;
		int listHeight = getHeight();
		if (y > scrollDownThreshold) {
			if (y > (scrollDownThreshold + listHeight) / 2) {
				scrollAmount = 16;
			} 
			else {
				scrollAmount = 4;
			}
		} 
		else if (y < scrollUpThreshold) {
			if (y < (scrollUpThreshold) / 2) {
				scrollAmount = -16;
			} 
			else {
				scrollAmount = -4;
			}
		}

		if (scrollAmount != 0) {
			// Anchors on the row at mid-height. If that point hits a divider, it tries 64 px plus
			// the divider height lower, then moves that row's top up by scrollAmount.
			int topPosition = pointToPosition(0, listHeight / 2);
			if (topPosition == INVALID_POSITION) {
				topPosition = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
			}
			View topView = getChildAt(topPosition - getFirstVisiblePosition());
			if (topView != null) {
				int newTop = topView.getTop() - scrollAmount;
				setSelectionFromTop(topPosition, newTop);
			}
		}
	}

	/**
	 * Static accessors for DragShadow and EditListLongPressListener.
	 */
	public static Vibrator getVibrator(EditListView view) {
		return view.vibrator;
	}

	public static int getTouchSlop(EditListView view) {
		return view.touchSlop;
	}

	public static int getTouchDownX(EditListView view) {
		return view.touchDownX;
	}

	public static int setTouchDownX(EditListView view, int x) {
		view.touchDownX = x;
		return x;
	}

	public static DragShadow getDragController(EditListView view) {
		return view.dragController;
	}

	public static DragShadow setDragController(EditListView view, DragShadow controller) {
		view.dragController = controller;
		return controller;
	}

	public static int getDragPosition(EditListView view) {
		return view.dragPosition;
	}

	public static int setDragPosition(EditListView view, int position) {
		view.dragPosition = position;
		return position;
	}

	public static int getTargetPosition(EditListView view) {
		return view.targetPosition;
	}

	public static int setTargetPosition(EditListView view, int position) {
		view.targetPosition = position;
		return position;
	}

	public static int setScrollUpThreshold(EditListView view, int threshold) {
		view.scrollUpThreshold = threshold;
		return threshold;
	}

	public static int setScrollDownThreshold(EditListView view, int threshold) {
		view.scrollDownThreshold = threshold;
		return threshold;
	}

	public static OnSlideShowEndListener getDropListener(EditListView view) {
		return view.dropListener;
	}

	/**
	 * Exposes the private hit test to the long-press and shadow helpers.
	 */
	public static int findPositionAt(EditListView view, int x, int y) {
		return view.findPositionAt(x, y);
	}

	public void setOnItemMoveListener(OnItemMoveListener listener) {
		itemMoveListener = listener;
	}
}
