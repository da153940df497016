/*
 * Item click listener that shows the forecast for the tapped favorite in the list view, then
 * records the tapped position as the fragment's selected position.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import com.cysanex.common.FragmentFavorites;

public class FavoritesItemClickListener implements AdapterView.OnItemClickListener
{
	final FragmentFavorites favorites;

	public FavoritesItemClickListener(final FragmentFavorites favorites)
	{
		this.favorites = favorites;
	}

	@Override
	public void onItemClick(final AdapterView av, final View view, final int position, final long id)
	{
		FragmentFavorites.showForecast(favorites, FragmentFavorites.getFavoritesListView(favorites), position);
		FragmentFavorites.setSelectedPosition(favorites, position);
	}
}
