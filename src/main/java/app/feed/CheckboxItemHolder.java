/*
 * Caches the views of one checkbox list row so that getView can reuse them through the view tag.
 */
package app.feed;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CheckboxItemHolder {

	final CheckboxListAdapter owner;
	RelativeLayout layout;
	TextView text;
	CheckBox checkBox;
	
	CheckboxItemHolder(CheckboxListAdapter owner) {
		this.owner = owner;
	}
}
