/*
 * Holds the Application passed to init and one ActivityTracker, which the AppContext classes in
 * other packages read. getContext and getApplication return null until init runs. The tracker
 * changes state only when its onActivity methods are called, and it passes started and stopped
 * events on to its listeners.
 */
package sdk.internal.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用 Context 与 Activity 前后台状态（各包的 AppContext 都读这里）
 */
public class AppContext {

    private static Application sApplication;
    private static final ActivityTracker sTracker = new ActivityTracker();

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static ActivityTracker getActivityTracker() {
        return sTracker;
    }

    public interface ActivityStateListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    public static class ActivityTracker {

        private final List<ActivityStateListener> mListeners = new ArrayList<>();
        /**
         * Counts starts minus stops, floored at zero; any value above zero means foreground. For
         * example, two starts and one stop leave 1.
         */
        private int mStartedCount;
        private Activity mCurrentActivity;

        public boolean isForeground() {
            return mStartedCount > 0;
        }

        public Activity getCurrentActivity() {
            return mCurrentActivity;
        }

        /**
         * Shares its lock with listeners(). Adding the same listener twice makes it get called
         * twice per event.
         */
        public synchronized void addListener(ActivityStateListener listener) {
            mListeners.add(listener);
        }

        public void onActivityCreated(Activity activity) {
            mCurrentActivity = activity;
        }

        public void onActivityStarted(Activity activity) {
            mStartedCount++;
            mCurrentActivity = activity;
            // Dispatch runs on a copy, so a listener added during dispatch is first called on the
            // next event.
            for (ActivityStateListener listener : listeners()) {
                listener.onActivityStarted(activity);
            }
        }

        public void onActivityStopped(Activity activity) {
            if (mStartedCount > 0) mStartedCount--;
            for (ActivityStateListener listener : listeners()) {
                listener.onActivityStopped(activity);
            }
        }

        public void onActivityDestroyed(Activity activity) {
            // Clears the current activity only when the destroyed one is current; stopping never
            // clears it.
            if (mCurrentActivity == activity) mCurrentActivity = null;
        }

        private synchronized List<ActivityStateListener> listeners() {
            return new ArrayList<>(mListeners);
        }
    }
}
