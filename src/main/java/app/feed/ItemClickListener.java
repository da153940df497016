/*
 * Opens the owning fragment's remove dialog for the course bound to the tapped favorites row.
 */
package app.feed;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final FavoritesAdapter owner;
	final GolfCourse item;

	ItemClickListener(FavoritesAdapter owner, GolfCourse item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		owner.fragment.showRemoveDialog(item);
	}
}
