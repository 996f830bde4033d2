/*
 * Records when init first ran on this install, persisted in "sp_name_sdk", so isWithinFirstDay can
 * tell whether 24 hours have passed since then.
 */
package sdk.runtime;

import com.to.base.common.SharedPrefs;
import com.to.tosdk.ToSdkConfig;

public class InstallTimer {

    /**
     * Written by AppConfigLoader from the fetched config.
     */
    public static String cachedPrimaryKey;
    public static String cachedSecondaryKey;
    private static long firstInitTime;

    public static void init(ToSdkConfig config) {
        firstInitTime = SharedPrefs.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
        if (firstInitTime <= 0L) {
            firstInitTime = System.currentTimeMillis();
            SharedPrefs.getInstance("sp_name_sdk").putLong("sp_key_first_init_time", firstInitTime);
        }
    }

    public static boolean isWithinFirstDay() {
        // Before init, firstInitTime is 0, so this returns false. 86400000 ms is 24 hours.
        return System.currentTimeMillis() - firstInitTime < 86400000L;
    }

    public static long getFirstInitTime() {
        return firstInitTime;
    }
}
