/*
 * Positive-button listener for the dialog shown when a favorite is dragged while a sort is active.
 * It first saves the adapter's current sorted order to the favorites store, then resets the sort
 * state to 0 and persists it, and only then applies the pending move from fromPosition to
 * toPosition.
 */
package app.feed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cysanex.common.FragmentFavorites;

import java.util.ArrayList;

class FavoritesReorderConfirmListener implements DialogInterface.OnClickListener
{
	final FavoritesReorderListener reorderListener;
	final int fromPosition;
	final int toPosition;

	FavoritesReorderConfirmListener(final FavoritesReorderListener reorderListener, final int fromPosition, final int toPosition)
	{
		this.reorderListener = reorderListener;
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		int numFavorites = FragmentFavorites.getAdapter(reorderListener.favorites).getCount();
		ArrayList<CourseEntry> latest = new ArrayList<CourseEntry>();
		// Snapshots every adapter row as an id and name entry, so the store holds the order the
		// user saw before the move.
		for (int i = 0; i < numFavorites; i++)
		{
			GolfCourse golfCourse = FragmentFavorites.getAdapter(reorderListener.favorites).getItem(i);
			latest.add(new CourseEntry(golfCourse.id, golfCourse.name));
		}
		FragmentFavorites.getFavoritesStore(reorderListener.favorites).saveFavorites(latest);

		// Sort state 0 is the state in which FavoritesReorderListener moves rows directly; it is
		// saved under the same preference key the sort dialog writes.
		FragmentFavorites.setSortState(reorderListener.favorites, 0);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(reorderListener.favorites.activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.cysanex.weather2golf.sortState", FragmentFavorites.getSortState(reorderListener.favorites));
		editor.commit();

		// Example: rows A, B, C with a move from 0 to 2: removing A leaves B, C, and inserting at
		// 2 gives B, C, A.
		GolfCourse moved = FragmentFavorites.getAdapter(reorderListener.favorites).getItem(fromPosition);
		FragmentFavorites.getAdapter(reorderListener.favorites).remove(moved);
		FragmentFavorites.getAdapter(reorderListener.favorites).insert(moved, toPosition);
		FragmentFavorites.getAdapter(reorderListener.favorites).notifyDataSetChanged();
		FragmentFavorites.getFavoritesStore(reorderListener.favorites).updateFavorite(moved.id, moved.name, toPosition);
	}
}
