/*
 * Runs OkHttpClientManager's asynchronous GET, form POST and JSON POST against the test server,
 * which answers the act/op pairs each test registers and records what it received. The
 * ResultCallback from resCallback logs each callback as a string in events, so the order before,
 * then success, biz or error, then after can be checked as one list. awaitAfter pumps the main
 * looper until the after event shows up, which is why every test waits on it before asserting on
 * server.last or events.
 */
package com.dorrizo.fenvavex.utils.http.okhttp;

import android.os.Looper;

import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.http.IgnoreField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {

    public static class Body {
        public static String STATIC = "s";
        public String name = "a b&c";
        public String unset;
        @IgnoreField
        public String ignored = "x";
        public int page = 3;
        public ArrayList<String> ids = new ArrayList<>(Arrays.asList("1", "2"));
    }

    /**
     * Response shape with code at the top and datas.error nested. The biz test sends code as a
     * JSON string and the form test as a number, and both reach this String field.
     */
    public static class Res {
        public String code;
        public Datas datas;

        public static class Datas {
            public String error;
        }
    }

    private StubServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * For example url("form") gives the server host followed by
     * mobile/index.php?act=okhttptest&op=form, matching the act and op passed to server.answer.
     */
    private String url(String op) {
        return server.host() + "mobile/index.php?act=okhttptest&op=" + op;
    }


    private void awaitAfter() {
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("after");
            }
        });
    }

    private OkHttpClientManager.ResultCallback<Res> resCallback() {
        return new OkHttpClientManager.ResultCallback<Res>() {
            @Override
            public void onBefore(Request request) {
                events.add("before");
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Records only whether an error message was given, so the tests don't depend on
                // its wording.
                events.add("error:" + (errStr != null && !errStr.isEmpty()));
            }

            @Override
            public void onBizError(Request request) {
                events.add("biz");
            }

            @Override
            public void onSuccess(Res response) {
                // The last part of the event string records whether onSuccess ran on the main
                // looper's thread.
                events.add("success:" + response.datas.error + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onAfter() {
                events.add("after");
            }
        };
    }

    @Test
    public void formPostSendsSetPublicFieldsOnly() {
        // The answer carries a datas.error, yet with code 200 it still goes to onSuccess.
        server.answer("okhttptest", "form", "{\"code\":200,\"datas\":{\"error\":\"shown\"}}");
        OkHttpClientManager.postAsyn(url("form"), new Body(), resCallback());
        awaitAfter();
        StubServer.Call call = server.last("okhttptest", "form");
        assertEquals("a b&c", call.field("name"));
        assertEquals("3", call.field("page"));
        // A list field goes out as repeated ids[] form fields, one per element, in list order.
        assertEquals(Arrays.asList("1", "2"), call.fields.get("ids[]"));
        // Null fields, fields marked @IgnoreField and static fields are all left out of the form.
        assertFalse(call.fields.containsKey("unset"));
        assertFalse(call.fields.containsKey("ignored"));
        assertFalse(call.fields.containsKey("STATIC"));
        // datas.error still reaches onSuccess, on the main thread, before onAfter
        assertEquals(Arrays.asList("before", "success:shown:true", "after"), events);
    }

    @Test
    public void codeOtherThan200GoesToBizError() {
        server.answer("okhttptest", "biz", "{\"code\":\"400\",\"datas\":{\"error\":\"no\"}}");
        // The same Body is sent as JSON, so the int page appears in the raw body as a number. Code
        // "400" routes the answer to onBizError instead of onSuccess.
        OkHttpClientManager.postJsonAsyn(url("biz"), new Body(), resCallback());
        awaitAfter();
        assertEquals(Arrays.asList("before", "biz", "after"), events);
        assertTrue(server.last("okhttptest", "biz").body.contains("\"page\":3"));
    }

    @Test
    public void unparsableBodyAndMissingOperationGoToError() {
        // An HTML body can't be parsed into Res, and the op none has no registered answer. Both
        // end in onError with a non-empty message, still between before and after.
        server.answer("okhttptest", "bad", "<html>oops");
        OkHttpClientManager.getAsyn(url("bad"), resCallback());
        awaitAfter();
        assertEquals(Arrays.asList("before", "error:true", "after"), events);

        events.clear();
        OkHttpClientManager.getAsyn(url("none"), resCallback());
        awaitAfter();
        assertEquals(Arrays.asList("before", "error:true", "after"), events);
    }

    @Test
    public void stringCallbackGetsRawBody() {
        // With String as the type argument, the body is handed over unparsed, so code 500 doesn't
        // lead to onError. onBefore is not overridden here, so only after is logged.
        server.answer("okhttptest", "raw", "{\"code\":500}");
        final String[] raw = new String[1];
        OkHttpClientManager.getAsyn(url("raw"), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                events.add("error");
            }

            @Override
            public void onSuccess(String response) {
                raw[0] = response;
            }

            @Override
            public void onAfter() {
                events.add("after");
            }
        });
        awaitAfter();
        assertEquals("{\"code\":500}", raw[0]);
        assertEquals(Arrays.asList("after"), events);
    }
}
