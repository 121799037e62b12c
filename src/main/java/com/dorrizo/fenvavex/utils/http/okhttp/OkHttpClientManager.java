/*
 * Sends form, JSON or GET requests through one shared OkHttp client and hands each outcome to a
 * ResultCallback on the main thread. enqueue calls onBefore on the caller's thread and runs the
 * call asynchronously. The reply goes through parse, which turns the body into the callback's type
 * with Gson. A request ends in one of onSuccess, onBizError or onError, each followed by onAfter,
 * all posted through the main-thread Handler.
 */
package com.dorrizo.fenvavex.utils.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dorrizo.fenvavex.utils.http.IgnoreField;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单 POST、JSON POST 与 GET，结果在主线程回调
 */
public class OkHttpClientManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from building
     * separate clients.
     */
    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 表单 POST：请求体的每个非空 public 字段为一个表单字段（@IgnoreField 除外）
     */
    public static <T> void postAsyn(String url, Object reqBody, ResultCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // getFields lists public fields only, inherited ones included; a null reqBody throws
        // NullPointerException here.
        for (Field field : reqBody.getClass().getFields()) {
            int modifiers = field.getModifiers();
            // Static fields, synthetic fields and fields marked @IgnoreField are not sent.
            if (Modifier.isStatic(modifiers) || field.isSynthetic() || field.isAnnotationPresent(IgnoreField.class)) {
                continue;
            }
            Object value;
            try {
                value = field.get(reqBody);
            } catch (IllegalAccessException e) {
                continue;
            }
            // A collection becomes one repeated key with brackets: ids = [3, 5] sends ids[]=3 and
            // ids[]=5. An empty collection sends nothing, and null values are skipped.
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    builder.add(field.getName() + "[]", String.valueOf(item));
                }
            } else if (value != null) {
                builder.add(field.getName(), String.valueOf(value));
            }
        }
        getInstance().enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * JSON POST：请求体由 Gson 序列化
     */
    public static <T> void postJsonAsyn(String url, Object reqBody, ResultCallback<T> callback) {
        // Gson serializes the whole object and, by default, omits null fields; @IgnoreField is not
        // consulted here.
        RequestBody body = RequestBody.create(JSON, getInstance().mGson.toJson(reqBody));
        getInstance().enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        getInstance().enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    private <T> void enqueue(final Request request, final ResultCallback<T> callback) {
        // Runs synchronously on the calling thread, unlike the other callback methods.
        callback.onBefore(request);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(request, "网络连接失败，请稍后重试", e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // Non-2xx statuses become an IOException so they share the server-error path
                    // with a failed body read.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    deliverError(request, "服务器异常，请稍后重试", e, callback);
                    return;
                } finally {
                    // Closing in finally releases the connection on every path; the body was
                    // already read into a String, so parsing afterwards is unaffected.
                    response.close();
                }
                parse(request, body, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void parse(Request request, String body, ResultCallback<T> callback) {
        // With ResultCallback<String> the raw body is delivered without any JSON checks.
        if (callback.mType == String.class) {
            deliverSuccess((T) body, callback);
            return;
        }
        try {
            JsonElement json = new JsonParser().parse(body);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                // A top-level object whose code is present, not JSON null and not "200" is a
                // business error. A numeric 200 also passes, since getAsString yields "200", while
                // 500 or "E1" goes to onBizError.
                if (object.has("code") && !object.get("code").isJsonNull()
                        && !"200".equals(object.get("code").getAsString())) {
                    deliverBizError(request, callback);
                    return;
                }
            }
            T result = mGson.fromJson(json, callback.mType);
            // A body that Gson maps to null is reported as a parse failure, not delivered as a
            // null success.
            if (result == null) {
                throw new IllegalStateException("empty body");
            }
            deliverSuccess(result, callback);
        } catch (RuntimeException e) {
            deliverError(request, "数据解析失败", e, callback);
        }
    }

    /**
     * onAfter follows the outcome in the same main-thread runnable, so it runs after onSuccess has
     * returned.
     */
    private <T> void deliverSuccess(final T result, final ResultCallback<T> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onAfter();
            }
        });
    }

    private void deliverBizError(final Request request, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onBizError(request);
                callback.onAfter();
            }
        });
    }

    private void deliverError(final Request request, final String errStr, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, errStr, e);
                callback.onAfter();
            }
        });
    }

    /**
     * 回调；T 由匿名子类的类型参数决定，String 时得到原始响应
     */
    public static abstract class ResultCallback<T> {

        /**
         * The target type for Gson in parse; String.class selects raw delivery.
         */
        final Type mType;

        public ResultCallback() {
            // Reads the type argument of the direct superclass, so it must be written on that
            // subclass itself. new ResultCallback<User>(){} gives User, while a subclass of an
            // unparameterized subclass gets Object.class.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        }

        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        public void onBizError(Request request) {
        }

        public abstract void onError(Request request, String errStr, Exception e);

        public abstract void onSuccess(T response);
    }
}
