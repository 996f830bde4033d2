/*
 * Base splash activity that registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS from onCreate
 * until onDestroy and uploads an analytics event each time that broadcast arrives. Subclasses
 * report through isAdShown whether an ad is visible, and that flag goes into the event.
 */
package com.to.ad.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.to.umeng.UMAgent;

public abstract class BaseSplashAdActivity extends AppCompatActivity {

    private HomeReceiver mHomeReceiver;

    protected abstract boolean isAdShown();

    private void registerHomeKeyReceiver() {
        mHomeReceiver = new HomeReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeReceiver, homeFilter);
    }

    /**
     * The null check and the reset to null make a second call a no-op.
     */
    private void unregisterHomeKeyReceiver() {
        if (null != mHomeReceiver) {
            unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver();
    }

    /**
     * 监听开屏时的 Home 键/多任务键并上报事件
     */
    class HomeReceiver extends BroadcastReceiver {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The reason comes from the "reason" extra and may be null. The event carries it,
                // the concrete activity's simple class name, and "1" or "0" for whether an ad is
                // shown.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

                    UMAgent.eventId("click_home_or_task_on_splash")
                            .map("reason", reason)
                            .map("from", BaseSplashAdActivity.this.getClass().getSimpleName())
                            .map("adShown", BaseSplashAdActivity.this.isAdShown() ? "1" : "0")
                            .upload();
            }
        }
    }
}
