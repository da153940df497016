/*
 * Rebuilds CachedList objects from a Parcel for Android's parceling; each overridden Creator
 * method hands its work to a public helper.
 */
package app.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.droidfu.cachefu.CachedList;

import java.io.IOException;

public final class CachedListCreator implements Parcelable.Creator<CachedList> { 
	
	@Override
	public CachedList createFromParcel(Parcel in) {
		return createList(in);
	}

	public CachedList createList(Parcel in) {
		// Stays null when the CachedList constructor throws IOException, which is only printed, so
		// callers can receive a null list.
		CachedList cachedList = null;
		try {
			cachedList = new CachedList(in);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return cachedList;
	}

	@Override
	public CachedList[] newArray(int count) {
		return createArray(count);
	}

	public CachedList[] createArray(int count) {
		return new CachedList[count];
	}
}
