package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.melvito.drivers.DriversApplication;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.HttpRequester;
import com.to.tosdk.BaseToSdk;
import com.to.tosdk.statement.ToAppStatementHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Starts the backend stand-in (stubs/backend/BackendServer) in-process on a free port, once, and points the app at it
 * through the system property tosdk.server. Call TestBackend.start() before the code under test sends a request;
 * the returned server's public settings (dayOffset, serviceSuspended, dots...) can be read or changed.
 * Also the tests' one wait: the stand-in answers on background threads, the app gets its replies on the main looper.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("tosdk.server", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** The backend started, and the SDK started on it as after the user's consent; returns once it has a traceId. */
    public static BackendServer startSdk() {
        BackendServer started = start();
        ToAppStatementHelper.agreed = true;
        BaseToSdk.initAfterAgreed(RuntimeEnvironment.getApplication(), DriversApplication.sToSdkConfig);
        await(() -> !TextUtils.isEmpty(HttpRequester.traceId));
        return started;
    }

    /** Sends one request through SdkApi as the app does (request passes the callback on) and waits for its success. */
    public static void call(Consumer<HttpCallback2<String>> request) {
        AtomicReference<String> answer = new AtomicReference<>();
        request.accept(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                answer.set("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                answer.set("failed " + code + " " + msg);
            }
        });
        await(() -> answer.get() != null);
        if (!"ok".equals(answer.get())) {
            throw new AssertionError(answer.get());
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, at most about 8 s. */
    public static void await(BooleanSupplier done) {
        await(done, Duration.ZERO);
    }

    /** The same, moving the main looper's clock on by step each round (timers, countdowns, layout frames). */
    public static void await(BooleanSupplier done, Duration step) {
        for (int i = 0; i < 400; i++) {
            if (step.isZero()) {
                idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            if (done.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out");
    }

    /** Lets the replies of requests already sent arrive (about 0.3 s). */
    public static void idleHttp() {
        for (int i = 0; i < 15; i++) {
            idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
