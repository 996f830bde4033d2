/*
 * One check-in day, built from a JSON object during CheckInInfo.parse. Absent numbers and flags
 * default to 0 and false.
 */
package com.to.base.network2;

import org.json.JSONObject;

/**
 * 签到的一天：day 作为 checkInId 提交
 */
public class CheckInItem {
    private int day;
    private boolean checked;
    private PrizeConfig prize;

    /**
     * Expects a non-null object. A null one throws NullPointerException, which CheckInInfo.parse
     * catches.
     */
    static CheckInItem parse(JSONObject jo) {
        CheckInItem item = new CheckInItem();
        item.day = jo.optInt("day");
        item.checked = jo.optBoolean("checked");
        // prize is null when the key is absent or not an object, because PrizeConfig.parse returns
        // null for null.
        item.prize = PrizeConfig.parse(jo.optJSONObject("prize"));
        return item;
    }

    public int getDay() {
        return day;
    }

    public boolean isChecked() {
        return checked;
    }

    public PrizeConfig getPrize() {
        return prize;
    }
}
