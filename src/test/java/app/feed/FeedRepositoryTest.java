/*
 * Robolectric tests that run the app's repository end to end. Each takes the Weather2 application
 * from AppHost, loads data through the repository, and compares what the loaders set on the
 * objects with what the repository reads back. assertSameFields compares by reflection over public
 * fields, so a field added later is checked without changing the test.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import com.cysanex.weather2horseracing.AppHost;
import com.cysanex.weather2horseracing.Weather2;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's answers, parsed, saved and read back through the app's repository. */
@RunWith(RobolectricTestRunner.class)
public class FeedRepositoryTest {

    @Test
    public void courseListWeatherForecastAndChartsAreSavedAndReadBackUnchanged() throws Exception {
        Weather2 app = (Weather2) new AppHost().app;
        WeatherRepository repository = app.getFeedManager();
        repository.loadCourseList(app, 500, 3);
        LocationItem[] countries = repository.getLocations();
        assertTrue(countries.length > 3);
        // Takes the first course returned for France, so the data must hold at least one.
        GolfCourse course = repository.getCourse(repository.getCourses("France", false)[0].id);
        assertEquals("France", course.country);

        repository.loadCurrentWeather(course);
        assertNotNull(course.forecast);
        // The freshly loaded forecast must equal the stored summary's forecast in every public
        // field.
        assertSameFields(course.forecast, repository.getCourseSummary(course.id).forecast);

        repository.loadMotorForecast(course);
        GolfCourse stored = repository.getCourseDetail(course.id);
        // More than 24 periods are expected, and the stored list must have the same count and
        // order.
        assertTrue(course.periods.size() > 24);
        assertEquals(course.periods.size(), stored.periods.size());
        for (int i = 0; i < course.periods.size(); i++) {
            // The stored periods keep no weather text: the forecast list shows icons.
            course.periods.get(i).weatherText = null;
            assertSameFields(course.periods.get(i), stored.periods.get(i));
        }
        assertEquals(course.summary, stored.summary);
        assertEquals(course.note, stored.note);

        // Only chart type 0 is loaded; the list read back must match in size and in the first
        // image URL.
        assertTrue(repository.loadWeatherChart(course, 0));
        List<WeatherChart> charts = repository.getCourseAllCharts(course.id).chartsByType[0];
        assertEquals(course.chartsByType[0].size(), charts.size());
        assertEquals(course.chartsByType[0].get(0).imageUrl, charts.get(0).imageUrl);
    }

    @Test
    public void anUnknownCourseGetsNoWeatherAndABrokenFeedAnEmptyNewsList() throws Exception {
        Weather2 app = (Weather2) new AppHost().app;
        GolfCourse unknown = new GolfCourse();
        unknown.id = 987654;
        // Id 987654 is taken to be absent from the data, so loading must leave forecast null
        // rather than throw.
        app.getFeedManager().loadCurrentWeather(unknown);
        assertNull(unknown.forecast);
        // A feed URL that cannot be loaded gives an empty item list rather than an exception,
        // while the first configured feed must give items.
        assertEquals(0, app.getFeedManager().loadRacingList("http://feeds.example/no/such/feed.xml").getItems().length);
        assertFalse(app.getFeedManager().loadRacingList(Weather2.newsFeedUrls[0][0]).getItems().length == 0);
    }

    private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        // getFields lists public fields, inherited ones included, and actual must be of a class
        // that has the same fields.
        for (Field field : expected.getClass().getFields()) {
            Object a = field.get(expected), b = field.get(actual);
            if (a instanceof Time) {
                // Time values are compared by their millisecond value rather than by equals.
                assertEquals(field.getName(), ((Time) a).toMillis(false), ((Time) b).toMillis(false));
            } else {
                // The field name is the assertion message, so a failure names the field that
                // differs.
                assertEquals(field.getName(), a, b);
            }
        }
    }
}
