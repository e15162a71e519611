package cn.caltelio.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/** The two-tier object cache as the app configures and uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    private static CacheStore store(int count) {
        return new CacheStore.Builder(RuntimeEnvironment.getApplication())
                .setMemoryExpiry(60000).setDiskExpiry(60000)
                .setMemoryCount(count).setMaxFileCount(count).build();
    }

    @Test
    public void keepsValuesWithinCountAndAge() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        cache.initialize(store(2));
        cache.put("a", "A");
        cache.put("b", new ArrayList<>(java.util.Arrays.asList("B")));
        cache.putString("c", "C");
        assertNull(cache.getObject("a"));
        assertEquals("C", cache.getString("c"));

        // A new store starts with an empty memory tier, so this value comes from disk.
        cache.initialize(store(2));
        assertEquals(java.util.Arrays.asList("B"), cache.getObject("b"));
        cache.remove("b");
        assertFalse(cache.contains("b"));

        cache.put("d", "D", new CacheOptions.OptionsBuilder().setMemoryExpiry(500).setDiskExpiry(500).build());
        assertTrue(cache.contains("d"));
        Thread.sleep(600);
        assertFalse(cache.contains("d"));
        assertNull(cache.getObject("d"));
    }

    @Test
    public void putKeepsTheAgeOfAnEntryAlreadyStored() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "age-test");
        LimitedAgeCache cache = new LimitedAgeCache(new FileCache(dir, null, new DefaultFileNamer()), 600000);
        cache.putWithMaxAge("k", new StringStreamWriter(), "first", 30);
        cache.put("k", new StringStreamWriter(), "second");
        Thread.sleep(60);
        assertNull(cache.get("k", new StringFileReader()));
    }
}
