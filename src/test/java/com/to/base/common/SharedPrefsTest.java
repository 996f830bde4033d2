/*
 * Checks that SharedPrefs' four entry points, getInstance, getPrefs, named and of, reach the same
 * Android preferences file for a given name, so a value written through one is read through
 * another. It also checks that named and of return the same object for a name, that different
 * names keep separate keys, and that missing keys fall back to defaults.
 */
package com.to.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.base.core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void allNamesShareOneFilePerName() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is registered with AppContext before any SharedPrefs call.
        AppContext.getInstance().init(app);

        // DebugServerDialog writes with getInstance().saveInt, BaseToSdk reads with getPrefs().getInt
        SharedPrefs.getInstance("sp_name_debug").saveInt("sp_key_debug_server_type", 2);
        assertEquals(2, SharedPrefs.getPrefs("sp_name_debug").getInt("sp_key_debug_server_type", 0));
        // AdManagerImpl writes through getPrefs, HookConfig reads through named
        SharedPrefs.getPrefs("sp_name_common").putInt("sp_key_reward_video_hook_count", 3);
        assertEquals(3, SharedPrefs.named("sp_name_common").getInt("sp_key_reward_video_hook_count"));
        SharedPrefs.of("sp_name_withdraw").putLong("sp_key_last_red_packet_time", 42L);
        assertEquals(42L, SharedPrefs.getInstance("sp_name_withdraw").getLong("sp_key_last_red_packet_time"));
        assertSame(SharedPrefs.of("sp_name_sdk"), SharedPrefs.named("sp_name_sdk"));
        // the name is the Android preferences file; other names stay apart
        assertEquals(2, app.getSharedPreferences("sp_name_debug", Context.MODE_PRIVATE)
                .getInt("sp_key_debug_server_type", 0));
        // The debug key was written only under sp_name_debug, so reading it under sp_name_sdk
        // gives the default 0.
        assertEquals(0, SharedPrefs.getPrefs("sp_name_sdk").getInt("sp_key_debug_server_type"));
        assertEquals("", SharedPrefs.getPrefs("sp_name_sdk").getString("missing"));
    }
}
