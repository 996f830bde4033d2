/*
 * Lazily created singleton that refreshes the ad configuration every eight hours on a background
 * thread.
 */
package app.config.timer;

import com.to.base.common.TLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.config.AdConfigManager;

public class ConfigUpdateTimer {

    /**
     * Each call builds a new executor and schedule, so calling twice runs two refresh loops; 8 *
     * 60 * 60 = 28,800 seconds, and the first refresh also waits that long instead of running at
     * start.
     */
    public void startUpdateTimer() {
        // 创建一个只有一个线程的定时器
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // 使用 scheduleAtFixedRate 方法设置定时任务
        // 任务会以固定的频率执行，每次执行都是在上次执行开始后间隔指定的时间
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                TLog.d("ConfigUpdateTimer", "scheduleAtFixedRate", "run");
                AdConfigManager.refresh(null);
            }
        }, 8 * 60 * 60, 8 * 60 * 60, TimeUnit.SECONDS);
    }


    /**
     * The holder class loads on the first getInstance call, which creates the instance once
     * without explicit locking.
     */
    private static class Holder {

        private static final ConfigUpdateTimer INSTANCE = new ConfigUpdateTimer();
    }

    private ConfigUpdateTimer() {
    }

    public static ConfigUpdateTimer getInstance() {
        return ConfigUpdateTimer.Holder.INSTANCE;
    }
}
