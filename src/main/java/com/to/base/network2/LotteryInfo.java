/*
 * Reads three draw counters from a JSON object. Each absent or non-numeric key becomes 0, and text
 * that is not a JSON object makes parse return null.
 */
package com.to.base.network2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖次数 (draw/getChangeCount)
 */
public class LotteryInfo {
    private int leftTimes;
    private int totalCount;
    private int doneCount;

    public static LotteryInfo parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            LotteryInfo info = new LotteryInfo();
            // The counters are read independently. For example, {"leftTimes":2} yields leftTimes 2
            // with total and done both 0, and nothing ties leftTimes to the other two.
            info.leftTimes = jo.optInt("leftTimes");
            info.totalCount = jo.optInt("totalCount");
            info.doneCount = jo.optInt("doneCount");
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getDoneCount() {
        return doneCount;
    }
}
