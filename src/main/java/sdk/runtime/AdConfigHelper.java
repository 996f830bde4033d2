/*
 * Keeps ad-placement configuration fetched from the server and answers per-key lookups from it.
 * fetchConfig stores each top-level key of the JSON response as a string in the
 * "sp_name_tosdk_ad_config" preferences. getAdConfigList parses a key's stored JSON array into
 * AdConfigEntry objects on demand and caches up to 20 lists. The three ad-id getters scan such a
 * list for the first entry of one platform type. A lookup that finds nothing after a failed fetch
 * triggers a new request, but no sooner than 60 seconds after the previous one.
 */
package sdk.runtime;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.ad.ToAdConfigInfo;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.network2.AdConfigEntry;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

    /**
     * Wall-clock millis of the latest fetchConfig call, set when the request is sent rather than
     * when it fails, and used by refreshIfStale as the start of the 60-second gap.
     */
    private long lastRequestTime;
    /**
     * Set by a failed request or an unparsable body and cleared by a usable body; it is the only
     * trigger for lookup-driven refetches.
     */
    private boolean needsRefresh;
    /**
     * Per key, whether getAdConfigList reused the list named by "b5"; cleared together with
     * listCache on each successful store, but not on LRU eviction.
     */
    private Map<String, Boolean> matchCache;
    /**
     * Once a forced fetch has stored data, later non-forced responses are dropped, so a
     * lookup-triggered refresh cannot replace it.
     */
    private boolean forceLoaded;
    private boolean loaded;
    /**
     * Holds only non-empty lists; an evicted key is reparsed from preferences on its next lookup.
     */
    private LruCache<String, LinkedList<AdConfigEntry>> listCache;

    public AdConfigHelper() {
        // LruCache with no sizeOf override counts entries, so the limit is 20 keys.
        listCache = new LruCache<String, LinkedList<AdConfigEntry>>(20);
        matchCache = new HashMap<String, Boolean>();
    }

    public static AdConfigHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The three getters differ only in the platform type passed to getValueByType; each yields ""
     * when the key has no list or no entry of that type.
     */
    public String getTopOnAdId(String key) {
        return getValueByType(key, ToAdConfigInfo.AD_PLATFORM_TYPE_AT);
    }

    public String getTtAdId(String key) {
        return getValueByType(key, ToAdConfigInfo.AD_PLATFORM_TYPE_TT);
    }

    public String getGdtAdId(String key) {
        return getValueByType(key, ToAdConfigInfo.AD_PLATFORM_TYPE_GDT);
    }

    public void fetchConfig(final boolean force) {
        lastRequestTime = System.currentTimeMillis();
        SdkApi.fetchPayPlanScene(new HttpCallback2<String>() {
            public void onFailure(int statusCode, String responseMsg) {
                needsRefresh = true;
            }

            public void onSuccess(int statusCode, String responseBody) {
                // An empty body changes nothing: needsRefresh, loaded and the stored config stay
                // as they were.
                if (!TextUtils.isEmpty(responseBody)) {
                    TLog.d("AdConfigHelper", "getPayPlanScene", force, forceLoaded);
                    // A dropped response also leaves needsRefresh untouched.
                    if (!force && forceLoaded) return;
                    needsRefresh = false;
                    // The stored config and both caches are wiped before writing, so keys missing
                    // from the new response do not survive. A body that is not a JSON object keeps
                    // them and counts as a failed fetch.
                    SharedPrefs config = SharedPrefs.getInstance("sp_name_tosdk_ad_config");
                    try {
                        JSONObject root = new JSONObject(responseBody);
                        config.clear();
                        listCache.evictAll();
                        matchCache.clear();

                        Iterator<String> it = root.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // optString stores arrays as their JSON text, which getAdConfigList
                            // later parses back with JSONArray.
                            config.putString(key, root.optString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        needsRefresh = true;
                        return;
                    }
                    loaded = true;
                    if (force) {
                        forceLoaded = true;
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public LinkedList<AdConfigEntry> getAdConfigList(String key) {
        LinkedList<AdConfigEntry> cachedList;
        // Only a non-empty array whose first element is an object records a match flag. Otherwise
        // hasParentList reports false for the key.
        if (!TextUtils.isEmpty(key)) {
            cachedList = listCache.get(key);
            if (cachedList == null) {
                String jsonString = SharedPrefs.getInstance("sp_name_tosdk_ad_config").getString(key);
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONArray arr = new JSONArray(jsonString);
                        int len = arr.length();
                        if (len > 0) {
                            // getJSONObject throws when the first element is not an object; the
                            // catch below then leaves cachedList null.
                            JSONObject first = arr.getJSONObject(0);
                            // "b5" of the first entry may name another key whose list is reused
                            String parentKey = first.optString("b5");
                            LinkedList<AdConfigEntry> parentList;
                            if (!TextUtils.isEmpty(parentKey) && !"null".equals(parentKey)) {
                                // The recursive lookup goes through the same caches, so both keys
                                // end up holding the same LinkedList object. For example, if key
                                // "a" names "b" and b's list is non-empty, "a" returns b's list,
                                // its own entries are ignored and matchCache records a=true.
                                parentList = getAdConfigList(parentKey);
                            } else {
                                parentList = null;
                            }
                            if (parentList != null && !parentList.isEmpty()) {
                                cachedList = parentList;
                                matchCache.put(key, true);
                            } else {
                                matchCache.put(key, false);
                                cachedList = new LinkedList<AdConfigEntry>();

                                // Elements that are not objects, or that AdConfigEntry.parse
                                // rejects, are skipped, so the list can be shorter than the array
                                // or even empty.
                                for (int i = 0; i < len; i++) {
                                    JSONObject obj = arr.optJSONObject(i);
                                    if (obj != null) {
                                        AdConfigEntry entity = AdConfigEntry.parse(obj);
                                        if (entity != null) cachedList.add(entity);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // An empty result is not cached, so such a key is re-read and reparsed on every
                // call.
                if (cachedList != null && !cachedList.isEmpty()) listCache.put(key, cachedList);
            }
        } else {
            cachedList = null;
        }

        // Only a null result, from an empty key, no stored value or a parse error, can trigger a
        // refetch; an empty list does not.
        if (cachedList == null) {
            refreshIfStale();
        }

        if (TLog.isShowLog()) {
            if (cachedList == null) {
                TLog.d("ToSdk", "AdConfigHelper", "getAdConfigList", key, "no matching AdConfigList");
            } else {
                TLog.d("ToSdk", "AdConfigHelper", "getAdConfigList", key, cachedList.toString());
            }
        }

        return cachedList;
    }

    public boolean hasParentList(String key) {
        if (!matchCache.containsKey(key)) {
            getAdConfigList(key);
        }

        // Keys that never recorded a flag report false.
        Boolean result = matchCache.get(key);
        return result != null ? result : false;
    }

    /**
     * Example: a request sent at t=0 fails; a miss at 45 s does nothing, while a miss at 61 s
     * calls fetchConfig(false).
     */
    private void refreshIfStale() {
        if (needsRefresh && System.currentTimeMillis() - lastRequestTime > 60000L) {
            fetchConfig(false);
        }
    }

    /**
     * Null entries are skipped and the first entry whose type matches wins; a null type argument
     * would throw in equals.
     */
    private String getValueByType(String key, String type) {
        LinkedList<AdConfigEntry> list = getAdConfigList(key);
        if (list != null) {
            Iterator<AdConfigEntry> iterator = list.iterator();

            while (true) {
                AdConfigEntry entity;
                do {
                    if (!iterator.hasNext()) {
                        return "";
                    }

                    entity = iterator.next();
                } while (entity == null);

                if (type.equals(entity.getType())) {
                    return entity.getValue();
                }
            }
        } else {
            return "";
        }
    }

    static class Holder {
        private static final AdConfigHelper INSTANCE = new AdConfigHelper();
    }
}
