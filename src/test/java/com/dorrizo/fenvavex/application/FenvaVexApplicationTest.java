/*
 * Checks what the application sets up when it starts. Both getInstance methods return the running
 * application, and a handler whose class name ends in $CrashHandler is somewhere in the default
 * uncaught-exception handler chain. The path stored under ZZB_ROOT_PATH_KEY exists as a directory,
 * and push is not stopped.
 */
package com.dorrizo.fenvavex.application;

import com.dorrizo.fenvavex.activity.push.PushHelper;
import com.fenvavex.library.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FenvaVexApplicationTest {

    @Test
    public void startsWithCrashHandlerCacheRootAndPush() throws Exception {
        FenvaVexApplication app = (FenvaVexApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FenvaVexApplication.getInstance());
        assertSame(app, CustomApplication.getInstance());
        assertTrue(chainHasCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        assertTrue(new File(app.get(CustomApplication.ZZB_ROOT_PATH_KEY)).isDirectory());
        assertFalse(PushHelper.getInstance().isStoped(app));
    }

    /** Bugly installs its handler over the app's and hands on to it. */
    private static boolean chainHasCrashHandler(Thread.UncaughtExceptionHandler handler) throws Exception {
        // The match is by name suffix, so any nested class named CrashHandler counts.
        if (handler.getClass().getName().endsWith("$CrashHandler")) {
            return true;
        }
        // Otherwise the search follows each declared field typed as a handler, because a wrapping
        // handler keeps the one it replaced in such a field.
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (Thread.UncaughtExceptionHandler.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                Object next = field.get(handler);
                // Null fields and a field pointing back at the same handler are skipped before
                // recursing.
                if (next != null && next != handler && chainHasCrashHandler((Thread.UncaughtExceptionHandler) next)) {
                    return true;
                }
            }
        }
        return false;
    }
}
