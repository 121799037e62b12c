/*
 * Checks helpers against Robolectric's application: dp-to-px conversion at a fixed density,
 * saving, appending and reading files under the app's root path with recursive size counting and
 * cleanup, emptying the context cache dir, and an InterfaceCache round trip through a Gson
 * TypeToken.
 */
package com.fenvavex.library.util;

import android.content.Context;

import com.fenvavex.library.CustomApplication;
import com.fenvavex.library.cache.InterfaceCache;
import com.fenvavex.library.io.FileUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dp2pxScalesByDensityAndRounds() {
        Context context = RuntimeEnvironment.getApplication();
        // xxhdpi is density 3.0, so 10dp gives 30 px and 0.5dp gives 1.5, which is expected to
        // round to 2.
        assertEquals(30, ScreenUtils.dp2px(context, 10f));
        assertEquals(2, ScreenUtils.dp2px(context, 0.5f));
    }

    @Test
    public void cacheSizeCountsNestedFilesAndCleanEmptiesTheRoot() {
        File root = new File(CustomApplication.getInstance().get(CustomApplication.ZZB_ROOT_PATH_KEY));
        assertTrue(FileUtils.saveFileWithCreateFolder(new File(root, "a/b").getPath(), "x.txt", "12345", false));
        assertTrue(FileUtils.saveFileWithCreateFolder(root.getPath(), "y.txt", "123", false));
        // A true last argument appends, so "123" followed by "45" reads back as "12345".
        assertTrue(FileUtils.saveFileWithCreateFolder(root.getPath(), "y.txt", "45", true));
        assertEquals("12345", FileUtils.readFile(root.getPath(), "y.txt"));
        // The 10 bytes are 5 in a/b/x.txt plus 5 in y.txt, so the nested folder is counted too.
        assertEquals(10, DataCleanUtils.getCacheDirSize());
        assertEquals(0, DataCleanUtils.getFolderSize(null));

        DataCleanUtils.cleanCacheDir();
        // The contents are deleted but the root directory itself is expected to remain.
        assertTrue(root.isDirectory());
        assertEquals(0, DataCleanUtils.getCacheDirSize());
        assertNull(FileUtils.readFile(root.getPath(), "y.txt"));
    }

    @Test
    public void cleanInternalCacheEmptiesTheCacheDir() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(FileUtils.saveFileWithCreateFolder(new File(context.getCacheDir(), "web").getPath(), "p", "abc", false));
        DataCleanUtils.cleanInternalCache(context);
        assertEquals(0, DataCleanUtils.getFolderSize(context.getCacheDir()));
    }

    @Test
    public void interfaceCacheKeepsAnObjectUntilDeleted() {
        InterfaceCache cache = new InterfaceCache();
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(cache.saveCacheObj("svc", list));
        // Gson needs the TypeToken's full generic type, because List<String> loses its element
        // type at runtime.
        List<String> read = cache.getCacheObj("svc", new TypeToken<List<String>>() {
        }.getType());
        assertEquals(list, read);
        assertTrue(cache.deleteCacheObj("svc"));
        // assertFalse on equals accepts any result after deletion other than the saved list, null
        // included.
        assertFalse(list.equals(cache.getCacheObj("svc", new TypeToken<List<String>>() {
        }.getType())));
    }
}
