/*
 * Shows one bitmap at a time, stretched over the whole view, from a set of items that each have an
 * image-cache key and an associated value. Items sit in two SparseArrays keyed by step number, so
 * an index here is the item's rank in ascending step order. Playback posts a SlideShowAdvancer on
 * a Handler, and the advancer reads and drives the view through the static accessors. When swiping
 * is enabled, a touch stops playback and horizontal movement steps through items, passing each
 * shown value to the select listener.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cysanex.weather2horseracing.R;

import app.feed.ImageCache;
import app.feed.ResultCallback;
import app.feed.SlideShowAdvancer;
import app.feed.SlideShowAttrs;



public class SlideShowView extends View {

	private ImageCache imageLoader;
	private ResultCallback selectListener;
	private Rect srcRect;
	private Rect dstRect;
	private Bitmap currentBitmap;
	private Paint paint;
	private Handler handler;
	private Runnable slideRunnable;
	private int interval;
	private ResultCallback stopListener;
	/**
	 * keys and values always share step numbers, so valueAt(i) in both arrays refers to the same
	 * item.
	 */
	private SparseArray keys;
	private SparseArray values;
	private int currentIndex;
	private int itemCount;
	private boolean playing;

	private boolean swipeEnabled;
	private int swipeStep;
	private float touchStartX;

	public SlideShowView(Context context, int interval, int swipeStep,
			ImageCache imageLoader, ResultCallback selectListener) {
		super(context);
		// The code constructor takes swipeStep in dp and converts it to pixels. The XML
		// constructor reads a pixel dimension with a default of 10, and the interval defaults to
		// 500.
		init(interval, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, swipeStep, context
						.getResources().getDisplayMetrics()),
				imageLoader, selectListener);
	}

	public SlideShowView(Context context, AttributeSet attrSet) {
		super(context, attrSet);

		TypedArray attributes = context.obtainStyledAttributes(attrSet,
				SlideShowAttrs.attrs);
		init(attributes.getInt(R.styleable.SlideShowView_interval, 500),
				attributes.getDimensionPixelSize(R.styleable.SlideShowView_swipeStep, 10), null, null);
		attributes.recycle();
	}

	private void init(int interval, int swipeStep, ImageCache imageLoader,
			ResultCallback selectListener) {
		this.interval = interval;
		this.swipeStep = swipeStep;
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.srcRect = new Rect();
		this.dstRect = new Rect();
		this.imageLoader = imageLoader;
		this.handler = new Handler();
		this.slideRunnable = new SlideShowAdvancer(this);
		this.selectListener = selectListener;
		this.currentIndex = 0;
		this.itemCount = 0;
		this.playing = false;
		this.swipeEnabled = false;

		keys = new SparseArray();
		values = new SparseArray();
	}

	public void reset() {
		currentIndex = 0;
		itemCount = 0;
		playing = false;
		swipeEnabled = false;

		keys.clear();
		values.clear();

		refresh();
	}

	public void setImageLoader(ImageCache imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setSelectListener(ResultCallback selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Reusing a step number replaces that item; itemCount is recomputed from the key count.
	 */
	public synchronized void addItem(int stepNo, Object value, String key) {
		values.put(stepNo, value);
		keys.put(stepNo, key);
		itemCount = keys.size();
	}

	/**
	 * index is a rank, not a step number. With no items only currentIndex changes. A null bitmap
	 * from the cache makes onDraw clear to transparent.
	 */
	private void showItem(int index, boolean sendTag) {
		currentIndex = index;

		if (itemCount > 0) {
			currentBitmap = imageLoader.getBitmap(keys.valueAt(index));
			invalidate();

			if (sendTag && (selectListener != null)) {
				selectListener.onResult(values.valueAt(index));
			}
		}
	}

	/**
	 * Matches by reference (==), not equals; if no item matches, nothing changes.
	 */
	public void selectValue(Object value) {
		int itemCount = values.size();
		for (int i = 0; i < itemCount; i++) {
			if (value == values.valueAt(i)) {
				showItem(i, true);
				break;
			}
		}
	}

	public void refresh() {
		showItem(currentIndex, false);
	}

	/**
	 * Removing the pending runnable first keeps two advance chains from running at once. Starting
	 * from the last item rewinds to the first and notifies the listener. The first advance is
	 * posted immediately.
	 */
	public synchronized void start() {
		if (itemCount > 0) {
			handler.removeCallbacks(slideRunnable);

			if (currentIndex == (itemCount - 1)) {
				showItem(0, true);
			}

			handler.post(slideRunnable);
			playing = true;
		}
	}

	/**
	 * Only acts while playing, and reports the current item's value to the stop listener.
	 */
	public synchronized void stop() {
		if (playing) {
			playing = false;
			handler.removeCallbacks(slideRunnable);

			if (stopListener != null) {
				stopListener.onResult(values.valueAt(currentIndex));
			}
		}
	}

	/**
	 * Static accessors for SlideShowAdvancer.
	 */
	public static void showIndex(SlideShowView view, int index, boolean sendTag) {
		view.showItem(index, sendTag);
	}

	public static int getCurrentIndex(SlideShowView view) {
		return view.currentIndex;
	}

	public static int getItemCount(SlideShowView view) {
		return view.itemCount;
	}

	public static Handler getHandler(SlideShowView view) {
		return view.handler;
	}

	public static Runnable getSlideRunnable(SlideShowView view) {
		return view.slideRunnable;
	}

	public static int getInterval(SlideShowView view) {
		return view.interval;
	}

	public static ResultCallback getStopListener(SlideShowView view) {
		return view.stopListener;
	}

	public static SparseArray getValues(SlideShowView view) {
		return view.values;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	/**
	 * Dragging right goes backward. Example: swipeStep 10 and a 25 px move give 2 steps, so index
	 * 5 becomes 3. The start x resets to the current x, so the remaining 5 px are discarded. The
	 * index is clamped to the item range. Touches are consumed even when swiping is disabled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			int eventType = event.getAction();
			float x = event.getX();

			switch (eventType) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = x;
				stop();
				break;
			case MotionEvent.ACTION_MOVE:
				float swipeDelta = x - touchStartX;
				int previousIndex = currentIndex;

				int steps = ((int) swipeDelta) / swipeStep;
				if (steps != 0) {
					currentIndex -= steps;
					touchStartX = x;
				}

				int maxIndex = keys.size() - 1;
				if (currentIndex < 0) {
					currentIndex = 0;
				} else if (currentIndex > maxIndex) {
					currentIndex = maxIndex;
				}
				if (currentIndex != previousIndex) {
					showItem(currentIndex, true);
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		}

		return true;
	}

	/**
	 * The whole bitmap is scaled to the view's bounds without keeping its aspect ratio.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (currentBitmap != null) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			int bitmapWidth = currentBitmap.getWidth();
			int bitmapHeight = currentBitmap.getHeight();

			srcRect.left = 0;
			srcRect.top = 0;
			srcRect.right = bitmapWidth;
			srcRect.bottom = bitmapHeight;

			dstRect.left = 0;
			dstRect.top = 0;
			dstRect.right = viewWidth;
			dstRect.bottom = viewHeight;
			canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint);
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
	}
}
