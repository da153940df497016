/*
 * Lists courses with checkboxes and groups them by first letter so that a fast-scroll index can
 * jump between letters. The constructor builds three section tables in one pass over the courses.
 * getView sets each course's checked state once from the favorites array. It then attaches click
 * listeners that write into checkedStates, which callers read through getCheckedStates.
 */
package app.feed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cysanex.weather2horseracing.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckboxListAdapter extends ArrayAdapter implements SectionIndexer {

	/**
	 * Checked state per course id. getView fills it on first display and both click listeners
	 * update it, so the state survives view recycling.
	 */
	SparseBooleanArray checkedStates;
	private String[] sections;
	private Integer[] sectionPositions;
	/**
	 * Section number for each list position, parallel to the courses array.
	 */
	private int[] sectionIndexes;
	private LayoutInflater inflater;
	private String[] favorites;

	public CheckboxListAdapter(Context context, String[] favorites, GolfCourse[] courses) {
		super(context, -1, courses);
		this.favorites = favorites;
		checkedStates = new SparseBooleanArray();
		setNotifyOnChange(false);
		inflater = LayoutInflater.from(context);
		HashMap<String, String> seenLetters = new HashMap<String, String>();
		int n = courses.length;
		ArrayList<String> sectionList = new ArrayList<String>();
		sectionIndexes = new int[n];
		ArrayList<Integer> positionList = new ArrayList<Integer>();
		int sectionCount = 0;
		// one section per distinct first letter of the names
		for (int i = 0; i < n; i ++) {
			// Example: the names Augusta, Ascot and Bath give sections A and B, sectionPositions 0
			// and 2, and sectionIndexes 0, 0, 1.
			String letter = courses[i].name.toUpperCase().substring(0, 1);
			if (!seenLetters.containsKey(letter)) {
				seenLetters.put(letter, letter);
				sectionList.add(letter);
				// positionList records the position of the first course in each new section.
				positionList.add(i);
				sectionIndexes[i] = sectionCount;
				sectionCount++;
			} else {
				// A letter already seen joins the most recent section, so the grouping relies on
				// courses with the same first letter being adjacent.
				sectionIndexes[i] = sectionCount - 1;
			}
		}
		n = sectionList.size();
		sections = new String[n];
		sectionList.toArray(sections);
		sectionPositions = new Integer[n];
		positionList.toArray(sectionPositions);
	}

	public View getView(int position, View view, ViewGroup parent) {
		GolfCourse item = (GolfCourse) getItem(position);
		CheckboxItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.checkbox_list_item, null);
			holder = new CheckboxItemHolder(this);
			holder.layout = (RelativeLayout) view.findViewById(R.id.checkbox_list_item_layout);
			holder.text = (TextView) view.findViewById(R.id.checkbox_list_item_text);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_list_item_checkbox);
			view.setTag(holder);
		} else {
			holder = (CheckboxItemHolder) view.getTag();
		}
		holder.text.setText(item.name);
		// Favorites decide a course's state only the first time it is shown; later binds keep the
		// user's toggles.
		if (checkedStates.indexOfKey(item.id) < 0) {
			checkedStates.put(item.id, WeatherRepository.containsFavorite(favorites, item.id));
		}
		holder.checkBox.setChecked(checkedStates.get(item.id));
		// Listeners are replaced on every bind because a recycled holder may now show a different
		// course.
		holder.checkBox.setOnClickListener(new CheckboxClickListener(this, item, holder));
		holder.layout.setOnClickListener(new RowClickListener(this, holder, item));
		return view;
	}

	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexes[position];
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
}
