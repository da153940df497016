/*
 * Shows plain strings in rows inflated from right_arrow_list_item. It keeps each row's TextView in
 * the view tag so that rebinding skips the findViewById lookup.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;

public class RightArrowAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	public RightArrowAdapter(Context context, String[] objects) {
		super(context, -1, objects);
		// Notification is off, so any later add or remove needs an explicit notifyDataSetChanged.
		setNotifyOnChange(false);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String item = (String) getItem(position);
		TextView textView;
		if (view == null) {
			view = inflater.inflate(R.layout.right_arrow_list_item, null);
			textView = (TextView) view.findViewById(R.id.right_arrow_list_item_text);
			view.setTag(textView);
		} else {
			textView = (TextView) view.getTag();
		}
		textView.setText(item);
		return view;
	}
}
