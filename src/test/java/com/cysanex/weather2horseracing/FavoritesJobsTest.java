/*
 * Drives whole user paths through the favorites screens: the first-start download of the course
 * list and its offline failure, adding courses through the globe search, sorting, dragging,
 * removing, and quitting with back. Helpers chain the steps. addFavorites uses startApp and follow
 * to reach the course search and returns the favorites screen, and weatherRows waits until every
 * shown row has its weather. The names and storedNames helpers compare what the screen shows with
 * what WeatherRepository stores. Robolectric gives each test a new application, so every test
 * begins with the first start.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanex.common.ActivityFavorites;
import com.cysanex.common.ActivityForecast;
import com.cysanex.common.ActivitySettings;
import com.cysanex.common.FragmentFavorites;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.feed.GolfCourse;
import app.feed.WeatherRepository;

@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {

    /**
     * Built per test instance, so each test starts FeedServer, goes online and registers the
     * services before its body runs.
     */
    private final AppHost host = new AppHost();

    @Test
    public void firstStartDownloadsTheListThenShowsTheFavorites() {
        ActivityFavorites downloading = (ActivityFavorites) host.launch();
        TextView percent = (TextView) downloading.findViewById(R.id.favorites_downloading_progress_text_view);
        List<String> shown = new ArrayList<>();
        // The supplier records the percent text on every looper pass, and add always returns true,
        // so the wait ends only when the activity finishes; 100% must be among the texts seen on
        // the way.
        assertTrue(host.await(() -> shown.add(percent.getText().toString()) && downloading.isFinishing()));
        assertTrue(shown.contains("100%"));
        assertFalse(WeatherRepository.isLocationListMissing(host.app));
        // Reading course 1001 from the stored list checks that the data itself arrived, not only
        // the progress.
        assertEquals("Ascot", ((Weather2) host.app).getFeedManager().getCourse(1001).name);
        // Notification id 2 carries the download's outcome: the done text here, the error text
        // when offline.
        assertEquals(host.app.getString(R.string.notification_download_done), notificationText(2));
        // Following picks up the favorites screen the app opened as this one finished; with no
        // favorites yet it shows the empty text.
        Activity favorites = host.follow(downloading);
        assertTrue(AppHost.visibleTexts(favorites).contains(host.app.getString(R.string.favorites_empty_text)));
    }

    @Test
    public void offlineFirstStartPostsTheErrorAndStaysUsable() {
        // Offline from before launch, so the download fails without any data.
        host.setOnline(false);
        ActivityFavorites downloading = (ActivityFavorites) host.launch();
        assertTrue(host.await(() -> notificationText(2) != null));
        assertEquals(host.app.getString(R.string.notification_download_error), notificationText(2));
        assertTrue(WeatherRepository.isLocationListMissing(host.app));
        // Unlike the online case the activity stays open, and its settings menu still opens the
        // settings screen.
        assertFalse(downloading.isFinishing());
        shadowOf(downloading).clickMenuItem(R.id.menu_settings);
        // getNextStartedActivity is read directly rather than through next, so the settings screen
        // is only checked, never created.
        assertEquals(ActivitySettings.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesShowTheWeatherSortByTheFiveOrdersAndOpenTheForecast() {
        Activity list = addFavorites("Ascot", "Cheltenham", "Goodwood");
        ListView rows = weatherRows(list);
        assertEquals(Arrays.asList("Ascot", "Cheltenham", "Goodwood"), names(rows));
        // Robolectric's locale is en_US, so the first start chose Fahrenheit and miles per hour.
        GolfCourse first = (GolfCourse) rows.getItemAtPosition(0);
        // The forecast holds Celsius, and the row draws it converted and rounded: for example 20
        // gives 20 * 9 / 5 + 32 = 68, drawn as 68 then the unit.
        assertEquals(Arrays.asList(String.valueOf(Math.round(first.forecast.temperature * 9.0 / 5 + 32)), "°F"),
                AppHost.drawn(rows.getChildAt(0).findViewById(R.id.favorites_list_item_temperature)));
        assertEquals(Arrays.asList(String.valueOf(Math.round(first.forecast.windSpeed)), "mph"),
                AppHost.drawn(rows.getChildAt(0).findViewById(R.id.favorites_list_item_wind_speed)));
        // Runs from order 4 down to 0, so each pick differs from the one before and the last one
        // returns to the favorites' stored order.
        for (int order = 4; order >= 0; order--) {
            shadowOf(list).clickMenuItem(R.id.menu_sort);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(order);
            // Idling lets the re-sort reach the rows before they are checked.
            host.idle();
            assertSorted(rows, order);
        }
        // The choice survives a restart.
        shadowOf(list).clickMenuItem(R.id.menu_sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Launching again builds a new activity, which must apply the stored order 3.
        Activity again = host.launch();
        rows = weatherRows(again);
        assertSorted(rows, 3);
        // Clicking the second row must open the forecast for the course that row shows, passed as
        // the golf_course_id extra.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent forecast = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ActivityForecast.class.getName(), forecast.getComponent().getClassName());
        assertEquals(((GolfCourse) rows.getItemAtPosition(1)).id, forecast.getIntExtra("golf_course_id", -1));
    }

    @Test
    public void favoritesMoveAndRemoveRowsAndBackAsksBeforeQuitting() {
        Activity list = addFavorites("Ascot", "Cheltenham", "Goodwood");
        ListView rows = weatherRows(list);
        WeatherRepository store = ((Weather2) host.app).getFeedManager();
        // With no sort chosen, the drag moves the first row at once, and the stored favorites
        // follow the new order.
        dragFirstRowDown(rows);
        assertNotEquals("Ascot", names(rows).get(0));
        assertEquals(names(rows), storedNames(store));
        // After a sort, a move asks first, then keeps the order shown.
        shadowOf(list).clickMenuItem(R.id.menu_sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        List<String> sorted = names(rows);
        dragFirstRowDown(rows);
        // After a sort the rows stay as they were until the dialog's positive button confirms the
        // move.
        assertEquals(sorted, names(rows));
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(sorted.get(0), names(rows).get(0));
        assertEquals(names(rows), storedNames(store));
        // The fragment's own remove takes the row off the list and out of the favorites.
        String last = names(rows).get(rows.getCount() - 1);
        ((FragmentFavorites) ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentById(R.id.root_layout_id)).removeFavorite(rows.getCount() - 1);
        host.idle();
        assertFalse(storedNames(store).contains(last));
        assertFalse(names(rows).contains(last));
        // Removes the top row each time with its own remove button, confirming each dialog, until
        // no rows are left; the empty view must then show.
        while (rows.getCount() > 0) {
            String name = names(rows).get(0);
            rows.getChildAt(0).findViewById(R.id.favorites_list_item_remove).performClick();
            click(DialogInterface.BUTTON_POSITIVE);
            host.idle();
            assertFalse(storedNames(store).contains(name));
            assertFalse(names(rows).contains(name));
        }
        assertTrue(list.findViewById(R.id.favorites_empty_view).isShown());
        // Back on the favorites screen asks first: the activity stays open until the positive
        // button is clicked.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
    }

    /** From the app's first start: the empty view's button, the globe search, the UK's courses ticked, OK. */
    private Activity addFavorites(String... names) {
        // startApp waits out the first-start download, so this begins on the empty favorites
        // screen.
        Activity empty = host.startApp();
        empty.findViewById(R.id.favorites_button_start).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        // The start button offers two ways to add; item 0 leads to the globe search.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        Activity globe = host.follow(empty);
        ListView regions = (ListView) globe.findViewById(R.id.search_globe_list_view);
        int uk = Arrays.asList(itemNames(regions)).indexOf("United Kingdom");
        // The region's position is found by its name, so the test does not depend on the order of
        // the regions.
        regions.performItemClick(null, uk, uk);
        Activity courses = host.follow(globe);
        ListView list = (ListView) courses.findViewById(R.id.search_location_list_view);
        for (String name : names) {
            int i = Arrays.asList(itemNames(list)).indexOf(name);
            // Child views exist only for rows on screen, so the position is shifted by the first
            // visible one; a course scrolled out of view would have no child here.
            list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkbox_list_item_layout).performClick();
        }
        courses.findViewById(R.id.search_location_ok_button).performClick();
        return host.follow(courses);
    }

    /** The favorites' rows, once every course's current weather has come. */
    private ListView weatherRows(Activity activity) {
        // Settling lets the list appear first. The wait then needs at least one row and a
        // temperature view in every shown row, which rows only have once their weather has come.
        host.settle(activity);
        ListView rows = (ListView) activity.findViewById(R.id.favorites_list_view);
        assertTrue(host.await(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.favorites_list_item_temperature) == null) {
                    return false;
                }
            }
            return rows.getChildCount() > 0;
        }));
        return rows;
    }

    private void assertSorted(ListView rows, int order) {
        WeatherRepository store = ((Weather2) host.app).getFeedManager();
        // Checks each neighbouring pair, so a list of one row or none always passes.
        for (int i = 1; i < rows.getCount(); i++) {
            GolfCourse a = (GolfCourse) rows.getItemAtPosition(i - 1);
            GolfCourse b = (GolfCourse) rows.getItemAtPosition(i);
            // Order 0 compares each course's place in the stored favorites, orders 1 and 2 the
            // temperature, and 3 and 4 the wind speed.
            double[] keys = order == 0
                    ? new double[] { WeatherRepository.indexOfFavorite(store.getFavorites(), a.id),
                            WeatherRepository.indexOfFavorite(store.getFavorites(), b.id) }
                    : order <= 2 ? new double[] { a.forecast.temperature, b.forecast.temperature }
                    : new double[] { a.forecast.windSpeed, b.forecast.windSpeed };
            // Orders 1 and 3 are descending, 0, 2 and 4 ascending.
            assertTrue("order " + order + ": " + names(rows), order % 2 == 1 ? keys[0] >= keys[1] : keys[0] <= keys[1]);
        }
    }

    /** Long press on the first row, then drag it down past the last row and let go. */
    private void dragFirstRowDown(ListView rows) {
        // The press lands in the middle of the first row, and the moves go down in 10-pixel steps
        // to three row heights, past the last of three rows.
        int height = rows.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, height / 2, 0));
        // Advancing the main looper a full second lets the long press fire before any move
        // arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int y = height / 2; y <= height * 3; y += 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, height * 3, 0));
        host.idle();
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        host.idle();
    }

    private String notificationText(int id) {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(id);
        // Appending an empty string turns the ticker text into a String; a missing notification
        // gives null.
        return notification == null ? null : notification.tickerText + "";
    }

    private static String[] itemNames(ListView list) {
        String[] names = new String[list.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.getItemAtPosition(i).toString();
        }
        return names;
    }

    private static List<String> names(ListView rows) {
        return Arrays.asList(itemNames(rows));
    }

    private static List<String> storedNames(WeatherRepository store) {
        List<String> names = new ArrayList<>();
        for (String favorite : store.getFavorites()) {
            names.add(favorite.substring(favorite.indexOf('\u00a4') + 1));
        }
        return names;
    }
}
