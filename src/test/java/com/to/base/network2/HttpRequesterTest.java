/*
 * Exercises HttpRequester through SdkApi against the test backend. A request made while
 * HttpRequester.traceId is null is held until consent is given and a dot is submitted, and the dot
 * then carries the traceId HttpRequester holds. Replies arrive on the main looper, and a request
 * to a closed local port ends in onFailure with -1. setUp clears the static traceId and consent
 * flag after start-up traffic settles, so each test begins with no id and no consent.
 */
package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.to.tosdk.statement.ToAppStatementHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.TestBackend;
import sdk.base.core.AppContext;

/**
 * The transport under SdkApi against the backend stand-in: the queue before the traceId, replies on the main thread,
 * and an unreachable server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend handle is kept so dot() can read what reached the server.
        server = TestBackend.start();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        SdkApi.initSdk("app1", 3, "ch1");
        TestBackend.idleHttp(); // let start-up requests of the app settle
        // Cleared only after the start-up requests, so the queued-request test starts with no
        // traceId; agreed set to false withholds consent.
        HttpRequester.traceId = null;
        ToAppStatementHelper.agreed = false;
    }

    @Test
    public void queuedRequestsWaitForTraceIdThenGoOutWithIt() throws Exception {
        AtomicReference<String> config = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        SdkApi.fetchDrawConfig(new Callback() {
            @Override
            public void onSuccess(int code, String data) {
                // Recorded inside the callback, the only place the delivering thread can be seen.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                config.set(data);
            }
        });
        // before consent nothing is sent: the request waits for a traceId
        TestBackend.idleHttp();
        // Nothing has arrived even after pending HTTP work ran, which shows the request was held.
        assertNull(config.get());

        ToAppStatementHelper.agreed = true;
        // Consent plus this dot submission lets a traceId be set; the event id makes the dot
        // findable in server.dots.
        SdkApi.submitDotAction("", new DotData.Builder().setEventId("8000000001").build(), null);
        TestBackend.await(() -> config.get() != null && dot("8000000001") != null);

        assertEquals(1, new JSONObject(config.get()).getInt("activityId"));
        assertTrue(onMain.get());
        // The dot went out carrying the same traceId that HttpRequester now holds.
        assertEquals(HttpRequester.traceId, dot("8000000001").get("traceId"));
    }

    @Test
    public void unreachableServerReachesOnFailureWithMinusOne() throws Exception {
        // A traceId is preset so the request is not held waiting for one, and the system property
        // points requests at port 1 on loopback.
        HttpRequester.traceId = "t0";
        System.setProperty("tosdk.server", "http://127.0.0.1:1/");
        try {
            AtomicReference<Integer> ioCode = new AtomicReference<>();
            SdkApi.fetchServerTime(new Callback() {
                @Override
                public void onFailure(int code, String msg) {
                    ioCode.set(code);
                }
            });
            TestBackend.await(() -> ioCode.get() != null);
            assertEquals(-1, (int) ioCode.get());
        } finally {
            // Runs even when the assertion fails, so the backend is started again for what
            // follows.
            TestBackend.start();
        }
    }

    private Map<String, Object> dot(String eventId) {
        // Holds the server's lock while scanning server.dots, which the backend fills as requests
        // arrive.
        synchronized (server) {
            for (Map<String, Object> dot : server.dots) {
                if (eventId.equals(dot.get("eventId"))) return dot;
            }
        }
        // null means no dot with that eventId has reached the server yet, which keeps await
        // polling.
        return null;
    }

    /**
     * No-op callback pair, so each test overrides only the outcome it checks.
     */
    private static class Callback implements HttpCallback2<String> {
        @Override
        public void onSuccess(int code, String data) {
        }

        @Override
        public void onFailure(int code, String msg) {
        }
    }
}
