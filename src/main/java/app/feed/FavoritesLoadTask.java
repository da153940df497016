package app.feed;

import com.cysanex.common.FragmentFavorites;

public class FavoritesLoadTask implements Runnable
{
	final FragmentFavorites favorites;
	final WeatherException item;

	public FavoritesLoadTask(final FragmentFavorites favorites, final WeatherException item)
	{
		this.favorites = favorites;
		this.item = item;
	}

	@Override
	public void run()
	{
		// Shows the carried error through the activity's task manager.
		favorites.activity.taskManager.showError(favorites.activity, item);
	}
}
