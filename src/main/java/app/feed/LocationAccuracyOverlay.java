/*
 * Map overlay that holds one marker at the current location and draws a circle around it sized by
 * the location's reported accuracy. setLocation replaces the single OverlayItem and repopulates,
 * and createItem hands that item back. draw lets ItemizedOverlay draw the marker, then in the
 * non-shadow pass paints an outlined circle and a faint filled circle over the same area.
 */
package app.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.cysanex.weather2horseracing.R;

public class LocationAccuracyOverlay extends ItemizedOverlay {
  private Location location;
  private GeoPoint geoPoint;

  private OverlayItem locationItem;

  private Point centerPoint;
  private Point accuracyPoint;

  private Paint circlePaint;

  private Context context;

  public LocationAccuracyOverlay(Context context, Drawable drawable, Location location, GeoPoint point) {
    super(ItemizedOverlay.boundCenter(drawable));
    this.context = context;
    this.setLocation(location, point);
    // Starts with no item focused.
    this.setLastFocusedIndex(-1);
    this.circlePaint = new Paint();
    this.circlePaint.setAntiAlias(true);
    this.circlePaint.setStrokeWidth(1.5f);

    this.centerPoint = new Point();
    this.accuracyPoint = new Point();
  }

  public void setLocation(Location location, GeoPoint point) {
    this.geoPoint = point;
    this.location = location;
    this.locationItem = new OverlayItem(point, this.context.getString(R.string.current_location), null);
    // populate makes ItemizedOverlay re-read items through size and createItem, so it must follow
    // each item change.
    this.populate();
  }
	
	
	
  @Override
  protected OverlayItem createItem(int index) {
    // The index is ignored because the overlay holds exactly one item.
    return this.locationItem;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    super.draw(canvas, mapView, shadow);

    if (!shadow) {
      final Projection projection = mapView.getProjection();
      final double lat = this.location.getLatitude();
      final double lng = this.location.getLongitude();
      final float accuracy = this.location.getAccuracy();

      final float[] result = new float[1];
      // Meters spanned by one degree of longitude at this latitude, about 111 km at the equator
      // and less toward the poles.
      Location.distanceBetween(lat, lng, lat, lng + 1, result);
      float longitudeLineDistance = result[0];

      // Accuracy in meters divided by that span gives degrees of longitude; at the equator 50 m is
      // about 0.00045 degrees. The point that far west is converted to the microdegrees GeoPoint
      // expects.
      final GeoPoint leftGeo = new GeoPoint((int) (lat * 1E6), (int) ((lng - accuracy / longitudeLineDistance) * 1E6));

      projection.toPixels(leftGeo, this.accuracyPoint);
      projection.toPixels(this.geoPoint, this.centerPoint);
      // The pixel distance between centre and that western point is the on-screen radius at the
      // current zoom.
      final int radius = this.centerPoint.x - this.accuracyPoint.x;

      this.circlePaint.setColor(0xff6666ff);
      this.circlePaint.setStyle(Paint.Style.STROKE);
      canvas.drawCircle(this.centerPoint.x, this.centerPoint.y, radius, this.circlePaint);

      // Same blue with alpha 0x18 instead of 0xff, so the fill stays mostly transparent over the
      // map.
      this.circlePaint.setColor(0x186666ff);
      this.circlePaint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(this.centerPoint.x, this.centerPoint.y, radius, this.circlePaint);
    }
  }
}
