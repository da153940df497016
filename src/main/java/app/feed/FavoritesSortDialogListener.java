/*
 * Sort-choice dialog listener: the chosen item index becomes the fragment's sort state, the list
 * is re-sorted, the state is saved to the default shared preferences, and the dialog is dismissed.
 */
package app.feed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cysanex.common.FragmentFavorites;

public class FavoritesSortDialogListener implements DialogInterface.OnClickListener
{
	final FragmentFavorites favorites;

	public FavoritesSortDialogListener(FragmentFavorites favorites)
	{
		this.favorites = favorites;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// The index is stored as given, so the order of the dialog's items defines the sort state
		// values; index 0 is the state in which drags move rows without asking.
		FragmentFavorites.setSortState(favorites, which);
		FragmentFavorites.applySort(favorites);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(favorites.activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.cysanex.weather2golf.sortState", FragmentFavorites.getSortState(favorites));
		editor.commit();
		dialog.dismiss();
	}
}
