/*
 * Marks the end of config loading, whatever the outcome, with a debug log line only.
 */
package sdk.internal.core.feature.startup;

import com.to.base.common.TLog;

/**
 * 应用配置加载结束（成功或失败）的通知点
 */
public class ConfigReadyNotifier {

    public static void onConfigReady() {
        TLog.d("ToSdk", "ConfigReadyNotifier", "onConfigReady");
    }
}
