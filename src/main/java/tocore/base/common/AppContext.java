/*
 * Forwards getApplication to the Application held by sdk.internal.core.AppContext.
 */
package tocore.base.common;

import android.app.Application;

/**
 * 同 sdk.internal.core.AppContext
 */
public class AppContext {

    public static Application getApplication() {
        return sdk.internal.core.AppContext.getApplication();
    }
}
