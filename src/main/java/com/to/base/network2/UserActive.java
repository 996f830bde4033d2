/*
 * Gson-filled activity value and day count. Missing keys stay 0, and unparsable text makes parse
 * return null.
 */
package com.to.base.network2;

/**
 * 用户活跃度 (getUserActiveValue / reportUserActiveValue)
 */
public class UserActive {
    private int activeValue;
    private int activeDays;

    public static UserActive parse(String json) {
        return UserInfo.parse(json, UserActive.class);
    }

    public int getActiveValue() {
        return activeValue;
    }

    public int getActiveDays() {
        return activeDays;
    }
}
