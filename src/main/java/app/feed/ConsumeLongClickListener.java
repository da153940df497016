/*
 * Item long-click listener that reports every long click on the list as consumed, so no other
 * long-click handling follows.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import com.cysanex.common.view.EditListView;

public class ConsumeLongClickListener implements AdapterView.OnItemLongClickListener {
	final EditListView listView;
	
	public ConsumeLongClickListener(EditListView listView) {
		this.listView = listView;
	}
	
    /**
     * Returning true marks the event as handled whatever row was pressed.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        return true;
    }
}
