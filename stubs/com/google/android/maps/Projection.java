// Stand-in for the Google Maps v1 add-on: places GeoPoints on the view, equirectangular around the map centre.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /** Pixels per microdegree: 256 pixels span the globe's 360 degrees at zoom 0, doubling per level. */
    private double scale() {
        return 256.0 * (1 << mapView.zoom) / 360e6;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        double scale = scale();
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale);
        return out;
    }

    /**
     * Package-private and takes floats, where the add-on's Projection is an interface with a
     * public fromPixels(int, int).
     */
    GeoPoint fromPixels(float x, float y) {
        double scale = scale();
        return new GeoPoint((int) Math.round(mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / scale),
                (int) Math.round(mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / scale));
    }
}
