/*
 * Dialog button listener whose click does nothing, so pressing its button only lets the dialog
 * close as AlertDialog buttons do.
 */
package app.feed;

import android.content.DialogInterface;

import com.cysanex.common.FragmentFavorites;

public class FavoritesNoOpDialogListener implements DialogInterface.OnClickListener
{
	final FragmentFavorites favorites;

	public FavoritesNoOpDialogListener(FragmentFavorites favorites)
	{
		this.favorites = favorites;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// No action
	}
}
