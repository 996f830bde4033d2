/*
 * Read-only pair of two ints, both set once in the constructor and exposed only through getters,
 * with no setters.
 */
package com.to.withdraw;

/**
 * 用户活跃度信息
 */
public class ToUserActiveInfo {
    private int activeValue; // 活跃值
    private int activeDays; // 活跃天数

    public ToUserActiveInfo(int activeValue, int activeDays) {
        this.activeValue = activeValue;
        this.activeDays = activeDays;
    }

    public int getActiveValue() {
        return activeValue;
    }

    public int getActiveDays() {
        return activeDays;
    }
}
