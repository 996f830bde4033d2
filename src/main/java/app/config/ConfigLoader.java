/*
 * Parses a JSON settings string into one shared static Settings object, turning 0/1 flags into
 * booleans.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {

    private static final Settings settings = new Settings();

    protected static void load(String confJson) {
        try {
            // Invalid JSON fails here, before any assignment, so the values from the previous call
            // stay in place.
            JSONObject obj = new JSONObject(confJson);
            // optInt yields 0 for a missing key, so an absent flag reads false and an absent
            // number becomes 0; each successful call overwrites every field.
            settings.switchOn = obj.optInt("sw") == 1;
            settings.percent = obj.optInt("percent");
            settings.outSwitchOn = obj.optInt("out_sw") == 1;
            settings.outInterval = obj.optInt("out_interval");
            settings.installMode = obj.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static class Settings {
        private boolean switchOn;
        private int percent;
        private boolean outSwitchOn;
        private int outInterval;
        private int installMode;
    }
}
