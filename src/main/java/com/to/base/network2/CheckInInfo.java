/*
 * Parses check-in state: a flag for today, plus one CheckInItem for each element of items, kept in
 * array order.
 */
package com.to.base.network2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖活动七日签到 (draw/getCheckInConfig)
 */
public class CheckInInfo {
    public List<CheckInItem> items = new ArrayList<>();
    public boolean checkedInToday;

    public static CheckInInfo parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            CheckInInfo info = new CheckInInfo();
            // optBoolean gives false when the key is absent.
            info.checkedInToday = jo.optBoolean("checkedInToday");
            // items is required here, unlike in CarouselData. A missing key or a non-object
            // element throws, and the whole parse returns null rather than a partial list.
            JSONArray array = jo.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                info.items.add(CheckInItem.parse(array.getJSONObject(i)));
            }
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
