// Stand-in for droid-fu's cachefu: a list of Parcelables that writes itself to and reads itself from a Parcel.
package com.github.droidfu.cachefu;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

import app.feed.CachedListCreator;

public class CachedList<T extends Parcelable> extends ArrayList<T> implements Parcelable {
    public static final Parcelable.Creator<CachedList> CREATOR = new CachedListCreator();

    public CachedList() {
    }

    public CachedList(Parcel in) throws IOException {
        in.readList(this, getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this);
    }
}
