/*
 * Returns the context held by sdk.internal.core.AppContext.
 */
package sdk.core.app;

import android.content.Context;

/**
 * 同 sdk.internal.core.AppContext
 */
public class AppContext {

    public static Context getContext() {
        return sdk.internal.core.AppContext.getContext();
    }
}
