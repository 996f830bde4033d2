/*
 * User profile read by Gson, with field names used as JSON keys and the nested checkIn object
 * filling a UserData.CheckIn. The class also holds the generic parse helper that many result
 * classes in this package call.
 */
package com.to.base.network2;

import com.google.gson.Gson;

/**
 * 用户信息 (getSysUserInfo)
 */
public class UserInfo implements UserData {
    private String sysUserId;
    private String userId;
    private String userName;
    private String userImgUrl;
    private String phone; // 绑定微信后非空
    private String openId; // 微信 openId, 提现账号
    private int coins; // 金币
    private double redPacketBalance; // 红包现金余额
    private double cardBalance; // 卡片余额
    private int loginDays; // 登录天数
    /**
     * Null when the JSON has no checkIn object, so callers of getCheckIn must handle null.
     */
    private CheckIn checkIn;

    public static UserInfo parse(String json) {
        return parse(json, UserInfo.class);
    }

    /**
     * Package-private, so the result classes here share one error rule. Any exception is printed
     * and gives null, for example malformed JSON or the string "abc" where an int field sits. Null
     * or empty text also gives null.
     */
    static <T> T parse(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSysUserId() {
        return sysUserId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getUserImgUrl() {
        return userImgUrl;
    }

    @Override
    public CheckIn getCheckIn() {
        return checkIn;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenId() {
        return openId;
    }

    public int getCoins() {
        return coins;
    }

    public double getRedPacketBalance() {
        return redPacketBalance;
    }

    public double getCardBalance() {
        return cardBalance;
    }

    public int getLoginDays() {
        return loginDays;
    }
}
