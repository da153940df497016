/*
 * Drives the app under Robolectric through the globe search and the text search, then checks the
 * layers beneath them directly: the course database queries, the search-suggestion content
 * provider, its refusal of writes, and the first-letter index of the course list adapter. The UI
 * tests start from favorites(), which builds an AppHost, waits for the location list to download
 * and follows on to the favorites screen. Helpers then tap list rows by their label and follow
 * each started activity through host.follow. The database and provider tests skip the UI and fill
 * the database with store(COURSES), so their results depend only on the rows given there.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cysanex.common.ActivityFavorites;
import com.cysanex.common.ActivitySearchLocation;
import com.cysanex.common.ActivitySearchState;

import app.feed.CheckboxListAdapter;
import app.feed.GolfCourse;
import app.feed.LocationItem;
import app.feed.WeatherDatabase;
import app.feed.WeatherRepository;

/** The jobs "search by globe" and "text search", and the provider and queries they use. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Created afresh by favorites(), so each UI test starts from its own app; tests that never
     * call favorites() leave it null and do not touch it.
     */
    private AppHost host;

    /** The favorites after the first start's download. */
    private Activity favorites() {
        host = new AppHost();
        Activity a = host.startApp();
        // The favorites screen needs the downloaded location list; await returns false if the list
        // never arrives, and the assertTrue turns that into a failure.
        assertTrue(host.await(() -> !WeatherRepository.isLocationListMissing(host.app)));
        return host.follow(a);
    }

    /** Opens the search menu from the options menu, picks an item and follows what it opens. */
    private Activity searchMenu(Activity a, int which) {
        AppHost.menu(a, R.id.menu_search);
        // The dialog lists the search kinds: in these tests item 0 leads to the globe search and
        // item 1 to the text search.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return host.follow(a);
    }

    /** The shown row of a list whose label has that text. */
    private static View row(ListView list, String text) {
        // Only children currently laid out are searched, so a label scrolled out of view counts as
        // not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Globe and state rows are plain TextViews, while course rows wrap a checkbox and
            // carry their label in checkbox_list_item_text; either way the label must match the
            // text exactly.
            View label = child instanceof TextView ? child : child.findViewById(R.id.checkbox_list_item_text);
            if (((TextView) label).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Taps a row of the globe or state list; returns the screen it opens. */
    private Activity pick(Activity a, String text) {
        ListView list = a.findViewById(R.id.search_globe_list_view);
        View row = row(list, text);
        // performItemClick wants the adapter position rather than the child index, so the position
        // is looked up from the row view itself.
        list.performItemClick(row, list.getPositionForView(row), 0);
        return host.follow(a);
    }

    /**
     * Returns the tick box inside the course row labelled with that name.
     */
    private static CheckBox box(Activity courses, String name) {
        ListView list = courses.findViewById(R.id.search_location_list_view);
        return row(list, name).findViewById(R.id.checkbox_list_item_checkbox);
    }

    @Test
    public void globeSearchSavesTickedCourses() {
        Activity favorites = favorites();
        // The start button opens the same search-kind dialog as the menu, and item 0 picks the
        // globe search.
        favorites.findViewById(R.id.favorites_button_start).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity globe = host.follow(favorites);
        assertTrue(AppHost.visibleTexts(globe).containsAll(Arrays.asList("Australia", "France", "USA")));
        // A region without states opens its courses; one with states opens its states.
        Activity irish = pick(globe, "Ireland");
        assertTrue(irish instanceof ActivitySearchLocation);
        assertTrue(AppHost.visibleTexts(irish).containsAll(Arrays.asList("Galway", "Leopardstown")));
        Activity states = pick(globe, "USA");
        assertTrue(states instanceof ActivitySearchState);
        assertTrue(AppHost.visibleTexts(states).containsAll(
                Arrays.asList("California", "Florida", "Kentucky", "Maryland", "New York")));
        Activity courses = pick(states, "Kentucky");
        assertFalse(box(courses, "Keeneland").isChecked());
        // Ticking alone saves nothing; the OK button stores the ticked courses and returns to
        // favorites.
        box(courses, "Keeneland").performClick();
        courses.findViewById(R.id.search_location_ok_button).performClick();
        favorites = host.follow(courses);
        assertTrue(favorites instanceof ActivityFavorites);
        assertTrue(AppHost.visibleTexts(favorites).contains("Keeneland"));

        // Favorites come ticked; unticking one and ticking another swaps them.
        courses = pick(pick(searchMenu(favorites, 0), "USA"), "Kentucky");
        assertTrue(box(courses, "Keeneland").isChecked());
        assertFalse(box(courses, "Churchill Downs").isChecked());
        box(courses, "Keeneland").performClick();
        // Clicking the row rather than its box also toggles the tick, so both routes are covered.
        row(courses.findViewById(R.id.search_location_list_view), "Churchill Downs").performClick();
        courses.findViewById(R.id.search_location_ok_button).performClick();
        List<String> shown = AppHost.visibleTexts(host.follow(courses));
        assertTrue(shown.contains("Churchill Downs"));
        assertFalse(shown.contains("Keeneland"));
    }

    /** What the search UI asks the provider as it types, as searchable.xml configures it. */
    private static Cursor suggest(String text) throws Exception {
        String[] config = searchable();
        return RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + config[0] + "/search_suggest_query/" + text), null, config[1],
                config[1] == null ? null : new String[] { text }, null);
    }

    /** The searchable activity's suggestion authority, selection, intent action and intent data. */
    private static String[] searchable() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The searchable config is the android.app.searchable meta-data of ActivityFavorites, so
        // that activity is the one that receives picked suggestions.
        XmlResourceParser xml = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(),
                ActivityFavorites.class), PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.app.searchable");
        // Advances to the first start tag, the root searchable element, because attributes can
        // only be read while the parser is positioned on a tag.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        String ns = "http://schemas.android.com/apk/res/android";
        // An attribute that is absent comes back null; suggest relies on this to send no selection
        // arguments when no selection is configured.
        return new String[] { xml.getAttributeValue(ns, "searchSuggestAuthority"),
                xml.getAttributeValue(ns, "searchSuggestSelection"),
                xml.getAttributeValue(ns, "searchSuggestIntentAction"),
                xml.getAttributeValue(ns, "searchSuggestIntentData") };
    }

    @Test
    public void textSearchAddsPickedSuggestion() throws Exception {
        Activity favorites = favorites();
        // Item 1 opens the search over the current screen, so no new activity starts and follow
        // hands back the favorites activity itself.
        assertTrue(favorites == searchMenu(favorites, 1));
        Cursor c = suggest("Keen");
        // Exactly one downloaded course matches Keen, and its second line reads the state, then
        // the country.
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("Keeneland", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("Kentucky, USA", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        String[] config = searchable();
        // Builds the intent that a picked suggestion fires: the action and base data come from the
        // config, with the row's intent-data id appended as the last path segment.
        Intent picked = new Intent(config[2], Uri.parse(config[3] + "/"
                + c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))))
                .setClass(host.app, ActivityFavorites.class);
        c.close();
        // The favorites are singleTop and on top: the system pauses them and hands the intent on.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(favorites);
        instrumentation.callActivityOnNewIntent(favorites, picked);
        instrumentation.callActivityOnResume(favorites);
        // settle lets the load started by the new intent finish before the list is read.
        host.settle(favorites);
        assertTrue(AppHost.visibleTexts(favorites).contains("Keeneland"));
        c = suggest("Xyz");
        // Text with no match may give either no cursor or an empty one; both count as no
        // suggestions.
        assertTrue(c == null || c.getCount() == 0);
    }

    /** Stores the course list as the download does. */
    private static WeatherDatabase store(Object[]... courses) {
        WeatherDatabase db = new WeatherDatabase(RuntimeEnvironment.getApplication());
        db.beginReplaceAll();
        // Each row is id, name, country and state in that order and is cast as such; a row of
        // another shape fails with a ClassCastException or an index error.
        for (Object[] c : courses) {
            db.addLocation(course((Integer) c[0], (String) c[1], (String) c[2], (String) c[3]));
        }
        db.endReplaceAll();
        return db;
    }

    private static GolfCourse course(int id, String name, String country, String state) {
        GolfCourse c = new GolfCourse();
        c.id = id;
        c.name = name;
        c.country = country;
        c.state = state;
        return c;
    }

    /**
     * The rows hold deliberate edge cases: a lower-case name to test sorting, two names containing
     * Ascot to test case-insensitive matching, a UK course with an empty state and an Irish one
     * with a null state.
     */
    private static final Object[][] COURSES = { { 7, "Ballarat", "Australia", "Victoria" },
            { 8, "ascot park", "Australia", "Victoria" }, { 9, "Morphettville", "Australia", "South Australia" },
            { 4, "Ascot", "United Kingdom", "" }, { 5, "Leopardstown", "Ireland", null } };

    @Test
    public void regionStateAndCourseQueries() {
        WeatherDatabase db = store(COURSES);
        LocationItem[] regions = db.getCountries();
        // Regions come out distinct and sorted by name, however many courses each holds.
        assertEquals("[Australia, Ireland, United Kingdom]", Arrays.toString(regions));
        // enabled marks a region that has states; Australia has two.
        assertTrue(regions[0].enabled);
        // A course stored without a state, as addLocation allows, lists its region without states.
        assertFalse(regions[1].enabled);
        // An empty state string counts as no state, just like null.
        assertFalse(regions[2].enabled);
        assertEquals("[South Australia, Victoria]", Arrays.toString(db.getStates("Australia")));
        GolfCourse[] inState = db.getLocationsInState("Victoria");
        assertEquals(2, inState.length);
        // Courses in a state sort without regard to case: "ascot park" (id 8) comes before
        // "Ballarat" (id 7), although 'B' sorts before 'a' by character code.
        assertEquals("ascot park", inState[0].name);
        assertEquals(7, inState[1].id);
        assertEquals(4, db.getLocationsInCountry("United Kingdom")[0].id);
        // A region with no courses gives null, not an empty array.
        assertNull(db.getLocationsInCountry("France"));
    }

    @Test
    public void suggestionsShowStateAndCountryAndLeadToTheCourse() {
        store(COURSES);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String base = "content://" + Weather2.locationProviderAuthority;
        // As the search UI sends it: no text in the path, the text as the selection argument.
        Cursor c = resolver.query(Uri.parse(base + "/search_suggest_query?limit=50"), null, " ?",
                new String[] { "ASC" }, null);
        // "ASC" matches both Ascot and ascot park, so matching ignores case; the limit of 50 does
        // not cut in with five rows.
        assertEquals(2, c.getCount());
        String rowId = null;
        for (int i = 0; c.moveToPosition(i); i++) {
            String place = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2));
            if (c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)).equals("Ascot")) {
                // A course without a state shows only its country, while one with a state shows
                // "state, country".
                assertEquals("United Kingdom", place);
                rowId = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
            } else {
                assertEquals("Victoria, Australia", place);
            }
        }
        c.close();
        // The intent-data id of a suggestion addresses a single course row at /location/<id>,
        // whose id column gives the stored course id 4.
        c = resolver.query(Uri.parse(base + "/location/" + rowId), null, null, null, null);
        assertEquals("4", c.getString(c.getColumnIndexOrThrow("id")));
        c.close();
        // A non-numeric location id and an unknown path both throw IllegalArgumentException
        // instead of giving an empty cursor.
        for (String unknown : new String[] { "/location/abc", "/courses" }) {
            try {
                resolver.query(Uri.parse(base + unknown), null, null, null, null);
                fail(unknown);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void providerRefusesWrites() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://" + Weather2.locationProviderAuthority + "/location");
        // Every write entry point must throw UnsupportedOperationException. The fail() inside the
        // try is not swallowed, because it raises an AssertionError, which the catch does not
        // take.
        Runnable[] writes = { () -> resolver.insert(uri, new ContentValues()),
                () -> resolver.update(uri, new ContentValues(), null, null), () -> resolver.delete(uri, null, null) };
        for (Runnable write : writes) {
            try {
                write.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
    }

    @Test
    public void courseListIndexesByFirstLetter() {
        GolfCourse[] courses = { course(1, "Ascot", "", ""), course(2, "Ayr", "", ""), course(3, "Bath", "", "") };
        CheckboxListAdapter adapter = new CheckboxListAdapter(RuntimeEnvironment.getApplication(), new String[0], courses);
        // Sections are the distinct first letters in list order. Ascot and Ayr share A and Bath
        // begins B, so section 1 (B) starts at position 2, and position 1 (Ayr) lies in section 0.
        assertEquals("[A, B]", Arrays.toString(adapter.getSections()));
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(0, adapter.getSectionForPosition(1));
        assertEquals(1, adapter.getSectionForPosition(2));
    }
}
