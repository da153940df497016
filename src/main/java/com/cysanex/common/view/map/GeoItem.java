package com.cysanex.common.view.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.maps.GeoPoint;

import app.feed.GeoItemCreator;

/**
 * A single geographic location with a selection flag, which can be
 * written to and read from a Parcel.
 */
public class GeoItem implements Parcelable {
    public final static Parcelable.Creator CREATOR
            = new GeoItemCreator();

    public GeoPoint point;
    public boolean selected;

    public GeoItem() {
        this.selected = false;
    }

    /**
     * Reads the three ints in the order writeToParcel writes them: latitude E6, longitude E6, then
     * the selection flag as 1 or 0.
     */
    public GeoItem(Parcel in) {
        point = new GeoPoint(in.readInt(), in.readInt());
        selected = (in.readInt() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // point must be non-null here, and the write order must match the Parcel constructor.
        dest.writeInt(point.getLatitudeE6());
        dest.writeInt(point.getLongitudeE6());
        dest.writeInt(this.selected ? 1 : 0);
    }
}
