/*
 * Drives the forecast screen under Robolectric, starting from the app itself. Each test launches
 * the app and waits for the first download screen to finish. It then adds courses by id as
 * favorites and launches again so the list shows them, then taps a row to open that course's
 * forecast. Units and hours are saved in the settings before the forecast opens. What the screen
 * draws is checked against the stored course, read through the repository. Helpers scroll the hour
 * list, test which chart step is highlighted and drawn, tap the map pin and read the dialog's
 * visible fields.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cysanex.common.ActivityForecast;
import com.cysanex.common.FragmentFavorites;
import com.cysanex.common.view.SlideShowView;
import com.cysanex.common.view.map.MapViewFullGesture;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.feed.ForecastEntry;
import app.feed.GolfCourse;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

@RunWith(RobolectricTestRunner.class)
public class ForecastJobsTest {

    private final AppHost host = new AppHost();
    /**
     * Read directly by the tests, so the expected values come from whatever the feed stored rather
     * than from fixed numbers; it needs host to be built first, since it reads the feed manager
     * from host's application.
     */
    private final WeatherRepository store = ((Weather2) host.app).getFeedManager();

    /** From the app's first start: the courses added as ActivityFavorites adds a picked search result, then the app started anew. */
    private ListView favorites(int... ids) throws WeatherException {
        // The first launch is the download screen; the test waits until it finishes on its own
        // before taking the activity it started next.
        Activity downloading = host.launch();
        assertTrue(host.await(downloading::isFinishing));
        FragmentActivity start = host.next();
        // Favorites are added on the start activity's fragment, but the list is only read after a
        // fresh launch, so its rows come from what was saved.
        for (int id : ids) {
            ((FragmentFavorites) start.getSupportFragmentManager().findFragmentById(R.id.root_layout_id)).addFavorite(id);
        }
        ListView list = (ListView) host.launch().findViewById(R.id.favorites_list_view);
        // Returns only once there is one row per id given.
        assertTrue(host.await(() -> list.getChildCount() == ids.length));
        return list;
    }

    /** A tap on a favorite: the forecast it opens. */
    private ActivityForecast open(ListView favorites, int position) {
        // The position doubles as the row id; host.next then hands back the forecast activity the
        // click started.
        favorites.performItemClick(favorites.getChildAt(position), position, position);
        return host.next();
    }

    @Test
    public void forecastTabListsTheWindowsHoursByDayInTheChosenUnits() throws Exception {
        ListView favorites = favorites(1001);
        // Hours 8 to 18 inclusive are saved before the forecast opens, so the list should hold
        // only periods whose hour lies in that range, as the inWindow filter below mirrors.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putInt("forecast_from", 8).putInt("forecast_to", 18).commit();
        ((Weather2) host.app).settings.saveUnits(1, 0, 0, 1, 2, 1);
        ActivityForecast forecast = open(favorites, 0);
        ListView list = (ListView) forecast.findViewById(R.id.forecast_list_view);
        assertTrue(host.await(() -> list.getCount() > 0));
        String format = forecast.getString(R.string.forecast_date_format);
        List<ForecastEntry> inWindow = new ArrayList<>();
        // Expected data rows: course 1001's stored periods filtered to the same window, in stored
        // order.
        for (ForecastEntry e : store.getCourseDetail(1001).periods) {
            if (e.time.hour >= 8 && e.time.hour <= 18) {
                inWindow.add(e);
            }
        }
        List<Integer> headers = new ArrayList<>();
        ForecastEntry last = null;
        int visibilityNa = -1;
        // Header rows are counted as they pass, so data row i must match inWindow at i minus the
        // headers seen so far; with two headers above, row 5 must equal inWindow[3].
        for (int i = 0; i < list.getCount(); i++) {
            ForecastEntry e = (ForecastEntry) list.getItemAtPosition(i);
            if (e.isHeader) {
                headers.add(i);
                continue;
            }
            assertEquals(inWindow.get(i - headers.size()).time.toMillis(false), e.time.toMillis(false));
            // A header sits right before a data row exactly when its day of the year differs from
            // the previous data row's; the first row never gets one because last is still null.
            boolean newDay = last != null && last.time.yearDay != e.time.yearDay;
            assertEquals(newDay, headers.contains(i - 1));
            if (newDay) {
                // The header's title is the next row's date formatted with forecast_date_format.
                assertEquals(e.time.format(format), ((ForecastEntry) list.getItemAtPosition(i - 1)).title);
            }
            last = e;
            // Remembers the first row whose stored visibility is 12345, which the test expects to
            // be drawn as "-".
            if (visibilityNa < 0 && e.visibilityKm == 12345) {
                visibilityNa = i;
            }
        }
        assertEquals(inWindow.size(), list.getCount() - headers.size());
        // At least three day headers and some later row with that visibility, so both the header
        // and the "-" paths run; greater than zero keeps it apart from row 0, whose visibility is
        // checked as a number.
        assertTrue(headers.size() >= 3 && visibilityNa > 0);

        // Fahrenheit, km/h, inches and miles; "-" where the feed said N/A.
        ForecastEntry first = (ForecastEntry) list.getItemAtPosition(0);
        // getView with no recycled view builds row 0 fresh with the current units; each check
        // converts the stored value and rounds, so 20 °C gives 68, 10 mph of wind gives 16 km/h,
        // 10 km gives 6 mi and 25.4 mm gives 1 in.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList(Math.round(first.temperature * 9.0 / 5 + 32) + "", "°F"), AppHost.drawn(row.findViewById(R.id.forecast_list_item_temperature)));
        assertEquals(Arrays.asList(Math.round(first.windSpeed * 1.609344) + "", "km/h"), AppHost.drawn(row.findViewById(R.id.forecast_list_item_wind_speed)));
        assertEquals(Arrays.asList(Math.round(first.visibilityKm * 0.62) + "", "mi"), AppHost.drawn(row.findViewById(R.id.forecast_list_item_visibility)));
        assertEquals(Arrays.asList(Math.round(first.precipitation * 0.0393700787) + "", "in"), AppHost.drawn(row.findViewById(R.id.forecast_list_item_precipitation)));
        // That row keeps its "mi" label but shows "-" in place of a number.
        assertEquals(Arrays.asList("-", "mi"), AppHost.drawn(list.getAdapter().getView(visibilityNa, null, list).findViewById(R.id.forecast_list_item_visibility)));

        // The fixed header names the day of the first row shown.
        TextView fixed = (TextView) forecast.findViewById(R.id.forecast_fixed_header);
        // Before any scroll the fixed header shows the first row's day, since no header row stands
        // above that row.
        assertEquals(first.time.format(format), fixed.getText().toString());
        int second = headers.get(1);
        // Putting the row after the second header at the top must switch the fixed header to that
        // day; scrolling back to the first header's next row must switch it back, so the update is
        // checked in both directions.
        scroll(list, second + 1);
        assertEquals(((ForecastEntry) list.getItemAtPosition(second)).title, fixed.getText().toString());
        scroll(list, headers.get(0) + 1);
        assertEquals(((ForecastEntry) list.getItemAtPosition(headers.get(0))).title, fixed.getText().toString());
    }

    @Test
    public void reportFillsTheValuesInTheChosenUnitsOrSaysThereIsNone() throws Exception {
        // The report body for 1001 is filled from its stored summary, while 1401's forecast is
        // expected to show the no-report text.
        ListView favorites = favorites(1001, 1401);
        ((Weather2) host.app).settings.saveUnits(1, 1, 0, 0, 3, 1);
        // The title carries today's date in GMT, formatted like the list headers; each forecast is
        // waited on until its title matches before its body is read.
        Time now = new Time("GMT");
        now.setToNow();
        String title = host.app.getString(R.string.forecast_report_title, now.format(host.app.getString(R.string.forecast_date_format)));

        ActivityForecast ascot = open(favorites, 0);
        assertTrue(host.await(() -> title.equals(text(ascot, R.id.forecast_weather_report_title))));
        GolfCourse stored = store.getCourseDetail(1001);
        // The note holds comma-separated values in the order the placeholders are filled:
        // temperature, wind, rain, snow; 36 km/h gives 22mph, 25.4 mm of rain gives 1.0in to one
        // decimal, and 10 cm of snow gives 4in.
        String[] v = stored.note.split(",");
        String expected = stored.summary
                .replace("%t", Math.round(Double.parseDouble(v[0]) * 9 / 5 + 32) + "°F")
                .replace("%w", Math.round(Double.parseDouble(v[1]) * 0.621371192) + "mph")
                .replace("%r", Math.round(Double.parseDouble(v[2]) * 0.0393700787 * 10) / 10.0 + "in")
                .replace("%s", Math.round(Double.parseDouble(v[3]) * 0.393700787) + "in");
        assertEquals(expected, text(ascot, R.id.forecast_weather_report));
        // No placeholder may be left in the text after filling.
        assertFalse(expected.contains("%"));

        ActivityForecast flemington = open(favorites, 1);
        assertTrue(host.await(() -> title.equals(text(flemington, R.id.forecast_weather_report_title))));
        assertEquals(host.app.getString(R.string.forecast_no_report), text(flemington, R.id.forecast_weather_report));
    }

    @Test
    public void chartsShowTheChosenChartHourByHourAndRememberItPerCourse() throws Exception {
        ListView favorites = favorites(1001, 1002);
        ActivityForecast forecast = open(favorites, 0);
        LinearLayout hours = (LinearLayout) forecast.findViewById(R.id.forecast_charts_hours_layout);
        // The satellite's last eight hours, then the cloud chart's seventeen three-hourly steps.
        assertTrue(host.await(() -> hours.getChildCount() == 8));
        Spinner spinner = (Spinner) forecast.findViewById(R.id.forecast_charts_spinner);
        // Choosing the second chart replaces the hour cells with that chart's steps.
        spinner.setSelection(1);
        assertTrue(host.await(() -> hours.getChildCount() == 17));
        SlideShowView show = (SlideShowView) forecast.findViewById(R.id.forecast_charts_slideshow);
        // The slideshow starts on the first step, highlighted and drawn.
        assertTrue(host.await(() -> shows(show, hours, 0)));

        // Tapping an hour cell jumps the slideshow to that step.
        hours.getChildAt(5).performClick();
        assertTrue(host.await(() -> shows(show, hours, 5)));
        ImageButton play = (ImageButton) forecast.findViewById(R.id.forecast_charts_play);
        // The first press plays on from step 5 to 6, the second press stops it so five idle
        // seconds leave it on 6, and the third restarts it; thirty seconds later it is on step 16,
        // the last of seventeen.
        play.performClick();
        assertTrue(host.await(() -> shows(show, hours, 6)));
        play.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(shows(show, hours, 6));
        play.performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(shows(show, hours, 16));

        // Leaving the forecast keeps the chart chosen for this course only.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(forecast);
        // Pausing stores the choice, so course 1002 opens on the first chart while 1001 comes back
        // on the second; idling lets each spinner's selection be restored before it is read.
        Spinner other = (Spinner) open(favorites, 1).findViewById(R.id.forecast_charts_spinner);
        host.idle();
        assertEquals(0, other.getSelectedItemPosition());
        Spinner again = (Spinner) open(favorites, 0).findViewById(R.id.forecast_charts_spinner);
        host.idle();
        assertEquals(1, again.getSelectedItemPosition());
    }

    @Test
    public void mapShowsThePinItsInfoTheSatelliteToggleAndMyLocation() throws Exception {
        // GPS is enabled before the forecast opens so the map can take the simulated fix later.
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ListView favorites = favorites(1301);
        ((Weather2) host.app).settings.saveUnits(0, 0, 0, 1, 3, 1);
        ActivityForecast forecast = open(favorites, 0);
        MapViewFullGesture map = forecast.getMapView();
        // The map has been laid out once it has a width; at that point its only overlay is the
        // course pin.
        assertTrue(host.await(() -> map.getWidth() > 0));
        assertEquals(1, map.getOverlays().size());

        // Without a fix the distance field stays hidden, so infoTexts returns just state, country,
        // latitude and longitude.
        AlertDialog info = tapPin(map);
        assertEquals(Arrays.asList("Kentucky", "USA", "38.2", "-85.77"), infoTexts(info));
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ImageButton satellite = (ImageButton) forecast.findViewById(R.id.weather_forecast_map_satellite);
        // Each click swaps the button's image to the other drawable, and a second click brings the
        // first one back.
        assertEquals(R.drawable.map_plan, shadowOf(satellite.getDrawable()).getCreatedFromResId());
        satellite.performClick();
        assertEquals(R.drawable.map_earth, shadowOf(satellite.getDrawable()).getCreatedFromResId());
        satellite.performClick();
        assertEquals(R.drawable.map_plan, shadowOf(satellite.getDrawable()).getCreatedFromResId());

        // A fix near Louisville: the my-location overlay, and the distance in miles.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.2527);
        fix.setLongitude(-85.7585);
        shadowOf(locations).simulateLocation(fix);
        // The fix adds a second overlay for the device's position, and the dialog then shows the
        // distance too.
        assertTrue(host.await(() -> map.getOverlays().size() == 2));
        float[] meters = new float[1];
        // Expected distance from the pin's coordinates: metres cut to whole kilometres, times
        // 0.62, rounded to one decimal, so 5 km gives 3.1mi.
        Location.distanceBetween(38.203f, -85.770f, 38.2527, -85.7585, meters);
        assertEquals(Arrays.asList("Kentucky", "USA", "38.2", "-85.77", Math.round((int) (meters[0] / 1000) * 0.62 * 10) / 10.0 + "mi"),
                infoTexts(tapPin(map)));
    }

    @Test
    public void tabsTurnedOffInTheSettingsAreLeftOutAndTheOthersKeepTheirOrder() throws Exception {
        ListView favorites = favorites(1001);
        // With the report turned off before opening, the first three visible texts are the
        // remaining tab titles and the report view is never created.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("show_weather_report", false).commit();
        ActivityForecast forecast = open(favorites, 0);
        assertEquals(Arrays.asList("FORECAST", "CHARTS", "MAP"), AppHost.visibleTexts(forecast).subList(0, 3));
        assertNull(forecast.findViewById(R.id.forecast_weather_report));
        // The map is the third page.
        View page = forecast.findViewById(R.id.weather_forecast_map_frame_layout);
        // Climbs from the map frame to the child the pager holds, whose left edge is its page
        // offset; twice the pager width means page index 2.
        while (page.getParent() != forecast.getViewPager()) {
            page = (View) page.getParent();
        }
        assertEquals(2 * forecast.getViewPager().getWidth(), page.getLeft());
    }

    /** Drags the list until that row is the first one shown. */
    private static void scroll(ListView list, int row) {
        // Moves five pixels at a time toward the row and turns back if it goes past, until that
        // row is the first visible one.
        while (list.getFirstVisiblePosition() != row) {
            list.scrollListBy(list.getFirstVisiblePosition() < row ? 5 : -5);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the hour is the one highlighted and the slideshow draws its image, which it takes from the cache. */
    private static boolean shows(SlideShowView show, LinearLayout hours, int hour) {
        View cell = hours.getChildAt(hour);
        // Draws the slideshow onto a spare 100×100 bitmap; Robolectric's canvas description
        // records drawn bitmaps, so "Bitmap for" shows an image was drawn and not left blank.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        show.draw(canvas);
        // The step matches when the slideshow's current value is the same object tagged on that
        // cell, compared by reference, and the cell wears the selected background.
        return SlideShowView.getValues(show).valueAt(SlideShowView.getCurrentIndex(show)) == cell.getTag()
                && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.button_selected_selector
                && shadowOf(canvas).getDescription().contains("Bitmap for");
    }

    /** A tap on the course's pin, which stands at the map's centre; the dialog it opens. */
    private AlertDialog tapPin(MapViewFullGesture map) {
        // A down and an up 50 ms apart at one point just above the map's centre make a tap; idling
        // then lets the dialog appear.
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 4;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Churchill Downs", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static List<String> infoTexts(AlertDialog info) {
        // Reads the five fields in a fixed order and keeps only the visible ones, so a hidden
        // distance shortens the list instead of adding an empty string.
        List<String> texts = new ArrayList<>();
        for (int id : new int[] { R.id.golf_course_info_state, R.id.golf_course_info_country, R.id.golf_course_info_latitude,
                R.id.golf_course_info_longitude, R.id.golf_course_info_distance }) {
            TextView view = (TextView) info.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
