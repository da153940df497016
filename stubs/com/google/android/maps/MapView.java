// Stand-in for the Google Maps v1 add-on: a map view with no tiles that draws its overlays, pans by drag and hands taps to them.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    /**
     * Centre and zoom are package fields; the add-on's MapView exposes them through getMapCenter
     * and getZoomLevel, which this one lacks.
     */
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean satellite;
    private ZoomButtonsController zoomButtonsController;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The API key is ignored; the add-on's MapView needs a valid key to load tiles, while this one
     * loads none.
     */
    public MapView(Context context, String apiKey) {
        this(context, null, 0);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    /** The stand-in never shows zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public ZoomButtonsController getZoomButtonsController() {
        if (zoomButtonsController == null) {
            zoomButtonsController = new ZoomButtonsController(this);
        }
        return zoomButtonsController;
    }

    /**
     * Empty, so child views are never placed; the add-on's MapView positions children by their
     * layout params.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A plain ground: green for satellite, beige for the plan.
        canvas.drawColor(satellite ? 0xff3b5e3b : 0xffede8dc);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    /** A drag pans the map; a tap is offered to the overlays, topmost first. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = x;
            downY = lastY = y;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragging = true;
            }
            if (dragging) {
                GeoPoint moved = projection.fromPixels(getWidth() / 2f - (x - lastX), getHeight() / 2f - (y - lastY));
                controller.animateTo(moved);
                lastX = x;
                lastY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!dragging) {
                GeoPoint tapped = projection.fromPixels(x, y);
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).onTap(tapped, this)) {
                        break;
                    }
                }
            }
            break;
        default:
            break;
        }
        return true;
    }
}
