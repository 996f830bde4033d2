/*
 * One prize built from a JSON object. It is Serializable, and each of its fields has a
 * serializable type.
 */
package com.to.base.network2;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 奖品配置：转盘的一格，或签到某天的奖励
 */
public class PrizeConfig implements Serializable {
    private int id;
    private String name;
    private String imageUrl;
    /**
     * optInt truncates a fractional JSON value, so 2.9 is stored as 2.
     */
    private int amount;

    /**
     * Null in gives null out, which leaves a check-in day without a prize. Absent keys become 0 or
     * an empty string.
     */
    static PrizeConfig parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        PrizeConfig prize = new PrizeConfig();
        prize.id = jo.optInt("id");
        prize.name = jo.optString("name");
        prize.imageUrl = jo.optString("imageUrl");
        prize.amount = jo.optInt("amount");
        return prize;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAmount() {
        return amount;
    }
}
