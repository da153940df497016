/*
 * MapView that feeds every touch to a GestureDetector first and passes the event on to MapView's
 * own handling only when the detector reports it unhandled. Double-tap events are forwarded to an
 * optional ResultCallback. All other gesture callbacks are empty or return false.
 */
package com.cysanex.common.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

import app.feed.ResultCallback;

public class MapViewFullGesture extends MapView implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private ResultCallback touchListener;

    /**
     * Every constructor must call setupGestureDetector, or onTouchEvent dereferences a null
     * detector.
     */
    public MapViewFullGesture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupGestureDetector();
    }

    public MapViewFullGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
    }

    public MapViewFullGesture(Context context, String apiKey) {
        super(context, apiKey);
        setupGestureDetector();
    }

    private void setupGestureDetector() {
        // This view serves as both the gesture listener and the double-tap listener.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(this);
    }
    
    /**
     * Passing null stops forwarding; the field is read on each double-tap event.
     */
    public void setTouchListener(ResultCallback l) {
        touchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        if(!result) {
            result = super.onTouchEvent(event);
        } 
        return result;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2,
                            float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // GestureDetector calls this for the down, move and up events inside a double tap, so the
        // callback may run several times per gesture, each time with the raw MotionEvent.
        if(touchListener != null) {
            touchListener.onResult(event);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }
}
