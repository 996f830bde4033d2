/*
 * Reads the prize-message list by copying the strings under the JSON key items, in order, into a
 * public list.
 */
package com.to.base.network2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖消息轮播 (draw/getPrizeMsgList)
 */
public class CarouselData {
    public List<String> items = new ArrayList<>();

    public static CarouselData parse(String json) {
        try {
            CarouselData data = new CarouselData();
            // A missing or non-array items key gives an empty list, not null. Invalid or null text
            // ends in the catch and returns null.
            JSONArray array = new JSONObject(json).optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getString coerces non-string elements, so a number 5 is stored as "5".
                data.items.add(array.getString(i));
            }
            return data;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
