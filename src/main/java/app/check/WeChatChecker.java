/*
 * Checks the WeChat login setup while logging is on and logs the outcome. check() validates the
 * cached key pair, then confirms that the app's wxapi.WXEntryActivity class loads and resolves
 * through the package manager, recording each problem in a shared log. It ends by calling
 * report(), which wraps the static state in a WeChatCheckItem and hands it to CheckPrinter;
 * report() prints nothing until check() has run once.
 */
package app.check;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.to.base.common.TLog;

import app.sdk.core.AppContext;
import sdk.runtime.InstallTimer;

public class WeChatChecker {

    /**
     * Starts true and is only ever set to false, so one failed run keeps every later report at
     * FAIL.
     */
    private static boolean configOk = true;
    private static boolean check;
    private static StringBuilder log = new StringBuilder();

    public static void report() {
        if (!check) {
            return;
        }
        WeChatCheckItem weChatCheckItem = new WeChatCheckItem();
        weChatCheckItem.configOk = configOk;
        weChatCheckItem.detail = log.toString();
        CheckPrinter.print(weChatCheckItem);
    }

    public static void check() {
        if (!TLog.isShowLog()){
            return;
        }
        check = true;
        // The log keeps the text of all earlier runs, and a newline separates the new entries from
        // them.
        if (log.length() > 0) {
            log.append("\n");
        }
        String appId = InstallTimer.cachedPrimaryKey;
        String appKey = InstallTimer.cachedSecondaryKey;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            configOk = false;
            log.append("wxAppId或wxAppKey不能为空");
        }
        log.append("wxAppId：")
                .append(appId)
                .append("\n")
                .append("wxAppKey：")
                .append(appKey);
        // For a package a.b this is a.b.wxapi.WXEntryActivity.
        String activityName = AppContext.getContext().getPackageName() + ".wxapi.WXEntryActivity";
        try {
            Class.forName(activityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configOk = false;
            log.append("\n")
                    .append(activityName)
                    .append(" not found");
        }
        Intent intent = new Intent();
        intent.setClassName(AppContext.getContext().getPackageName(), activityName);
        // Null when no activity with that explicit class name is registered for the package.
        ResolveInfo resolveActivity = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
        if (resolveActivity == null) {
            configOk = false;
            log.append("\n")
                    .append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }
        report();
    }
}
