/*
 * Lists sort options and shows the check image only on the row whose position matches the
 * selection given at construction. No method here changes that selection, so showing another
 * choice means building a new adapter.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;

public class SortListAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private int selectedPosition;

	public SortListAdapter(Context context, String[] objects, int selectedPosition) {
		super(context, -1, objects);
		this.selectedPosition = selectedPosition;
		setNotifyOnChange(false);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String item = (String) getItem(position);
		SortItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.sort_list_item, null);
			holder = new SortItemHolder(this);
			holder.text = (TextView) view.findViewById(R.id.sort_list_item_text_view);
			holder.checkImage = (ImageView) view.findViewById(R.id.sort_list_item_check_image_view);
			view.setTag(holder);
		} else {
			holder = (SortItemHolder) view.getTag();
		}
		holder.text.setText(item);
		// Visibility is set in both branches because a recycled row may still carry the mark from
		// another position.
		if (position == selectedPosition)
			holder.checkImage.setVisibility(View.VISIBLE);
		else
			holder.checkImage.setVisibility(View.GONE);
		return view;
	}
}
