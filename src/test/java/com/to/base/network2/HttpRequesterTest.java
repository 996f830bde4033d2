package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.to.tosdk.statement.ToAppStatementHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sdk.base.core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    /** path -> reply envelope; requests are recorded as "path body" in arrival order */
    private HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private volatile String failingPath;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            received.add(path + " " + body.toString("UTF-8"));
            String reply;
            if (path.equals(failingPath)) {
                reply = "{\"code\":1001,\"msg\":\"refused\"}";
            } else if (path.equals("doCommonUserInfo")) {
                reply = "{\"code\":0,\"msg\":\"\",\"data\":{\"traceId\":\"t1\"}}";
            } else {
                reply = "{\"code\":0,\"msg\":\"\",\"data\":{\"path\":\"" + path + "\"}}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("tosdk.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        SdkApi.initSdk("app1", 3, "ch1");
        idleUntil(() -> false, 200); // let start-up requests of the app settle
        HttpRequester.traceId = null;
        ToAppStatementHelper.agreed = false;
        received.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("tosdk.server");
    }

    @Test
    public void queuedRequestsWaitForTraceIdThenGoOutWithIt() throws Exception {
        AtomicReference<String> config = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        SdkApi.fetchDrawConfig(new Callback() {
            @Override
            public void onSuccess(int code, String data) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                config.set(data);
            }
        });
        // before consent nothing is sent: the request waits for a traceId
        idleUntil(() -> false, 300);
        assertTrue(received.toString(), received.isEmpty());

        ToAppStatementHelper.agreed = true;
        SdkApi.submitDotAction("", new DotData.Builder().setEventId("9000000068").build(), null);
        assertTrue(idleUntil(() -> config.get() != null, 5000));
        idleUntil(() -> received.size() >= 3, 5000);

        assertTrue(received.toString(), received.get(0).startsWith("doCommonUserInfo "));
        assertEquals("t1", HttpRequester.traceId);
        assertEquals("draw/getConfig", new JSONObject(config.get()).getString("path"));
        assertTrue(onMain.get());
        JSONObject dot = null;
        for (String r : received) {
            if (r.startsWith("doDotAction ")) dot = new JSONObject(r.substring("doDotAction ".length()));
        }
        assertEquals("t1", dot.getString("traceId"));
        assertEquals("9000000068", dot.getString("eventId"));
    }

    @Test
    public void refusedOrUnreachableRequestsReachOnFailure() throws Exception {
        HttpRequester.traceId = "t0";
        failingPath = "draw/getConfig";
        AtomicReference<String> refused = new AtomicReference<>();
        SdkApi.fetchDrawConfig(new Callback() {
            @Override
            public void onFailure(int code, String msg) {
                refused.set(code + " " + msg);
            }
        });
        assertTrue(idleUntil(() -> refused.get() != null, 5000));
        assertEquals("1001 refused", refused.get());

        server.stop(0);
        AtomicReference<Integer> ioCode = new AtomicReference<>();
        SdkApi.fetchServerTime(new Callback() {
            @Override
            public void onFailure(int code, String msg) {
                ioCode.set(code);
            }
        });
        assertTrue(idleUntil(() -> ioCode.get() != null, 5000));
        assertEquals(-1, (int) ioCode.get());
        assertFalse(received.toString().contains("getServerTime"));
    }

    private static boolean idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static class Callback implements HttpCallback2<String> {
        @Override
        public void onSuccess(int code, String data) {
        }

        @Override
        public void onFailure(int code, String msg) {
        }
    }
}
