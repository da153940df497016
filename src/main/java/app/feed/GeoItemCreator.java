/*
 * Parcelable creator that rebuilds GeoItem objects from a Parcel and allocates GeoItem arrays,
 * with the generic overrides delegating to the typed methods.
 */
package app.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysanex.common.view.map.GeoItem;

public final class GeoItemCreator implements Parcelable.Creator {
  public GeoItemCreator() {
  }

  @Override
  public Object createFromParcel(Parcel source) {
    return fromParcel(source);
  }

  @Override
  public Object[] newArray(int size) {
    return newGeoItemArray(size);
  }

  public GeoItem fromParcel(Parcel parcel) {
    return new GeoItem(parcel);
  }

  public GeoItem[] newGeoItemArray(int size) {
    return new GeoItem[size];
  }
}
