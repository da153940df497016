/*
 * Exercises the image cache and the segmented map under Robolectric. The first test fetches an
 * image through the app's HTTP fetcher into the app's cache. It then opens a second ImageCache on
 * the same folder to show the bytes were written where that cache reads them, and checks that a
 * failed fetch leaves no entry. The other tests drive SegmentedMap with random operations in step
 * with a HashMap, comparing every return value and size, and check how it treats a null key.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cysanex.weather2horseracing.AppHost;
import com.cysanex.weather2horseracing.Weather2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void downloadedImageIsFoundInMemoryAndByANewCacheOnTheSameFolder() throws Exception {
        // Building an AppHost starts FeedServer and puts the device online, which the fetch below
        // needs; its app field is the Robolectric application, cast to the app's class.
        Weather2 app = (Weather2) new AppHost().app;
        String url = "http://feeds.example/WeatherWebServices/Charts/Sat.png?id=1&time=202601010300&width=0&height=0";
        ImageCache cache = app.getBitmapCache();
        assertFalse(cache.containsKey(url));

        // Width and height are passed as 0, matching the width=0 and height=0 in the URL. The
        // fetcher stores what it gets in the cache passed to it, which the next asserts look for.
        byte[] bytes = app.getHttpFetcher().loadBitmap(cache, url, 0, 0);

        assertNotNull(bytes);
        assertTrue(cache.containsKey(url));
        assertNotNull(cache.getBitmap(url));
        // The numbers given to the constructor and to initialize are passed as they stand. The
        // test only needs this second cache to find the entry the first one stored, so both must
        // use the same folder.
        ImageCache reopened = new ImageCache(200, 600L, 3);
        reopened.initialize(app, 1);
        assertTrue(reopened.containsKey(url));
        // Only lengths are compared, not contents; get returns the stored bytes as an Object,
        // hence the cast.
        assertEquals(bytes.length, ((byte[]) reopened.get(url)).length);
        assertNull(reopened.get("http://feeds.example/never-fetched.png"));
        // An error answer is no image, scaled or not, and is not cached.
        String missing = "http://feeds.example/WeatherWebServices/Charts/none.png";
        assertNull(app.getHttpFetcher().loadBitmap(cache, missing, 40, 40));
        assertFalse(cache.containsKey(missing));
    }

    @Test
    public void segmentedMapBehavesAsAMap() {
        // MapConfig's two numbers are passed as they stand. The fixed seed 7 makes the 5000 random
        // steps run the same way every time.
        SegmentedMap map = new SegmentedMap(new EntryStrategy(), new MapConfig(4, 16));
        Map<Integer, Integer> expected = new HashMap<>();
        Random random = new Random(7);
        for (int i = 0; i < 5000; i++) {
            // Keys range over 0 to 199, so with 5000 steps each key is hit many times and put,
            // remove and replace all meet both present and absent keys.
            Integer key = random.nextInt(200), value = random.nextInt(1000);
            switch (random.nextInt(5)) {
            case 0: assertEquals(expected.put(key, value), map.put(key, value)); break;
            case 1: assertEquals(expected.remove(key), map.remove(key)); break;
            case 2: assertEquals(expected.replace(key, value), map.replace(key, value)); break;
            case 3: assertEquals(expected.putIfAbsent(key, value), map.putIfAbsent(key, value)); break;
            default: assertEquals(expected.get(key), map.get(key));
            }
            // Size is checked after every step, so a miscount fails at the step that caused it.
            assertEquals(expected.size(), map.size());
        }
        // Copying into a HashMap walks the map's own entries, so this also checks that iteration
        // yields the expected pairs.
        assertEquals(expected, new HashMap<>(map));
        assertEquals(expected.keySet(), map.keySet());
        assertTrue(map.values().containsAll(expected.values()));

        // Removing through the key-set iterator must take entries out of the map itself; the same
        // filter is then applied to the HashMap for comparison.
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            if (((Integer) it.next()) % 2 == 0) {
                it.remove();
            }
        }
        expected.keySet().removeIf(k -> k % 2 == 0);
        assertEquals(expected, new HashMap<>(map));
        Integer key = expected.keySet().iterator().next();
        // A replace with an expected old value only succeeds when the current value matches.
        // Values are drawn from 0 to 999, so -1 never matches and the entry stays unchanged.
        assertFalse(map.replace(key, -1, 5));
        assertTrue(map.replace(key, expected.get(key), 5));
        assertEquals(5, map.get(key));
    }

    @Test(expected = NullPointerException.class)
    public void segmentedMapRejectsNullKeys() {
        // The put with a null key must throw NullPointerException for the test to pass.
        new SegmentedMap(new EntryStrategy(), new MapConfig(1, 4)).put(null, 1);
    }
}
