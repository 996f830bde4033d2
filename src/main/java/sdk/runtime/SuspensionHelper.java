/*
 * Shows a service-suspension dialog when the loaded app config marks the service as suspended.
 * showSuspensionDialog checks AppConfigLoader.appConfig and, if the current activity is a
 * FragmentActivity, posts the dialog to that activity's UI thread. registerLifecycle repeats the
 * same check each time any activity starts.
 */
package sdk.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.to.base.network2.AppConfigInfo;
import com.to.tosdk.statement.ToServiceSuspensionDialog;

import sdk.internal.core.AppContext;

public class SuspensionHelper {

    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                // The return value is ignored, so an activity that is not a FragmentActivity
                // simply gets no dialog.
                showSuspensionDialog();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static boolean isSuspensionEnabled() {
        AppConfigInfo info = AppConfigLoader.appConfig;
        // False until some config has been cached or fetched.
        return info != null && info.isServiceSuspended();
    }

    public static boolean showSuspensionDialog() {
        if (isSuspensionEnabled()) {
            // A null current activity fails the instanceof test, so nothing is shown.
            final Activity activity = AppContext.getActivityTracker().getCurrentActivity();
            if (activity instanceof FragmentActivity) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ToServiceSuspensionDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });
                // True means the dialog was posted to the UI thread, not that it has already been
                // shown.
                return true;
            }
        }
        return false;
    }
}
