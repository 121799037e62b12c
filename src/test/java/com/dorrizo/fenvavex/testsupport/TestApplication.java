package com.dorrizo.fenvavex.testsupport;

import com.dorrizo.fenvavex.application.FenvaVexApplication;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.utils.MemoryCache;

import java.lang.reflect.Field;

/**
 * The app's Application under Robolectric (robolectric.properties names it). Robolectric creates the
 * application before any @Before, and the app reads Config while it starts, so the server stand-in
 * must be running and fenvavex.host set before that: this class does it when it is loaded.
 * Each test gets a new application; the app's process-wide singletons (the logged-in member, the
 * preferences wrapper) are dropped with it so that no test sees another's member.
 */
public class TestApplication extends FenvaVexApplication {
    static {
        TestServer.get();
    }

    @Override
    public void onCreate() {
        MemoryCache.Instance = new MemoryCache();
        try {
            Field prefs = SharedPreferencesUtils.class.getDeclaredField("sharedPrefUtils");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
