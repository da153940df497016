/*
 * Runnable that reapplies the favorites fragment's current sort order by calling applySort on it.
 */
package app.feed;

import com.cysanex.common.FragmentFavorites;

public class FavoritesRefreshTask implements Runnable
{
	final FragmentFavorites favorites;

	public FavoritesRefreshTask(final FragmentFavorites favorites)
	{
		this.favorites = favorites;
	}

	@Override
	public void run()
	{
		FragmentFavorites.applySort(favorites);
	}
}
