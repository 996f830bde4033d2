/*
 * Gson-filled openId and balance. A missing balance reads as 0.0, and unparsable text makes parse
 * return null.
 */
package com.to.base.network2;

/**
 * 用户红包信息 (getUserRedPacketInfo)
 */
public class UserRedPacketInfo {
    private String openId;
    private double balance; // 红包现金余额

    public static UserRedPacketInfo parse(String json) {
        return UserInfo.parse(json, UserRedPacketInfo.class);
    }

    public String getOpenId() {
        return openId;
    }

    public double getBalance() {
        return balance;
    }
}
