/*
 * Lists the user's favorite courses and loads the current weather for each one in the background;
 * the user can reorder, sort, remove and open them. onCreate takes the repository from the
 * application and the saved sort mode, and onCreateView wires up the list, adapter and listeners.
 * Each onResume rebuilds the adapter from the repository's favorite strings and posts one weather
 * task per course. Task results arrive through onSuccess and onFailure and are posted to the
 * activity's uiHandler. The static accessors let the listener and task classes read and change the
 * fragment's private state.
 */
package com.cysanex.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.cysanex.common.view.EditListView;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.CurrentWeatherTask;
import app.feed.FavoriteOrderComparator;
import app.feed.FavoritesActionClickListener;
import app.feed.FavoritesAdapter;
import app.feed.FavoritesDeleteDialogListener;
import app.feed.FavoritesItemClickListener;
import app.feed.FavoritesLoadTask;
import app.feed.FavoritesNoOpDialogListener;
import app.feed.FavoritesRefreshTask;
import app.feed.FavoritesReorderListener;
import app.feed.FavoritesSortDialogListener;
import app.feed.GolfCourse;
import app.feed.SortListAdapter;
import app.feed.SpeedAscComparator;
import app.feed.SpeedDescComparator;
import app.feed.TemperatureAscComparator;
import app.feed.TemperatureDescComparator;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

public class FragmentFavorites extends BaseFragment {

    private EditListView listView;

    private WeatherRepository favoritesStore;

    private ArrayAdapter<GolfCourse> adapter;

    private View emptyView;

    /**
     * List position chosen by the user; -1 when none, restored from saved state under
     * favorite_position.
     */
    private int selectedPosition;

    /**
     * Sort mode from 0 to 4, read by sortFavorites; 0 follows the repository's own favorite order.
     */
    private int sortState;

    /**
     * A course added before onCreate, when the repository is not yet set; -1 when none.
     */
    private int addedCourseId = -1;

    /**
     * Sets the field and returns the same value, so a caller can assign it and use it in one
     * expression; setSortState works the same way.
     */
    public static int setSelectedPosition(FragmentFavorites favorites, int position) {
        favorites.selectedPosition = position;
        return position;
    }

    public static EditListView getFavoritesListView(FragmentFavorites favorites) {
        return favorites.listView;
    }

    public static void showForecast(FragmentFavorites favorites, ListView view, int position) {
        favorites.openForecast(view, position);
    }

    public static int setSortState(FragmentFavorites favorites, int state) {
        favorites.sortState = state;
        return state;
    }

    public static void applySort(FragmentFavorites favorites) {
        favorites.sortFavorites();
    }

    public static int getSortState(FragmentFavorites favorites) {
        return favorites.sortState;
    }

    public static ArrayAdapter<GolfCourse> getAdapter(FragmentFavorites favorites) {
        return favorites.adapter;
    }

    public static WeatherRepository getFavoritesStore(FragmentFavorites favorites) {
        return favorites.favoritesStore;
    }

    public static View getEmptyView(FragmentFavorites favorites) {
        return favorites.emptyView;
    }

    public static FragmentFavorites newInstance() {
        return new FragmentFavorites();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSectionId(123);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        favoritesStore = ((Weather2) activity.taskManager).getFeedManager();
        // Saves a course that addFavorite received before the repository existed.
        if (addedCourseId != -1) {
            favoritesStore.saveFavorite(favoritesStore.getCourse(addedCourseId));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.taskManager);
        // Falls back to mode 0, the repository order, when no sort choice was stored.
        sortState = prefs.getInt("com.cysanex.weather2golf.sortState", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites_layout, container, false);

        listView = (EditListView) rootView.findViewById(R.id.favorites_list_view);
        emptyView = rootView.findViewById(R.id.favorites_empty_view);

        Button startButton = (Button) emptyView.findViewById(R.id.favorites_button_start);
        startButton.setOnClickListener(new FavoritesActionClickListener(this));

        adapter = new FavoritesAdapter(this);
        listView.setAdapter(adapter);
        // FavoritesReorderListener receives the items the user drags to new places in the editable
        // list.
        listView.setOnItemMoveListener(new FavoritesReorderListener(this, null));
        listView.setOnItemClickListener(new FavoritesItemClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset on every activity creation, so a position from an earlier view does not carry over
        // when no state was saved.
        selectedPosition = -1;
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("favorite_position", -1);
        }
    }

    private void openForecast(ListView l, int position) {
        // INVALID_POSITION opens nothing; otherwise the course id goes into the intent under
        // golf_course_id, the same key FragmentForecast reads.
        if (position != ListView.INVALID_POSITION) {
            GolfCourse course = adapter.getItem(position);
            Intent intent = new Intent(activity, ActivityForecast.class);
            intent.putExtra("golf_course_id", course.id);
            startActivity(intent);
        }
    }

    /**
     * Saves the course as a favorite; onResume lists it with the others.
     */
    public void addFavorite(int courseId) throws WeatherException {
        // The repository is set in onCreate, so before that only the id is kept and onCreate saves
        // it. Only one pending id is held, so a second early call replaces the first.
        if (favoritesStore == null) {
            addedCourseId = courseId;
        } else {
            favoritesStore.saveFavorite(favoritesStore.getCourse(courseId));
        }
    }

    public void removeFavorite(int position) {
        // The repository is updated before the adapter and the re-sort, because mode 0 sorts by
        // the repository's favorite list and the removed course must already be gone from it.
        GolfCourse removedCourse = adapter.getItem(position);
        favoritesStore.removeFavorite(removedCourse.id);
        adapter.remove(removedCourse);
        sortFavorites();
    }

    private void sortFavorites() {
        // Mode 0 sorts with FavoriteOrderComparator over the repository order, and modes 1 to 4
        // use the temperature and speed comparators, each in descending then ascending order. Any
        // other value leaves the order as it is but still notifies the list.
        switch (sortState) {
            case 0:
                adapter.sort(new FavoriteOrderComparator(favoritesStore.getFavorites()));
                break;
            case 1:
                adapter.sort(new TemperatureDescComparator());
                break;
            case 2:
                adapter.sort(new TemperatureAscComparator());
                break;
            case 3:
                adapter.sort(new SpeedDescComparator());
                break;
            case 4:
                adapter.sort(new SpeedAscComparator());
                break;
            default:

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so that changes made on other screens appear; the adapter is
        // emptied and set on the list again first.
        String[] favorites = favoritesStore.getFavorites();

        // reset adapter
        adapter.clear();
        listView.setAdapter(adapter);

        // check for any favorites
        if (favorites == null || favorites.length == 0) {
            // show empty screen
            listView.setVisibility(View.GONE);
            // A null or empty favorite array hides the list and shows the empty view with its
            // start button.
            emptyView.setVisibility(View.VISIBLE);
        } else {

            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // create array with favorites
            for (String favorite : favorites) {
                // the course id precedes the '\u00a4' divider
                int pos = favorite.indexOf(164);
                // Each entry must contain the divider. For "42" followed by the divider, pos is 2
                // and the id is 42. Without a divider, indexOf returns -1 and substring throws.
                int golfCourseId = Integer.parseInt(favorite.substring(0, pos));
                GolfCourse course = favoritesStore.getCourseSummary(golfCourseId);
                // The summary is listed at once and shown before its weather arrives; each course
                // gets its own weather task under id 1.
                adapter.add(course);
                // start back ground task to load current weather
                postTask(1, new CurrentWeatherTask(favoritesStore, course));
            }
            // Sorting once after every course is added applies the saved mode to the full list.
            sortFavorites();
        }
    }

    @Override
    public void onSuccess(int taskId, Object output) {
        // Task id 1 is the per-course weather task, and each success posts a list refresh.
        if (taskId == 1) {
            activity.uiHandler.post(new FavoritesRefreshTask(this));
        }
        super.onSuccess(taskId, output);
    }

    @Override
    public void onFailure(int taskId, WeatherException e) {
        // A failure of task id 3 closes the activity. Any other failure posts a FavoritesLoadTask
        // with the error, unless its code is 2, in which case nothing is posted.
        if (taskId == 3) {
            activity.finish();
        } else {
            if (e.errorCode != 2) {
                activity.uiHandler.post(new FavoritesLoadTask(this, e));
            }
        }
        super.onFailure(taskId, e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sort item is handled here; any other item returns false.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_sort:
                String[] sortOptions = getResources().getStringArray(R.array.favorites_sort_options);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.favorites_sort_dialog_title));
                // The dialog marks the current sortState as checked, and
                // FavoritesSortDialogListener receives the choice.
                builder.setSingleChoiceItems(new SortListAdapter(activity.taskManager, sortOptions, sortState), sortState, new FavoritesSortDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                handled = true;
                break;

        }
        return handled;
    }

    public void showRemoveDialog(GolfCourse course) {
        // The title is the remove-title string formatted with the course name. Yes goes to
        // FavoritesDeleteDialogListener for that course, and No goes to
        // FavoritesNoOpDialogListener.
        new AlertDialog.Builder(getActivity()).setTitle(String.format(getString(R.string.favorites_remove_title), course.name))
                .setPositiveButton(getString(R.string.dialog_yes), new FavoritesDeleteDialogListener(this, course))
                .setNegativeButton(getString(R.string.dialog_no), new FavoritesNoOpDialogListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

}
