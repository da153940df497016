/*
 * Handles a favorite being dragged from one list position to another. A move onto the same
 * position, or in a list of one row or none, is ignored. With sort state 0 the row moves at once;
 * otherwise a dialog asks first, and FavoritesReorderConfirmListener performs the move on yes.
 */
package app.feed;

import android.app.AlertDialog;

import com.cysanex.common.FragmentFavorites;
import com.cysanex.weather2horseracing.R;

public class FavoritesReorderListener implements OnItemMoveListener
{
	final FragmentFavorites favorites;

	private FavoritesReorderListener(final FragmentFavorites favorites)
	{
		this.favorites = favorites;
	}

	/**
	 * The second argument is not stored; it only selects this public constructor, which delegates
	 * to the private one.
	 */
	public FavoritesReorderListener(final FragmentFavorites favorites, final FavoritesActionClickListener ignored)
	{
		this(favorites);
	}

	@Override
	public void onItemMoved(final int from, final int to)
	{
		if (from != to)
		{
			if (FragmentFavorites.getAdapter(favorites).getCount() > 1)
			{
				if (FragmentFavorites.getSortState(favorites) != 0)
				{
					new AlertDialog.Builder(favorites.getActivity()).setTitle(favorites.getString(R.string.favorites_sort_order_title))
							.setPositiveButton(favorites.getString(R.string.dialog_yes), new FavoritesReorderConfirmListener(this, from, to))
							.setNegativeButton(favorites.getString(R.string.dialog_no), new FavoritesReorderCancelListener(this))
							.setIcon(android.R.drawable.ic_dialog_alert).show();
				}
				else
				{
					// Example: rows B, C, A moving from 2 to 0: removal gives B, C and insertion
					// gives A, B, C; the store is told the new index.
					GolfCourse golfCourse = FragmentFavorites.getAdapter(favorites).getItem(from);
					FragmentFavorites.getAdapter(favorites).remove(golfCourse);
					FragmentFavorites.getAdapter(favorites).insert(golfCourse, to);
					FragmentFavorites.getAdapter(favorites).notifyDataSetChanged();
					FragmentFavorites.getFavoritesStore(favorites).updateFavorite(golfCourse.id, golfCourse.name, to);
				}
			}
		}
	}
}
