/*
 * Runnable that hands its stored WeatherException to the task manager so the error is shown for
 * the favorites fragment's activity.
 */
package app.feed;

import com.cysanex.common.FragmentFavorites;

public class FavoritesLoadTask implements Runnable
{
	final FragmentFavorites favorites;
	final WeatherException error;

	public FavoritesLoadTask(final FragmentFavorites favorites, final WeatherException error)
	{
		this.favorites = favorites;
		this.error = error;
	}

	@Override
	public void run()
	{
		favorites.activity.taskManager.showError(favorites.activity, error);
	}
}
