package com.dorrizo.fenvavex.testsupport;

import android.os.Looper;

import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for tests: one per sandbox, with Config.HOST_NAME and WeChat's sign-in API pointed at it. */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /** Call before the code under test first touches Config. */
    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fenvavex.host", server.host());
            System.setProperty("wechat.api", server.host());
        }
        return server;
    }

    /**
     * Runs the main-looper tasks that are due now. Bounded, because a view that re-posts itself
     * (an endless animation) would keep an unbounded idle() from ever returning.
     */
    public static void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it), at most 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                pump();
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Waits until no HTTP call or update download of the app is under way, then runs the answers handed to the main looper. */
    private static void settle() {
        long end = System.currentTimeMillis() + 10000;
        try {
            Field instance = OkHttpClientManager.class.getDeclaredField("mInstance");
            Field client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            instance.setAccessible(true);
            client.setAccessible(true);
            Object manager = instance.get(null);
            while (manager != null && ((OkHttpClient) client.get(manager)).dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().endsWith("FileDownloader$DownloadThread")) {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        pump();
    }

    /** Waits until the server got act/op and the answer was handed to the main looper. */
    public static StubServer.Call awaitCall(final String act, final String op) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return get().last(act, op) != null;
            }
        });
        return get().last(act, op);
    }
}
