/*
 * Gson-filled coin balance and check-in day count. Missing keys stay 0, and unparsable text makes
 * parse return null.
 */
package com.to.base.network2;

/**
 * 金币领取/消耗/签到结果
 */
public class CoinResult {
    private int coins; // 最新金币余额
    private int checkInDays; // 签到天数

    public static CoinResult parse(String json) {
        return UserInfo.parse(json, CoinResult.class);
    }

    public int getCoins() {
        return coins;
    }

    public int getCheckInDays() {
        return checkInDays;
    }
}
