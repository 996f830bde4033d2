/*
 * Sends JSON POST requests on a shared pool of daemon threads and delivers the outcome on the main
 * thread. request wraps the target in a RequestTask. A pool thread runs post, and the Result it
 * returns, holding code, msg and the data text, is turned into onSuccess or onFailure. requestSign
 * calls the same post synchronously on the caller's thread and parses the data as a CosSign. post
 * does not throw: any exception becomes code -1 carrying the exception message.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.TLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求：参数以 JSON POST 到 url，返回信封 {"code":0,"msg":"","data":{...}}，
 * code 为 0 时回调 onSuccess(0, data 的 JSON 文本)，否则（或网络异常 -1）回调 onFailure，均在主线程。
 * url 不带 scheme/host 时（隐藏的 host 为空），前面加系统属性 tosdk.server。
 */
public class HttpRequester {

    public static String traceId;
    public static boolean isNewUser;

    /**
     * A cached pool reuses idle threads and creates new ones on demand with no upper bound. The
     * threads are marked daemon.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "to-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread finished.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void request(String baseUrl, String path, Map<String, Object> params,
                               HttpCallback2<String> callback) {
        // secure defaults to true. The flag travels into RequestTask but does not change what is
        // sent.
        request(baseUrl, path, true, params, callback);
    }

    public static void request(String baseUrl, String path, boolean secure,
                               Map<String, Object> params, HttpCallback2<String> callback) {
        // A null baseUrl becomes empty, so only the path is posted, and post then prefixes it with
        // the tosdk.server property.
        request(new RequestTask((baseUrl == null ? "" : baseUrl) + path, path, params, secure, callback));
    }

    public static void request(final RequestTask task) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = post(task.url, task.params);
                // With no callback the request is still sent, but its result is dropped.
                if (task.callback == null) return;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success. For example, an envelope with code 2 and
                        // msg "x" reaches onFailure(2, "x"), and a connection error reaches
                        // onFailure(-1, message).
                        if (result.code == 0) {
                            task.callback.onSuccess(result.code, result.data);
                        } else {
                            task.callback.onFailure(result.code, result.msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步请求签名，失败返回 null
     */
    public static CosSign requestSign(String baseUrl, String path, Map<String, Object> params) {
        // Blocks the calling thread for up to both 15-second timeouts. Android rejects network I/O
        // on the main thread, so this must be called from a worker thread.
        Result result = post((baseUrl == null ? "" : baseUrl) + path, params);
        // Returns null both for a non-zero code and for data that CosSign.parse rejects, such as
        // the empty string produced by a missing data key.
        return result.code == 0 ? CosSign.parse(result.data) : null;
    }

    private static Result post(String url, Map<String, Object> params) {
        Result result = new Result();
        try {
            // A url without "://" is treated as relative. The property defaults to empty, which
            // leaves a relative url unchanged; new URL then throws, and the request ends as code
            // -1.
            if (!url.contains("://")) {
                url = System.getProperty("tosdk.server", "") + url;
            }
            // A null params map sends an empty object. Otherwise new JSONObject(params) turns the
            // map values into JSON.
            String body = params == null ? "{}" : new JSONObject(params).toString();
            TLog.d("ToSdk", "HttpRequester", url, body);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws on HTTP error statuses, so a 4xx or 5xx reply lands in the
            // catch as code -1 rather than being read as an envelope.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the body in 4 KB chunks until the stream ends.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            // The body is decoded as UTF-8 whatever charset the response declares.
            String text = bytes.toString("UTF-8");
            TLog.d("ToSdk", "HttpRequester", url, text);
            JSONObject envelope = new JSONObject(text);
            // An envelope without code counts as failure with -1. An absent msg becomes an empty
            // string.
            result.code = envelope.optInt("code", -1);
            result.msg = envelope.optString("msg");
            Object data = envelope.opt("data");
            // data is passed on as text. An object or array is re-serialized, a string is passed
            // as is, and a missing or null value becomes "", so a successful result never carries
            // null data.
            result.data = data == null || data == JSONObject.NULL ? "" : data.toString();
        } catch (Exception e) {
            TLog.d("ToSdk", "HttpRequester", url, e);
            // Any exception, including a body that is not JSON, yields code -1. msg is the
            // exception message, or "null" when the exception has none.
            result.code = -1;
            result.msg = String.valueOf(e.getMessage());
        }
        return result;
    }

    /**
     * Carries one parsed envelope from the pool thread to the main-thread callback.
     */
    private static class Result {
        int code;
        String msg;
        String data;
    }

    /**
     * 一次请求（SdkApi 在拿到 traceId 前把请求暂存为 RequestTask）
     */
    public static class RequestTask {

        private final String url;
        private final Map<String, Object> params;
        private final HttpCallback2<String> callback;

        /**
         * path 与 secure 不影响发送（url 已含 path）
         */
        public RequestTask(String url, String path, Map<String, Object> params, boolean secure,
                           HttpCallback2<String> callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        /**
         * Returns the same map the task was built with, so changes made through it before the task
         * runs are included in what is sent.
         */
        public Map<String, Object> getParams() {
            return params;
        }
    }
}
