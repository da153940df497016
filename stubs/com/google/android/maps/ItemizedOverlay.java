// Stand-in for the Google Maps v1 add-on: an overlay of items sharing one marker, hit-tested by the marker's bounds.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Not generic, unlike the add-on's ItemizedOverlay<Item extends OverlayItem>, so createItem
 * returns a plain OverlayItem.
 */
public abstract class ItemizedOverlay extends Overlay {
    private final Drawable marker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        marker = defaultMarker;
    }

    /** Bounds the marker so that its centre sits on the item's point. */
    protected static Drawable boundCenter(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        return drawable;
    }

    /** Bounds the marker so that its bottom centre sits on the item's point. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(-w / 2, -h, w - w / 2, 0);
        return drawable;
    }

    protected abstract OverlayItem createItem(int index);

    public abstract int size();

    /** Fetches every item again through createItem. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected void setLastFocusedIndex(int index) {
        lastFocusedIndex = index;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The stand-in draws no shadows.
        if (shadow) {
            return;
        }
        Point at = new Point();
        for (OverlayItem item : items) {
            mapView.getProjection().toPixels(item.getPoint(), at);
            canvas.save();
            canvas.translate(at.x, at.y);
            // Every item is drawn with the one default marker; the add-on draws an item's own
            // marker when it has one.
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** Hands a tap inside an item's marker to onTap(index), topmost item first. */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        Point at = new Point();
        for (int i = items.size() - 1; i >= 0; i--) {
            projection.toPixels(items.get(i).getPoint(), at);
            Rect bounds = marker.copyBounds();
            bounds.offset(at.x, at.y);
            if (bounds.contains(tap.x, tap.y)) {
                setLastFocusedIndex(i);
                return onTap(i);
            }
        }
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }
}
