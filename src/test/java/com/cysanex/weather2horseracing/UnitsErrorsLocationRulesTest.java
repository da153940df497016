/*
 * Checks the rules beneath settings, errors and location without the UI. These are unit defaults
 * chosen from the default locale and kept once saved, at most one error dialog per code every two
 * minutes, and which location fix the tracker hands on. The tests share the Robolectric
 * application, which is itself the ApplicationTaskManager that shows errors and records when each
 * code was last shown. The default locale is changed inside try/finally so that later tests see it
 * restored.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.format.Time;
import android.util.SparseArray;

import com.cysanex.common.thread.ApplicationTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.feed.KilometerMileUnit;
import app.feed.LocationTracker;
import app.feed.MillimeterInchUnit;
import app.feed.SpeedUnit;
import app.feed.TemperatureScale;
import app.feed.UnitPreferences;
import app.feed.WeatherException;

/** The rules that settings, error dialogs and location rest on. */
@RunWith(RobolectricTestRunner.class)
public class UnitsErrorsLocationRulesTest {
    /**
     * The cast works only because the test's application is an ApplicationTaskManager.
     */
    private final ApplicationTaskManager app = (ApplicationTaskManager) RuntimeEnvironment.getApplication();

    private UnitPreferences defaultsFor(Locale locale, boolean force) {
        // The locale is set before the preferences are created and their defaults applied, since
        // the defaults follow the country.
        Locale.setDefault(locale);
        UnitPreferences units = new UnitPreferences(app);
        // With force, the defaults for the current locale are rewritten; without it, values
        // already saved stay, as the France run below shows.
        units.applyDefaultUnits(force);
        return units;
    }

    @Test
    public void unitDefaultsFollowTheCountryOnceAndSavedChoicesStay() {
        Locale before = Locale.getDefault();
        try {
            UnitPreferences units = defaultsFor(Locale.US, false);
            assertSame(TemperatureScale.FARHENHEIT, units.getTemperatureScale());
            assertSame(MillimeterInchUnit.INCHES, units.getMillimeterUnit());
            assertSame(KilometerMileUnit.MILES, units.getKilometerUnit());
            assertSame(SpeedUnit.MILES_PER_HOUR, units.getSpeedUnit());
            // Defaults are written once: a later start in another country keeps them.
            assertSame(TemperatureScale.FARHENHEIT, defaultsFor(Locale.FRANCE, false).getTemperatureScale());
            // The UK gets Celsius and millimetres, yet miles per hour.
            units = defaultsFor(Locale.UK, true);
            assertEquals("°C mm mph", units.getTemperatureUnitName() + " " + units.getMmUnitName() + " " + units.getSpeedUnitName());
            units = defaultsFor(Locale.FRANCE, true);
            assertEquals("°C mm km km/h", units.getTemperatureUnitName() + " " + units.getMmUnitName() + " "
                    + units.getKmUnitName() + " " + units.getSpeedUnitName());
            // Saving: precipitation, (cm, m), visibility, speed, temperature, read back by index.
            units.saveUnits(1, 0, 0, 1, 4, 1);
            // Read by position: precipitation 1 gives in, visibility 1 gives mi, speed 4 gives m/s
            // and temperature 1 gives °F.
            assertEquals("in mi m/s °F", units.getMmUnitName() + " " + units.getKmUnitName() + " "
                    + units.getSpeedUnitName() + " " + units.getTemperatureUnitName());
            // A saved speed survives a later non-forced default pass in another country.
            assertSame(SpeedUnit.METERS_PER_SECOND, defaultsFor(Locale.UK, false).getSpeedUnit());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void anErrorCodeShowsAtMostOnceEveryTwoMinutes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> titles = new ArrayList<>();
        // In order: the first 1 shows, and the second 1, backdated 110 s, stays quiet. Codes 0, 2,
        // 3 and 4 each show once. The last 1 is backdated a further 10 s, reaching 120 s past its
        // first showing, and shows again.
        for (int code : new int[] {1, 1, 0, 2, 3, 4, 1}) {
            if (code == 1 && !titles.isEmpty()) {
                backdateLastError(1, titles.size() == 1 ? 110 : 10);
            }
            app.showError(activity, new WeatherException(code, "failed", null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog.isShowing()) {
                titles.add(shadowOf(dialog).getTitle() + "/" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Dismissal runs on the main looper, so the looper is idled before checking that
                // the dialog closed.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(dialog.isShowing());
            }
        }
        // 1:50 after the first "no network" dialog that code stays quiet; two minutes on it shows again.
        assertEquals(Arrays.asList("No network connection/OK", "Connection error/OK", "Unreadable data/OK",
                "Server error/OK", "Error/OK", "No network connection/OK"), titles);
    }

    /** Moves the time the code's dialog was last shown back, as if that many seconds had passed. */
    private void backdateLastError(int code, int seconds) {
        // Each code's last showing is a Time in lastErrorTimes keyed by code; the test moves it
        // back rather than waiting.
        SparseArray<?> shown = ReflectionHelpers.getField(app, "lastErrorTimes");
        Time last = (Time) shown.get(code);
        last.set(last.toMillis(false) - seconds * 1000L);
    }

    @Test
    public void trackerHandsOnTheGpsFixBeforeTheNetworkOneAndDropsZeroFixes() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        List<String> delivered = new ArrayList<>();
        LocationTracker tracker = new LocationTracker(app,
                result -> delivered.add(((Location) result).getProvider() + " " + ((Location) result).getLatitude()));
        tracker.start();
        simulate(manager, "network", 51.5);
        // A GPS fix at latitude 0 with the default longitude 0 is dropped.
        simulate(manager, "gps", 0);
        simulate(manager, "gps", 48.8);
        simulate(manager, "network", 40.7);
        // The network fix, not the 0,0 one; then GPS, which a network fix that follows doesn't hand on again.
        assertEquals(Arrays.asList("network 51.5", "gps 48.8"), delivered);
        // Without GPS the network fix is taken again.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        simulate(manager, "network", 52.1);
        assertEquals("network 52.1", delivered.get(2));
        tracker.stop();
    }

    /**
     * Elapsed-time clock for simulated fixes; it advances ten minutes per fix and is never reset
     * within one test instance.
     */
    private long clock;

    private void simulate(LocationManager manager, String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // Ten minutes apart, past the tracker's five-minute update interval.
        location.setElapsedRealtimeNanos(clock += 600_000_000_000L);
        shadowOf(manager).simulateLocation(location);
        // Idling the main looper delivers the fix to the tracker before the next one is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
