/*
 * Checks single forecast rules one at a time rather than through the favorites flow: the tab order
 * for each mix of pages, the unit converters and wind force bounds, section titles for the fixed
 * header, report filling, chart refresh age, a charts page without a course, and the feed
 * language. Tests that need a course first load the course list into the repository. They write a
 * forecast or chart through WeatherDatabase, then open ActivityForecast by intent with the course
 * id so it uses the stored copy. The clock is set before each test.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cysanex.common.ActivityForecast;
import com.cysanex.common.ActivityForecast.ForecastViewPagerIndicatorAdapter;
import com.cysanex.common.FragmentForecastCharts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.CentimeterInchConverter;
import app.feed.CentimeterInchUnit;
import app.feed.ForecastAdapter;
import app.feed.ForecastEntry;
import app.feed.GolfCourse;
import app.feed.KilometerMileConverter;
import app.feed.KilometerMileUnit;
import app.feed.MillimeterInchConverter;
import app.feed.MillimeterInchUnit;
import app.feed.SpeedConverter;
import app.feed.SpeedUnit;
import app.feed.TemperatureConverter;
import app.feed.TemperatureScale;
import app.feed.WeatherDatabase;
import app.feed.WeatherRepository;

@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest {

    private final AppHost host = new AppHost();
    private final Weather2 app = (Weather2) host.app;

    @Before
    public void clock() {
        // Sets the platform clock to the JVM's time, so times built with hoursAgo and the app's
        // own idea of now agree.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void eachTabPositionGetsTheNextTabShown() {
        // Bits 0, 1 and 2 of shown switch the report, charts and map pages, so the eight values
        // cover every mix; the forecast page always comes first and the others keep this order.
        for (int shown = 0; shown < 8; shown++) {
            boolean report = (shown & 1) != 0, charts = (shown & 2) != 0, map = (shown & 4) != 0;
            ForecastViewPagerIndicatorAdapter adapter =
                    new ForecastViewPagerIndicatorAdapter(null, 1001, report, charts, map);
            List<String> expected = new ArrayList<>(Arrays.asList("FragmentForecast"));
            if (report) expected.add("FragmentForecastReport");
            if (charts) expected.add("FragmentForecastCharts");
            if (map) expected.add("FragmentForecastMap");
            List<String> pages = new ArrayList<>();
            for (int position = 0; position < adapter.getCount(); position++) {
                pages.add(adapter.getItem(position).getClass().getSimpleName());
            }
            assertEquals(expected, pages);
        }
    }

    @Test
    public void unitConvertersAndTheBeaufortBounds() {
        // Celsius comes back unchanged, and -40 is the point where both scales agree.
        assertEquals(68, TemperatureConverter.convert(20, TemperatureScale.FARHENHEIT), 1e-9);
        assertEquals(-40, TemperatureConverter.convert(-40, TemperatureScale.FARHENHEIT), 1e-9);
        assertEquals(20, TemperatureConverter.convert(20, TemperatureScale.CELCIUS), 1e-9);
        // 100 km/h and 10 mph in knots, mph, km/h and m/s.
        SpeedUnit[] units = { SpeedUnit.KNOTS, SpeedUnit.MILES_PER_HOUR, SpeedUnit.KILOMETERS_PER_HOUR, SpeedUnit.METERS_PER_SECOND };
        double[] fromKph = { 54.00, 62.14, 100, 27.78 };
        double[] fromMph = { 8.69, 10, 16.09, 4.47 };
        for (int i = 0; i < units.length; i++) {
            assertEquals(fromKph[i], SpeedConverter.convertFromKph(100, units[i]), 0.005);
            assertEquals(fromMph[i], SpeedConverter.convertFromMph(10, units[i]), 0.005);
        }
        // Speed, force: the lowest speed of each force named.
        double[][] kph = { { 0.9, 0 }, { 1, 1 }, { 5.9, 1 }, { 6, 2 }, { 28.9, 4 }, { 29, 5 }, { 117.9, 11 }, { 118, 12 }, { 200.9, 16 }, { 201, 17 } };
        double[][] mph = { { 0.9, 0 }, { 1, 1 }, { 3.9, 1 }, { 4, 2 }, { 18.9, 4 }, { 19, 5 }, { 72.9, 11 }, { 73, 12 }, { 125.9, 16 }, { 126, 17 } };
        for (int i = 0; i < kph.length; i++) {
            assertEquals(kph[i][1], SpeedConverter.convertFromKph(kph[i][0], SpeedUnit.BEAUFORT), 0);
            assertEquals(mph[i][1], SpeedConverter.convertFromMph(mph[i][0], SpeedUnit.BEAUFORT), 0);
        }
        // 25.4 mm is one inch and 10 cm is 3.937 in; distance uses a flat factor of 0.62, so 100
        // km is exactly 62 miles.
        assertEquals(1.0, MillimeterInchConverter.convert(25.4, MillimeterInchUnit.INCHES), 1e-6);
        assertEquals(3.937, CentimeterInchConverter.convert(10, CentimeterInchUnit.INCHES), 1e-3);
        assertEquals(62, KilometerMileConverter.convert(100, KilometerMileUnit.MILES), 1e-9);
    }

    @Test
    public void theFixedHeaderTakesTheDayOfTheNearestHeaderAbove() {
        // Rows before the first header take the title given to setSectionTitle; a ForecastEntry
        // built with a string is a header, and every other row takes the title of the nearest
        // header at or above it.
        ForecastAdapter adapter = new ForecastAdapter(app, app.settings);
        adapter.setSectionTitle("Monday");
        for (String row : new String[] { "", "Tuesday", "", "", "Wednesday", "" }) {
            adapter.add(row.isEmpty() ? new ForecastEntry() : new ForecastEntry(row));
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getSectionTitle(i));
        }
        assertEquals(Arrays.asList("Monday", "Tuesday", "Tuesday", "Tuesday", "Wednesday", "Wednesday"), titles);
    }

    @Test
    public void reportFillsEachPlaceholderInTurnOrShowsThePlainText() throws Exception {
        app.getFeedManager().loadCourseList(app, 500, 3);
        // Charts and map are turned off, so only the forecast and report pages are built; the
        // units are saved before any forecast opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_charts", false).putBoolean("show_map", false).commit();
        app.settings.saveUnits(1, 1, 0, 0, 3, 1);
        // A fresh report is shown as stored: values are in Celsius, km/h, mm and cm; an unknown
        // letter takes its value and shows nothing.
        storeReport(1001, "High %t, gusts %g%x. Rain %r, snow %s.", "20,36,99,25.4,10");
        // Values are used in order of the placeholders: %t takes 20 (68°F), %g takes 36 (22mph),
        // the unknown %x uses up 99, %r takes 25.4 mm (1.0in) and %s takes 10 cm (3.937, shown as
        // 4in).
        assertEquals("High 68°F, gusts 22mph. Rain 1.0in, snow 4in.", report(1001));
        // With no values the summary is shown as text: the entity becomes a degree sign and the
        // second sentence starts on a new line.
        storeReport(1002, "Sunny. Highs of 20&deg;C.", null);
        assertEquals("Sunny.\nHighs of 20°C.", report(1002));
    }

    @Test
    public void aChartIsFetchedWhenMissingOrOverSixHoursOld() throws Exception {
        WeatherRepository repository = app.getFeedManager();
        repository.loadCourseList(app, 500, 3);
        // loadWeatherChart returns true when it fetched; with nothing stored yet it fetches, and
        // chart type 1 holds seventeen steps.
        GolfCourse course = repository.getCourseAllCharts(1001);
        assertTrue(repository.loadWeatherChart(course, 1));
        assertEquals(17, course.chartsByType[1].size());
        WeatherDatabase database = new WeatherDatabase(app);
        // A chart saved five hours ago is still fresh, so there is no fetch and the saved time is
        // kept; seven hours is past the six-hour limit, so it is fetched again and its time moves
        // into the last hour.
        course.chartUpdateTimes[1] = hoursAgo(5);
        database.saveChart(course, 1);
        GolfCourse fresh = repository.getCourseAllCharts(1001);
        assertFalse(repository.loadWeatherChart(fresh, 1));
        assertEquals(hoursAgo(5).toMillis(false), fresh.chartUpdateTimes[1].toMillis(false));
        course.chartUpdateTimes[1] = hoursAgo(7);
        database.saveChart(course, 1);
        GolfCourse stale = repository.getCourseAllCharts(1001);
        assertTrue(repository.loadWeatherChart(stale, 1));
        assertTrue(stale.chartUpdateTimes[1].after(hoursAgo(1)));
    }

    @Test
    public void aChartsPageWithoutACourseResumesAndPauses() throws Exception {
        app.getFeedManager().loadCourseList(app, 500, 3);
        // The activity is started with a valid course so it runs; the two extra charts pages then
        // go through resume and pause with no course to show, and both must still be added
        // afterwards.
        ActivityForecast forecast = host.start(new Intent(app, ActivityForecast.class).putExtra("golf_course_id", 1001));
        // No id given, and an id that the list doesn't hold.
        forecast.getSupportFragmentManager().beginTransaction().add(FragmentForecastCharts.newInstance(-1), "none")
                .add(FragmentForecastCharts.newInstance(987654), "unknown").commit();
        host.idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(forecast);
        assertTrue(forecast.getSupportFragmentManager().findFragmentByTag("none").isAdded());
        assertTrue(forecast.getSupportFragmentManager().findFragmentByTag("unknown").isAdded());
    }

    @Test
    public void theFeedLanguageFollowsTheDeviceLocale() {
        // The default locale is process-wide, so the finally block restores it even when an
        // assertion fails.
        Locale device = Locale.getDefault();
        try {
            // Java names French by its terminology code, the feed by its bibliographic one.
            Locale.setDefault(Locale.FRENCH);
            assertEquals("fre", Weather2.getDefaultLanguage());
            Locale.setDefault(Locale.JAPANESE);
            // Japanese maps to the default code "eng".
            assertEquals("eng", Weather2.getDefaultLanguage());
        } finally {
            Locale.setDefault(device);
        }
    }

    private static Time hoursAgo(int hours) {
        Time time = new Time("GMT");
        time.setToNow();
        // Subtracting from the hour field alone can go below zero; normalize rolls it into the day
        // before, so 03:00 minus 5 hours becomes 22:00 on the previous day.
        time.hour -= hours;
        time.normalize(false);
        return time;
    }

    /** Stores a forecast updated now, with one period, the summary and its values. */
    private void storeReport(int id, String summary, String values) {
        // Replaces the course's periods with one timed now and marks it updated now, so the saved
        // forecast is fresh when the activity opens it.
        GolfCourse course = app.getFeedManager().getCourseDetail(id);
        ForecastEntry period = new ForecastEntry();
        period.time = hoursAgo(0);
        course.periods = new ArrayList<>(Arrays.asList(period));
        course.lastUpdated = hoursAgo(0);
        course.summary = summary;
        course.note = values;
        new WeatherDatabase(app).saveForecast(course);
    }

    private String report(int id) {
        // Opens the forecast straight by intent and idles so the report page has filled its text
        // before it is read.
        Activity forecast = host.start(new Intent(app, ActivityForecast.class).putExtra("golf_course_id", id));
        host.idle();
        return ((TextView) forecast.findViewById(R.id.forecast_weather_report)).getText().toString();
    }
}
