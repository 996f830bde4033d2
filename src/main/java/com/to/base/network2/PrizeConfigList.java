/*
 * Builds the ordered prize list from the prizes array. A missing array or a non-object element
 * makes parse return null rather than a partial list.
 */
package com.to.base.network2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 转盘奖品列表 (draw/getPrizeConfig)，顺序即转盘格子顺序
 */
public class PrizeConfigList {
    public List<PrizeConfig> prizes = new ArrayList<>();

    public static PrizeConfigList parse(String json) {
        try {
            JSONArray array = new JSONObject(json).getJSONArray("prizes");
            PrizeConfigList list = new PrizeConfigList();
            for (int i = 0; i < array.length(); i++) {
                // Index i in prizes matches position i in the JSON array.
                list.prizes.add(PrizeConfig.parse(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
