// Stand-in for the Google Maps v1 add-on: moves and zooms a MapView (at once; there are no tiles to animate).
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns nothing, where the add-on's setZoom returns the new level; here the level is clamped
     * to 1..21, so 25 gives 21.
     */
    public void setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }
}
