/*
 * Dialog button listener that deletes one favorite course: it drops it from the list adapter,
 * refreshes the list, removes its id from the favorites store, and then shows the empty view if no
 * favorites remain.
 */
package app.feed;

import android.content.DialogInterface;
import android.view.View;

import com.cysanex.common.FragmentFavorites;

public class FavoritesDeleteDialogListener implements DialogInterface.OnClickListener
{
	final FragmentFavorites favorites;
	final GolfCourse item;

	public FavoritesDeleteDialogListener(FragmentFavorites favorites, final GolfCourse item)
	{
		this.favorites = favorites;
		this.item = item;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		FragmentFavorites.getAdapter(favorites).remove(item);
		FragmentFavorites.getAdapter(favorites).notifyDataSetChanged();
		FragmentFavorites.getFavoritesStore(favorites).removeFavorite(item.id);

		String[] remaining = FragmentFavorites.getFavoritesStore(favorites).getFavorites();

		// A null array from the store counts as empty, just as a zero-length one does.
		if (remaining == null || remaining.length == 0)
		{
			FragmentFavorites.getFavoritesListView(favorites).setVisibility(View.GONE);
			FragmentFavorites.getEmptyView(favorites).setVisibility(View.VISIBLE);
		}
	}
}
