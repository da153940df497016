/*
 * Runs the app from its start under Robolectric and checks the screens reached from the favorites
 * menu. These cover unit settings saved on pause and applied to favorites and forecast, help and
 * about with the purchase link, and throttled error dialogs. They also cover banner and
 * interstitial requests carrying the app's keywords, and a location fix feeding the map and later
 * ad requests. Most tests begin with startWithFavorite, which picks one course through the
 * suggestion provider and opens favorites with that course's view intent. Each page opened from a
 * menu is taken from the started-intent queue by host.next and settled before it is read, while
 * settings run under an ActivityController so the test can pause and stop them.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.cysanex.common.ActivityFavorites;
import com.cysanex.common.ActivityForecast;
import com.cysanex.common.ActivitySettings;
import com.cysanex.common.BaseFragmentActivity;
import com.cysanex.common.InneractiveAdapter;
import com.cysanex.common.data.LocationContentProvider;
import com.cysanex.common.thread.ApplicationTaskManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.inneractive.api.ads.InneractiveAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.feed.LocationAccuracyOverlay;
import app.feed.WeatherException;

/** Settings, help and about, error dialogs, ads and location, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpAdsJobsTest {
    /**
     * The keywords every ad request must carry, in this order.
     */
    private static final List<String> KEYWORDS = Arrays.asList("horse", "horseracing", "sport");

    private final AppHost host = new AppHost();

    /** The app's start, past the first-start download, with one course picked in the text search. */
    private Activity startWithFavorite(boolean online) {
        host.startApp();
        // Going offline after the start leaves the local provider answering; only the feed load
        // for favorites then fails, which the error-dialog test relies on.
        host.setOnline(online);
        // The system search's suggestion for "gulf", sent back as the searchable config says.
        Cursor c = host.app.getContentResolver().query(Uri.parse("content://" + Weather2.locationProviderAuthority
                + "/search_suggest_query"), null, null, new String[] {"gulf"}, null);
        // At least one downloaded course must match gulf; with none, moveToFirst returns false and
        // getString throws.
        c.moveToFirst();
        String id = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        c.close();
        // A view intent on the course's content URI is what adds that course to favorites, as a
        // picked suggestion does.
        Activity favorites = host.start(new Intent(Intent.ACTION_VIEW,
                Uri.withAppendedPath(LocationContentProvider.contentUri, id)).setClass(host.app, ActivityFavorites.class));
        host.settle(favorites);
        return favorites;
    }

    private Activity open(Activity from, int itemId) {
        // menu returns whether the item was handled, so a false means the page lacks that item.
        assertTrue(AppHost.menu(from, itemId));
        Activity next = host.next();
        host.settle(next);
        return next;
    }

    /** Settings opened from the menu, under a controller so the test can leave it as the system does. */
    private ActivityController<ActivitySettings> openSettings(Activity from) {
        assertTrue(AppHost.menu(from, R.id.menu_settings));
        // Built from the intent the menu started, so the activity receives the same intent as it
        // would on a device.
        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class,
                shadowOf(host.app).getNextStartedActivity()).setup();
        host.settle(settings.get());
        return settings;
    }

    private Activity openForecast(Activity favorites) {
        ListView list = (ListView) favorites.findViewById(R.id.favorites_list_view);
        // Taps the first favorite, which is the one course added at start.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Activity forecast = host.next();
        host.settle(forecast);
        return forecast;
    }

    private static String unitOf(Activity favorites, int viewId) {
        View row = ((ListView) favorites.findViewById(R.id.favorites_list_view)).getChildAt(0);
        // The unit text is read by reflection from the item view's secondaryText field.
        return ReflectionHelpers.getField(row.findViewById(viewId), "secondaryText");
    }

    @Test
    public void settingsLoadAreSavedOnPauseAndChangeFavoritesAndForecast() {
        Activity favorites = startWithFavorite(true);
        assertEquals("°F", unitOf(favorites, R.id.favorites_list_item_temperature));
        ActivityController<ActivitySettings> controller = openSettings(favorites);
        ActivitySettings settings = controller.get();
        // First use on a US device: Fahrenheit, inches, miles and mph, every tab, hours 6 to 21.
        assertEquals(Arrays.asList("Temperature", "Fahrenheit (°F)", "Precipitation", "Inches (in)", "Visibility",
                "Miles (mi)", "Wind speed", "Miles per hour (mph)"), AppHost.visibleTexts(settings).subList(0, 8));
        CheckBox map = (CheckBox) settings.findViewById(R.id.settings_show_map_checkbox);
        TimePicker hours = (TimePicker) settings.findViewById(R.id.settings_from_to_time_picker);
        assertTrue(map.isChecked());
        // The picker serves as an hour range: its hour field holds the from hour and its minute
        // field the to hour.
        assertEquals("6-21", hours.getCurrentHour() + "-" + hours.getCurrentMinute());
        ((Spinner) settings.findViewById(R.id.settings_temperature_spinner)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.settings_speed_spinner)).setSelection(2);
        map.performClick();
        hours.setCurrentHour(9);
        // The minute field holds the "to" hour: stepping below 0 gives 23.
        hours.setCurrentMinute(59);
        assertEquals(23, (int) hours.getCurrentMinute());
        hours.setCurrentMinute(12);
        assertTrue(AppHost.menu(settings, R.id.menu_favorites));
        // Choosing favorites from the menu does not save by itself; the values are written when
        // settings pause, so pause and stop must run before favorites are read.
        controller.pause().stop();

        favorites = host.next();
        host.settle(favorites);
        assertEquals("°C km/h", unitOf(favorites, R.id.favorites_list_item_temperature) + " "
                + unitOf(favorites, R.id.favorites_list_item_wind_speed));
        List<String> texts = AppHost.visibleTexts(openForecast(favorites));
        assertTrue(texts.contains("CHARTS"));
        assertFalse(texts.contains("MAP"));
        List<String> hoursShown = new ArrayList<>();
        for (String text : texts) {
            // Hour labels are two digits followed by h; with the range 9-12 saved, only 09h to 12h
            // may appear.
            if (text.matches("\\d\\dh")) {
                hoursShown.add(text);
            }
        }
        assertFalse(hoursShown.isEmpty());
        assertTrue(hoursShown.toString(), Arrays.asList("09h", "10h", "11h", "12h").containsAll(hoursShown));
        // The saved values come back when the settings open again.
        settings = openSettings(favorites).get();
        texts = AppHost.visibleTexts(settings);
        // Precipitation and visibility keep their US defaults, since only temperature and speed
        // were changed.
        assertEquals(Arrays.asList("Celsius (°C)", "Inches (in)", "Miles (mi)", "Kilometres per hour (km/h)"),
                Arrays.asList(texts.get(1), texts.get(3), texts.get(5), texts.get(7)));
        assertFalse(((CheckBox) settings.findViewById(R.id.settings_show_map_checkbox)).isChecked());
        hours = (TimePicker) settings.findViewById(R.id.settings_from_to_time_picker);
        assertEquals("9-12", hours.getCurrentHour() + "-" + hours.getCurrentMinute());
    }

    @Test
    public void helpPageAndAboutWithItsPurchaseButton() throws Exception {
        Activity help = open(startWithFavorite(true), R.id.menu_help);
        List<String> texts = AppHost.visibleTexts(help);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("HELP", "ABOUT", help.getString(R.string.help_text))));
        WebView about = (WebView) help.findViewById(R.id.about_web_view);
        // The about tab loads a bundled asset; opening that asset next confirms the file really
        // exists.
        assertEquals("file:///android_asset/about.html", shadowOf(about).getLastLoadedUrl());
        help.getAssets().open("about.html").close();
        help.findViewById(R.id.about_purchase_button).performClick();
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The purchase button opens a store page through a market details URI.
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void aFailedLoadShowsItsErrorOnceInTwoMinutesAndAnUnreadableAnswerNone() {
        Activity favorites = startWithFavorite(false);
        // Offline, the favorites' first load fails and shows the no-network dialog at once.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No network connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        // The same failure again within two minutes shows nothing.
        favorites = open(open(favorites, R.id.menu_settings), R.id.menu_favorites);
        // Going to settings and back reloads favorites, which fails again with the same code, yet
        // the dialog count stays at one.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        // Feed answers of the favorites' section that fail: unreadable (code 2), then the request (code 0).
        ApplicationTaskManager tasks = ((BaseFragmentActivity) favorites).taskManager;
        // Through the task manager, the unreadable answer adds no dialog while code 0 adds one, so
        // the count goes from one to two.
        for (int code : new int[] {2, 0}) {
            WeatherException failure = new WeatherException(code, "", null);
            tasks.submitTask(123, 1, () -> {
                throw failure;
            }, false);
            host.settle(favorites);
        }
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("Connection error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The page's ad container shows the stand-in banner, asked to load a request with the page's keywords. */
    private static AdRequest bannerRequest(Activity page) {
        ViewGroup container = (ViewGroup) page.findViewById(R.id.ad_container);
        // The container must be shown on the page, not just present in the layout.
        assertTrue(container.isShown());
        AdRequest request = ((AdView) container.getChildAt(0)).getRequest();
        // Copying into a list makes the check order-sensitive, so the keywords must come in
        // KEYWORDS order.
        assertEquals(KEYWORDS, new ArrayList<>(request.getKeywords()));
        return request;
    }

    @Test
    public void everyPageCarriesTheBannerAndTheNewsGroupsTheInterstitial() {
        Activity favorites = startWithFavorite(true);
        bannerRequest(favorites);
        bannerRequest(openForecast(favorites));
        bannerRequest(open(favorites, R.id.menu_settings));
        bannerRequest(open(favorites, R.id.menu_help));
        Activity news = open(favorites, R.id.menu_rss);
        AdRequest request = bannerRequest(news);
        // The news page also gets an interstitial, which is read through a static accessor on the
        // base activity.
        InterstitialAd interstitial = BaseFragmentActivity.getInterstitialAd((BaseFragmentActivity) news);
        assertEquals(KEYWORDS, new ArrayList<>(interstitial.getRequest().getKeywords()));
        // The mediation SDK hands the page's request to the Inneractive custom event.
        List<String> events = new ArrayList<>();
        new InneractiveAdapter().requestBannerAd(new CustomEventBannerListener() {
            public void onReceivedAd(View view) {
                events.add("received");
            }
            public void onFailedToReceiveAd() {
                events.add("failed");
            }
            public void onClick() {
                events.add("clicked");
            }
        }, news, "Inneractive", "app-id", AdSize.BANNER, new MediationAdRequest(request));
        host.idle();
        // The keywords arrive joined by commas without spaces in the ad's optional parameters.
        assertEquals("horse,horseracing,sport",
                InneractiveAd.getLastCreated().getOptionalParams().get(InneractiveAd.IaOptionalParams.Key_Keywords));
        // Only a single failure reaches the listener, with no received ad and no click.
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void theMapsLocationFixReachesTheMapAndTheAdRequests() {
        Activity favorites = startWithFavorite(true);
        // Before any fix, ad requests carry no location.
        assertNull(bannerRequest(favorites).getLocation());
        LocationManager manager = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the forecast opens, because its map listens for the fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityForecast forecast = (ActivityForecast) openForecast(favorites);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.9);
        fix.setLongitude(-80.1);
        shadowOf(manager).simulateLocation(fix);
        host.idle();
        boolean shown = false;
        // The map shows the fix by adding a LocationAccuracyOverlay, and the loop only checks that
        // one exists among the overlays.
        for (Object overlay : forecast.getMapView().getOverlays()) {
            shown |= overlay instanceof LocationAccuracyOverlay;
        }
        assertTrue(shown);
        // A page opened after the fix puts its latitude into the ad request, so the fix outlives
        // the forecast page.
        assertEquals(25.9, bannerRequest(open(forecast, R.id.menu_settings)).getLocation().getLatitude(), 1e-9);
    }
}
