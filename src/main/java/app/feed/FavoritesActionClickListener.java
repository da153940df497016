/*
 * Click listener that opens the search menu for the favorites fragment's activity, whichever view
 * was clicked.
 */
package app.feed;

import android.view.View;

import com.cysanex.common.FragmentFavorites;
import com.cysanex.weather2horseracing.Weather2;

public class FavoritesActionClickListener implements View.OnClickListener
{
	final FragmentFavorites favorites;

	public FavoritesActionClickListener(final FragmentFavorites favorites)
	{
		this.favorites = favorites;
	}

	@Override
	public void onClick(final View view)
	{
		Weather2.showSearchMenu(favorites.activity);
	}
}
