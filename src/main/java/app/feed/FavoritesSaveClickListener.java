/*
 * On click, brings the stored favorites in line with the check marks on the search list, then
 * opens the favorites screen. Checked rows are saved as favorites, and unchecked rows that are
 * already favorites are removed.
 */
package app.feed;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;

import com.cysanex.common.ActivityFavorites;
import com.cysanex.common.FragmentSearchLocation;

public class FavoritesSaveClickListener
    implements android.view.View.OnClickListener
{

    public FavoritesSaveClickListener(FragmentSearchLocation location)
    {
        this.location = location;
    }

    @Override
    public void onClick(View v)
    {
        // Only keys held in this sparse array are visited, and each key is used as a course id;
        // any other id keeps its favorite state.
        SparseBooleanArray checked = FragmentSearchLocation.getAdapter(location).getCheckedStates();
        int size = checked.size();
        // Read once before the loop, so removals made below do not show up in this array.
        String favorites[] = FragmentSearchLocation.getDataManager(location).getFavorites();
        // Checked entries are saved, unchecked ones that were favorites are removed
        for(int i = 0; i < size; i++)
        {
            int id = checked.keyAt(i);
            if(checked.get(id))
            {
                GolfCourse course = FragmentSearchLocation.getDataManager(location).getCourse(id);
                FragmentSearchLocation.getDataManager(location).saveFavorite(course);
            } else
            if(WeatherRepository.containsFavorite(favorites, id))
            {
                FragmentSearchLocation.getDataManager(location).removeFavorite(id);
            }
        }

        Intent intent = new Intent(location.activity, ActivityFavorites.class);
        location.activity.startActivityWithExtras(intent, null, null);
    }

    final FragmentSearchLocation location;
}
