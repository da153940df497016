/*
 * Forwards each tap on the list to FragmentSearchGlobe.handleItemClickFor, along with the fragment
 * and ListView given at construction, so the fragment's handler does all the work.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cysanex.common.FragmentSearchGlobe;

public class SearchGlobeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public SearchGlobeItemClickListener(FragmentSearchGlobe fragment, ListView listView)
    {
        globe = fragment;
        list = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        FragmentSearchGlobe.handleItemClickFor(globe, list, position);
    }

    final FragmentSearchGlobe globe;
    final ListView list;
}
