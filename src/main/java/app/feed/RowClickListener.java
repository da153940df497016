/*
 * Lets a tap anywhere on a checkbox row flip its checkbox and store the new state in the adapter's
 * map under the course id.
 */
package app.feed;

import android.view.View;
import android.widget.CheckBox;

class RowClickListener implements View.OnClickListener {

	final CheckboxListAdapter owner;
	final CheckboxItemHolder holder;
	final GolfCourse item;
	
	RowClickListener(CheckboxListAdapter owner, CheckboxItemHolder holder, GolfCourse item) {
		this.owner = owner;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = holder.checkBox;
		cb.setChecked(!cb.isChecked());
		owner.checkedStates.put(item.id, cb.isChecked());
	}
}
