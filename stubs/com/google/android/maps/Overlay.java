// Stand-in for the Google Maps v1 add-on: a layer that MapView draws and offers taps to.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Has only draw and onTap; the add-on's Overlay also takes touch, key and trackball events, which
 * this MapView never passes on.
 */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
