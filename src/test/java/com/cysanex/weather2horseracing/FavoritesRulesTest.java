/*
 * Checks the rules beneath the screens without running any activity. It covers how
 * WeatherRepository keeps favorites as id-and-name strings and reorders them. It also covers how
 * the application, as an ApplicationTaskManager, holds task results until a listener comes and
 * drops cancelled tasks. Finally it checks how the comparators order courses, with courses lacking
 * weather put last. The task test polls with its own await, since it waits on worker threads
 * rather than on the main looper.
 */
package com.cysanex.weather2horseracing;

import static org.junit.Assert.*;

import com.cysanex.common.thread.ApplicationTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.CurrentWeather;
import app.feed.FavoriteOrderComparator;
import app.feed.GolfCourse;
import app.feed.ManagedFutureTask;
import app.feed.SpeedAscComparator;
import app.feed.SpeedDescComparator;
import app.feed.TaskEventListener;
import app.feed.TemperatureAscComparator;
import app.feed.TemperatureDescComparator;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

@RunWith(RobolectricTestRunner.class)
public class FavoritesRulesTest {

    @Test
    public void favoriteStringsParseByIdAndMovesKeepTheOrderShown() {
        // The first assert needs the store to hold no favorites yet.
        WeatherRepository store = ((Weather2) RuntimeEnvironment.getApplication()).getFeedManager();
        assertEquals(0, store.getFavorites().length);
        store.addFavorite(1, "Ascot");
        store.addFavorite(22, "York");
        // Adding an id already present keeps the first entry, name included, and adds nothing.
        store.addFavorite(1, "Renamed");
        store.addFavorite(333, "Goodwood");
        assertEquals(Arrays.asList("1\u00a4Ascot", "22\u00a4York", "333\u00a4Goodwood"), Arrays.asList(store.getFavorites()));
        assertTrue(WeatherRepository.containsFavorite(store.getFavorites(), 22));
        assertFalse(WeatherRepository.containsFavorite(store.getFavorites(), 2));
        assertEquals(2, WeatherRepository.indexOfFavorite(store.getFavorites(), 333));
        assertEquals(-1, WeatherRepository.indexOfFavorite(store.getFavorites(), 33));
        // The index is the place in the list as shown after the move, down or up.
        store.updateFavorite(1, "Ascot", 2);
        assertEquals(Arrays.asList("22\u00a4York", "333\u00a4Goodwood", "1\u00a4Ascot"), Arrays.asList(store.getFavorites()));
        store.updateFavorite(22, "York", 1);
        assertEquals(Arrays.asList("333\u00a4Goodwood", "22\u00a4York", "1\u00a4Ascot"), Arrays.asList(store.getFavorites()));
        store.updateFavorite(1, "Ascot", 0);
        assertEquals(Arrays.asList("1\u00a4Ascot", "333\u00a4Goodwood", "22\u00a4York"), Arrays.asList(store.getFavorites()));
        store.removeFavorite(333);
        assertEquals(Arrays.asList("1\u00a4Ascot", "22\u00a4York"), Arrays.asList(store.getFavorites()));
        store.removeFavorite(1);
        store.removeFavorite(22);
        assertEquals(0, store.getFavorites().length);
        // A move on an empty list leaves it empty.
        store.updateFavorite(4, "Epsom", 0);
        assertEquals(0, store.getFavorites().length);
    }

    @Test
    public void taskResultsWaitForAListenerAndCancelledTasksAreDropped() throws Exception {
        // The application itself implements ApplicationTaskManager, which this cast relies on.
        ApplicationTaskManager tasks = (ApplicationTaskManager) RuntimeEnvironment.getApplication();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        List<Thread> workers = Collections.synchronizedList(new ArrayList<>());
        // Both tasks go to group 7 with ids 1 and 2 while no listener is registered; the false
        // flag is passed as it stands.
        tasks.submitTask(7, 1, () -> {
            workers.add(Thread.currentThread());
            return "done";
        }, false);
        tasks.submitTask(7, 2, () -> {
            workers.add(Thread.currentThread());
            throw new WeatherException(3, "bad", null);
        }, false);
        // A task counts as done before its done() runs, so wait until the workers have left it.
        await(() -> workers.size() == 2 && !tasks.hasPendingTasks(7) && leftTasks(workers));
        // Only the success is replayed, and only once.
        tasks.addCallback(7, new Recorder(events));
        // The second listener adds no event, so the stored success is delivered to the first
        // listener only.
        tasks.addCallback(7, new Recorder(events));
        assertEquals(Arrays.asList("success 1 done"), events);

        // With a listener, failures arrive as thrown, other exceptions as code 4.
        events.clear();
        // Task 3 throws the app's own exception with code 3, task 4 a plain IllegalStateException.
        tasks.submitTask(7, 3, () -> {
            throw new WeatherException(3, "bad", null);
        }, false);
        tasks.submitTask(7, 4, () -> {
            throw new IllegalStateException();
        }, false);
        await(() -> events.size() == 4);
        assertTrue(events.toString(), events.containsAll(Arrays.asList("failure 3 3", "failure 4 4")));

        events.clear();
        // The latch is never counted down, so task 5 keeps running until it is cancelled.
        CountDownLatch never = new CountDownLatch(1);
        tasks.submitTask(7, 5, () -> {
            never.await();
            return null;
        }, false);
        await(() -> events.contains("started 5"));
        assertTrue(tasks.hasPendingTasks(7));
        // Cancelling clears the group's pending task at once, as the next assert checks.
        tasks.cancelTasks(7);
        assertFalse(tasks.hasPendingTasks(7));
        tasks.addCallback(7, new Recorder(events));
        // The listener sees the removal after the start, and no success or failure for task 5
        // follows.
        assertEquals(Arrays.asList("started 5", "removed 5"), events);
    }

    @Test
    public void comparatorsSortAsTheirNamesSayWithoutWeatherLast() {
        // Course 1 has no forecast at all, and every comparator must put it last.
        GolfCourse none = course(1, null, 0);
        GolfCourse hot = course(2, 25, 3.0);
        GolfCourse cold = course(3, -4, 20.0);
        GolfCourse mild = course(4, 12, 9.0);
        assertEquals(Arrays.asList(hot, mild, cold, none), sorted(new TemperatureDescComparator(), none, mild, hot, cold));
        assertEquals(Arrays.asList(cold, mild, hot, none), sorted(new TemperatureAscComparator(), none, mild, hot, cold));
        // SpeedDescComparator puts the lowest wind first here: cold at 20.0 and hot at 3.0 come
        // out as cold, mild, hot.
        assertEquals(Arrays.asList(cold, mild, hot, none), sorted(new SpeedDescComparator(), none, mild, hot, cold));
        assertEquals(Arrays.asList(hot, mild, cold, none), sorted(new SpeedAscComparator(), none, mild, hot, cold));
        String[] favorites = { "4\u00a4Mild", "2\u00a4Hot", "1\u00a4None", "3\u00a4Cold" };
        // FavoriteOrderComparator follows each course's place in the given strings, whatever its
        // weather: ids 4, 2, 1, 3 give mild, hot, none, cold.
        assertEquals(Arrays.asList(mild, hot, none, cold), sorted(new FavoriteOrderComparator(favorites), none, mild, hot, cold));
        // Equal keys compare as 0 both ways: the same wind speed, or two courses not in the list.
        GolfCourse calm = course(5, 30, 3.0);
        assertEquals(0, new SpeedAscComparator().compare(hot, calm));
        assertEquals(0, new SpeedDescComparator().compare(calm, hot));
        // Neither course is in an empty list, so the two compare equal.
        assertEquals(0, new FavoriteOrderComparator(new String[0]).compare(hot, calm));
    }

    private static GolfCourse course(int id, Integer temperature, double windSpeed) {
        GolfCourse course = new GolfCourse();
        course.id = id;
        // Only a course given a temperature gets a forecast; otherwise the wind speed is ignored.
        if (temperature != null) {
            course.forecast = new CurrentWeather();
            course.forecast.temperature = temperature;
            course.forecast.windSpeed = windSpeed;
        }
        return course;
    }

    @SuppressWarnings("unchecked")
    private static List<GolfCourse> sorted(Comparator comparator, GolfCourse... courses) {
        // Copied into an ArrayList so that Collections.sort has a resizable list of its own to
        // work on.
        List<GolfCourse> list = new ArrayList<>(Arrays.asList(courses));
        Collections.sort(list, comparator);
        return list;
    }

    private static boolean leftTasks(List<Thread> workers) {
        // A worker still showing a ManagedFutureTask frame has not left the task yet. Copying to
        // an array first avoids iterating the synchronized list while workers may add to it.
        for (Thread worker : workers.toArray(new Thread[0])) {
            for (StackTraceElement frame : worker.getStackTrace()) {
                if (frame.getClassName().equals(ManagedFutureTask.class.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds, then asserts, so a timeout
        // fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Records each callback as a short string such as success 1 done, so tests can compare events
     * as lists; progress is not recorded.
     */
    private static class Recorder implements TaskEventListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void onSuccess(int taskId, Object result) {
            events.add("success " + taskId + " " + result);
        }

        public void onFailure(int taskId, WeatherException exception) {
            events.add("failure " + taskId + " " + exception.errorCode);
        }

        public void onStarted(int taskId) {
            events.add("started " + taskId);
        }

        public void onProgress(int taskId, Object progress) {
        }

        public void onRemoved(int taskId) {
            events.add("removed " + taskId);
        }
    }
}
