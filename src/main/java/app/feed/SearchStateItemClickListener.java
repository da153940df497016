/*
 * Forwards each tap on the list to FragmentSearchState.handleStateClick, along with the fragment
 * and ListView given at construction, so the fragment's handler does all the work.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cysanex.common.FragmentSearchState;

public class SearchStateItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public SearchStateItemClickListener(FragmentSearchState fragment, ListView listView)
    {
        state = fragment;
        list = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        FragmentSearchState.handleStateClick(state, list, position);
    }

    final FragmentSearchState state;
    final ListView list;
}
