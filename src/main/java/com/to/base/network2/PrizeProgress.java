/*
 * Reads current as an int and target as a double from a JSON object, and returns null for text
 * that is not one.
 */
package com.to.base.network2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品碎片进度 (draw/getProgress)
 */
public class PrizeProgress {
    private int current;
    private double target;

    public static PrizeProgress parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            PrizeProgress progress = new PrizeProgress();
            // optInt truncates, so 3.7 becomes 3.
            progress.current = jo.optInt("current");
            // A missing or non-numeric target gives 0, in which case current / target evaluates to
            // Infinity, or NaN when current is also 0.
            progress.target = jo.optDouble("target", 0);
            return progress;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public int getCurrent() {
        return current;
    }

    public double getTarget() {
        return target;
    }
}
