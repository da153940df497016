/*
 * Supplies a spinner with two row layouts for the same strings. getView builds the closed
 * selection view, and getDropDownView builds the rows of the opened list. Each inflates its own
 * layout and keeps the TextView in the view tag.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;

public class SpinnerAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	public SpinnerAdapter(Context context, String[] objects) {
		super(context, -1, objects);
		setNotifyOnChange(false);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		String item = (String) getItem(position);
		TextView textView;
		if (view == null) {
			// A null view makes this method inflate its own layout. A recycled view is expected to
			// carry a TextView tag.
			view = inflater.inflate(R.layout.gradient_text_list_item, null);
			textView = (TextView) view.findViewById(R.id.gradient_text_list_item_text_view);
			view.setTag(textView);
		} else {
			textView = (TextView) view.getTag();
		}
		textView.setText(item);
		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String item = (String) getItem(position);
		TextView textView;
		if (view == null) {
			view = inflater.inflate(R.layout.settings_spinner_view, null);
			textView = (TextView) view.findViewById(R.id.settings_spinner_text_view);
			view.setTag(textView);
		} else {
			textView = (TextView) view.getTag();
		}
		textView.setText(item);
		return view;
	}
}
