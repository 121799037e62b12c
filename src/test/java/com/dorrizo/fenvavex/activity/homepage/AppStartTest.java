/*
 * Runs the app from the launcher intent. The splash screen is built and the main looper advanced
 * two seconds; by then it must have started the main screen and be finishing. The main screen is
 * then built from that same intent and laid out at 1080×1920 until a known text appears. Its
 * visible texts are printed and its drawing is saved as a PNG. Native graphics mode makes draw
 * render real pixels into the bitmap.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.activity.appguide.SplashActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README's start command runs it: the launcher, then the main screen filled
 * from the server stand-in. Prints the screen's visible texts and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithHomePage() throws Exception {
        // get() is called only to have the server running before any screen makes requests; its
        // return value is not used.
        TestServer.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advancing the main looper by two seconds of simulated time runs anything the splash
        // posted with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FenvaVexMainUIActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final FenvaVexMainUIActivity main = Robolectric.buildActivity(FenvaVexMainUIActivity.class, next).setup().get();
        final View root = main.getWindow().getDecorView();
        // layout runs on every poll so views filled by later responses get sizes and visibility
        // before their texts are read.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return visibleTexts(root).contains("热门路线");
            }
        });
        List<String> texts = visibleTexts(root);
        System.out.println("Main screen shows: " + texts);
        assertTrue(texts.contains("首页"));
        assertTrue(texts.contains("云南普洱茶"));

        // The bitmap takes its size from the last layout, so it is 1080×1920.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality argument of 100 does not change the output.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void layout(View root) {
        // EXACTLY specs force the root to the fixed size whatever its content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children, and TextViews with
     * empty text add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
