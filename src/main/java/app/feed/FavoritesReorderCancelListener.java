/*
 * Negative-button listener for the reorder confirmation dialog; choosing it leaves the list, store
 * and sort state untouched, so the move is dropped.
 */
package app.feed;

import android.content.DialogInterface;

class FavoritesReorderCancelListener implements DialogInterface.OnClickListener
{
	final FavoritesReorderListener reorderListener;

	FavoritesReorderCancelListener(final FavoritesReorderListener reorderListener)
	{
		this.reorderListener = reorderListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// No op
	}
}
