/*
 * Sends a periodic heartbeat event while the app is in the foreground. start creates a one-thread
 * scheduler that calls run every second. run counts only foreground seconds and submits a DotData
 * event each time that count reaches a multiple of intervalSeconds. Foreground state comes from
 * AppContext's activity tracker: it is read at construction and then updated by the listener
 * callbacks.
 */
package sdk.runtime;

import android.app.Activity;

import com.to.base.common.TLog;
import com.to.base.network2.DotData;
import com.to.base.network2.SdkApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sdk.internal.core.AppContext;
import sdk.internal.core.concurrent.NamedThreadFactoryBuilder;

public class HeartBeat implements AppContext.ActivityStateListener, Runnable {

    /**
     * Built on the first send, so it carries the interval chosen by start.
     */
    private DotData request;
    private int intervalSeconds;
    private ScheduledExecutorService scheduler;
    /**
     * Written by the tracker callbacks and read on the scheduler thread.
     */
    private volatile boolean foreground;
    /**
     * Counts foreground ticks, not wall time. With an interval of 30, going to the background
     * after 20 ticks and coming back means the upload happens after 10 more foreground seconds.
     */
    private long beatCount;

    private HeartBeat() {
        intervalSeconds = 30;
        foreground = AppContext.getActivityTracker().isForeground();
        AppContext.getActivityTracker().addListener(this);
    }

    public static HeartBeat getInstance() {
        return Holder.INSTANCE;
    }

    private void sendHeartBeat() {
        if (request == null) {
            request = new DotData.Builder().setEventId("1000000037")
                    .setIntervalSeconds(String.valueOf(intervalSeconds)).build();
        }
        SdkApi.submitDotAction("", request, null);
    }

    // Runs once per second; uploads every intervalSeconds ticks while in foreground
    public void run() {
        if (foreground) {
            beatCount = beatCount + 1L;
            if (beatCount % intervalSeconds == 0L) {
                sendHeartBeat();
                TLog.d("ToSdk", "upload heart beat, seconds = " + beatCount);
            }
        }
    }

    /**
     * Only the first call takes effect; later calls log and keep the first interval. A
     * non-positive interval falls back to 30.
     */
    public synchronized void start(int interval) {
        if (scheduler != null) TLog.d("ToSdk", "ExecutorService already started!");
        else {
            intervalSeconds = interval > 0 ? interval : 30;
            NamedThreadFactoryBuilder factory = new NamedThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d");
            scheduler = new ScheduledThreadPoolExecutor(1, factory.build());
            scheduler.scheduleAtFixedRate(this, 0L, 1000L, TimeUnit.MILLISECONDS);
            TLog.d("ToSdk", "start heart beat, interval = " + interval);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        foreground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The tracker is asked again instead of setting false, because another activity may still
        // be started.
        foreground = AppContext.getActivityTracker().isForeground();
    }

    private static class Holder {
        private static final HeartBeat INSTANCE = new HeartBeat();
    }
}
