/*
 * Caches a sort option row's label and check image for SortListAdapter.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.TextView;

class SortItemHolder {
	
	final SortListAdapter owner;
	TextView text;
	ImageView checkImage;
	
	SortItemHolder(SortListAdapter owner) {
		this.owner = owner;
	}
}
