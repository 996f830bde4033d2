/*
 * Parses a JSON filter setting into a block list of package names, a code and a message, and three
 * 0/1 flags; isAllowed then checks a package name against that list. Empty or malformed input
 * gives null rather than a default object.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.CommonKeyStore;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterConfig {

    public List<String> blockList;
    public String code;
    public String message;
    public boolean enabled;
    public boolean visible;
    public boolean forced;

    public static FilterConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jObj = new JSONObject(json);
            FilterConfig cfg = new FilterConfig();
            String blockListStr = jObj.optString(CommonKeyStore.get(""));
            if (!TextUtils.isEmpty(blockListStr)) {
                // The separator is a literal pipe, so "a|b" gives [a, b]; split drops trailing
                // empty strings, so "a|b|" also gives [a, b].
                String[] strArr = blockListStr.split("\\|");
                // Arrays.asList gives a fixed-size list, so add or remove on blockList throws.
                cfg.blockList = Arrays.asList(strArr);
            }
            cfg.code = jObj.optString(CommonKeyStore.get(""));
            cfg.message = jObj.optString(CommonKeyStore.get(""));
            cfg.enabled = jObj.optInt(CommonKeyStore.get("")) == 1;
            cfg.visible = jObj.optInt(CommonKeyStore.get("")) == 1;
            cfg.forced = jObj.optInt(CommonKeyStore.get("")) == 1;
            return cfg;
        } catch (JSONException ignore) {
            //ignore
        }
        return null;
    }

    public boolean isAllowed(String packageName) {
        // With no list, every package passes.
        if (blockList != null) {
            return !blockList.contains(packageName);
        }
        return true;
    }
}
