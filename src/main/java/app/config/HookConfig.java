/*
 * Decides whether a reward video scene ID should be swapped for a replacement. parse fills a
 * switch, an hours window, a count limit and a map from source to replacement scene IDs from JSON.
 * getHookSceneId then returns the mapped ID while the window since first init is still open, or
 * while a stored counter is below the limit.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.CommonKeyStore;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.runtime.InstallTimer;

public class HookConfig {

    public boolean enabled;
    public int hookCount;
    public int hookHours;
    public Map<String, String> hookScenes;

    public static HookConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HookConfig cfg = new HookConfig();
        // Only the JSONObject constructor here can throw, so malformed JSON returns an object with
        // all defaults: disabled, zero limits and no scene map.
        try {
            JSONObject jObj = new JSONObject(json);
            cfg.enabled = jObj.optInt(CommonKeyStore.get("")) == 1;
            cfg.hookCount = jObj.optInt(CommonKeyStore.get(""));
            cfg.hookHours = jObj.optInt(CommonKeyStore.get(""));
            JSONObject jScenes = jObj.optJSONObject(CommonKeyStore.get(""));
            if (jScenes != null) {
                Map<String, String> hookScenes = new HashMap<>();
                Iterator<String> it = jScenes.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jScenes.optString(key);
                    hookScenes.put(key, value);
                }
                cfg.hookScenes = hookScenes;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cfg;
    }

    /**
     * 获取hook场景ID
     *
     * @param sceneIdSource 原始场景ID
     * @return hook的场景ID，如果不需要hook则返回null
     */
    public String getHookSceneId(String sceneIdSource) {
        // The rules are tried in order, hours window first and then count; if neither matches, the
        // switch is off or the scene is unmapped, the result is null.
        if (enabled && hookScenes != null && hookScenes.containsKey(sceneIdSource)) {
            String hookSceneId = hookScenes.get(sceneIdSource);
            if (hookHours > 0) {
                long firstInitTime = InstallTimer.getFirstInitTime();
                long passTime = System.currentTimeMillis() - firstInitTime;
                // hookHours 2 gives 2 * 3600 * 1000 = 7,200,000 ms, so the replacement applies for
                // two hours after first init; after that, control falls through to the count rule.
                if (passTime <= hookHours * 60 * 60 * 1000L) {
                    TLog.d("ToSdk", "RewardVideoHoConfig", "hookHours", hookHours, sceneIdSource, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
            if (hookCount > 0) {
                SharedPrefs sp = SharedPrefs.named("sp_name_common");
                // The counter is only read here, never changed; with hookCount 3, stored counts 0
                // to 2 return the replacement and 3 or more do not.
                int curCount = sp.getInt("sp_key_reward_video_hook_count", 0);
                if (curCount < hookCount) {
                    TLog.d("ToSdk", "RewardVideoHoConfig", "hookCount", curCount, hookCount, sceneIdSource, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
        }
        return null;
    }
}
