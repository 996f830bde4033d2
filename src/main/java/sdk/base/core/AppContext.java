/*
 * Facade that forwards app init and activity lifecycle events to sdk.internal.core.AppContext and
 * its activity tracker, keeping no state of its own. Each activity method passes its activity to
 * the matching tracker method unchanged. getContext returns the internal context.
 */
package sdk.base.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.to.base.common.TLog;

/**
 * BaseToSdk 的入口，状态写入 sdk.internal.core.AppContext
 */
public class AppContext {

    private static final AppContext sInstance = new AppContext();

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sdk.internal.core.AppContext.getContext();
    }

    public void init(Application application) {
        sdk.internal.core.AppContext.init(application);
    }

    public void activityCreated(Activity activity) {
        sdk.internal.core.AppContext.getActivityTracker().onActivityCreated(activity);
    }

    public void activityStarted(Activity activity) {
        sdk.internal.core.AppContext.getActivityTracker().onActivityStarted(activity);
    }

    public void activityStopped(Activity activity) {
        sdk.internal.core.AppContext.getActivityTracker().onActivityStopped(activity);
    }

    public void activityDestroyed(Activity activity) {
        sdk.internal.core.AppContext.getActivityTracker().onActivityDestroyed(activity);
    }

    public void onAppBackground() {
        // Only logs, and only when the tracker reports that the app is not in the foreground.
        if (!sdk.internal.core.AppContext.getActivityTracker().isForeground()) {
            TLog.d("ToSdk", "AppContext", "onAppBackground");
        }
    }
}
