/*
 * Reads a configuration JSON object made of a few integer values and nine nested sections. Each
 * section arrives as a string holding its own JSON object, which parseSection turns into a
 * ParsedSection of four optional string arrays. parse returns a new ConfigParser even when parsing
 * stops part way.
 */
package app.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CommonKeyStore;

public class ConfigParser {

    public static ConfigParser parse(String json) {
        ConfigParser data = new ConfigParser();
        // Any exception, including one thrown while reading a nested section string, ends parsing
        // at that point, and the sections after it are not read.
        try {
            JSONObject jObj = new JSONObject(json);
            // values are read but not stored
            jObj.optInt(CommonKeyStore.get(""));
            jObj.optInt(CommonKeyStore.get(""));
            jObj.optInt(CommonKeyStore.get(""));
            jObj.optInt(CommonKeyStore.get(""), 1);
            jObj.optInt(CommonKeyStore.get(""), 1);
            jObj.optInt(CommonKeyStore.get(""), 1);
            // optString returns an empty string for a missing key, and new JSONObject on an empty
            // string throws, so one absent section stops all the ones after it.
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
            parseSection(new JSONObject(jObj.optString(CommonKeyStore.get(""))));
        } catch (Exception e) {
            //ignore
        }
        return data;
    }

    /**
     * Each array field stays null when its key is absent or its value is not a JSON array;
     * otherwise it gets exactly the array's length, so ["x","y"] gives a two-element array.
     */
    private static ParsedSection parseSection(JSONObject jObj) throws JSONException {
        ParsedSection section = new ParsedSection();
        jObj.optInt(CommonKeyStore.get(""));
        JSONArray jArray = jObj.optJSONArray(CommonKeyStore.get(""));
        if (jArray != null) {
            section.names = new String[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                section.names[i] = jArray.getString(i);
            }
        }
        jArray = jObj.optJSONArray(CommonKeyStore.get(""));
        if (jArray != null) {
            section.urls = new String[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                section.urls[i] = jArray.getString(i);
            }
        }
        jArray = jObj.optJSONArray(CommonKeyStore.get(""));
        if (jArray != null) {
            section.tags = new String[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                section.tags[i] = jArray.getString(i);
            }
        }
        jArray = jObj.optJSONArray(CommonKeyStore.get(""));
        if (jArray != null) {
            section.ids = new String[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                section.ids[i] = jArray.getString(i);
            }
        }
        jObj.optInt(CommonKeyStore.get(""));
        jObj.optInt(CommonKeyStore.get(""));
        return section;
    }

    /**
     * Plain holder; any of the four arrays may be null.
     */
    public static class ParsedSection {

        public String[] names;
        public String[] urls;
        public String[] tags;
        public String[] ids;
    }
}
