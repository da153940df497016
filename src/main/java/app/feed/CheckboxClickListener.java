/*
 * Records a row checkbox's new checked state in the adapter's shared map under the course id,
 * after the user taps the checkbox itself.
 */
package app.feed;

import android.view.View;

class CheckboxClickListener implements View.OnClickListener {

	final GolfCourse item;
	final CheckboxItemHolder holder;
	final CheckboxListAdapter owner;
	
	CheckboxClickListener(CheckboxListAdapter owner, GolfCourse item, CheckboxItemHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		owner.checkedStates.put(item.id, holder.checkBox.isChecked());
	}
}
